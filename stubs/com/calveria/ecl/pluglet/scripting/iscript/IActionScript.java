package com.calveria.ecl.pluglet.scripting.iscript;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;

/**
 * Stand-in for the scripting host's API: a menu action that the host loads and calls on the
 * user's selection.
 */
public interface IActionScript {

	/** Sets the menu entry (label, category, image) on the context. */
	void initialize(ActionScriptContext context);

	/** Whether the entry is available for the context's selection. */
	boolean isActivable(ActionScriptContext context);

	/** Runs the action on the context's selection. */
	boolean run(ActionScriptContext context);

	/** Called once the action has run. */
	void release(ActionScriptContext context);
}
