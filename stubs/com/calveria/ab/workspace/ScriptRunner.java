package com.calveria.ab.workspace;

import com.calveria.ab.common.ui.IABPageLayout;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

/**
 * Stand-in for the host tool's scripting host and explorer: runs one script on a selection of a
 * project folder, as the host does when the user chooses the script's menu entry.
 * <p>
 * Usage: {@code ScriptRunner <script class> <project folder> [selection]}, where the selection is a
 * qualified short-name path such as /Pkg/Swc, nothing for the project itself, or the label of a
 * project node without model element, such as Units.
 */
public final class ScriptRunner {

	private ScriptRunner() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ScriptRunner <script class> <project folder> [selection]");
			System.exit(2);
		}
		IActionScript script = (IActionScript) Class.forName(args[0]).getConstructor().newInstance();
		IProject project = ProjectFolder.open(new File(args[1]));
		ActionScriptContext context = select(project, args.length > 2 ? args[2] : null);
		run(script, context, project);
	}

	/**
	 * The context the explorer hands to a script for a selection of a project, see the class
	 * comment. The explorer provides the selection from then on.
	 */
	public static ActionScriptContext select(IProject project, String selection) {
		IABPageLayout.setAATExplorer(true);
		if (selection == null || selection.isEmpty()) {
			return new ActionScriptContext(project, project.getName(), new Object[] { project });
		}
		if (selection.startsWith("/")) {
			EObject element = ProjectFolder.find(project, selection);
			if (element == null) {
				throw new IllegalArgumentException("No model element " + selection + " in " + project.getName());
			}
			return new ActionScriptContext(element, ProjectFolder.shortName(element), new Object[] { element });
		}
		return new ActionScriptContext(null, selection, new Object[] { project });
	}

	/**
	 * Initializes the script, asks whether it is available, and if so runs and releases it and
	 * saves the models that changed.
	 *
	 * @return what run returned, null when the entry was not available
	 */
	public static Boolean run(IActionScript script, ActionScriptContext context, IProject project) throws Exception {
		script.initialize(context);
		System.out.println(context.getCategory() + " > " + context.getLabel());
		boolean available = script.isActivable(context);
		System.out.println("available: " + available);
		if (!available) {
			return null;
		}
		// Scripts run inside the tool's running workbench.
		RunningWorkbench.start();
		boolean result = script.run(context);
		script.release(context);
		System.out.println("saved model files: " + ProjectFolder.saveChanged(project));
		System.out.println("run returned: " + result);
		return result;
	}
}
