/*
 * Menu action for the AAT explorer that offers to edit Commons with Excel on a bare text node
 * labelled "Commons". On run it takes the single selected IProject, builds an ExcelCommonsEditor30
 * for it and calls that editor's run.
 */
package scripts.excel;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ab.common.ui.IABPageLayout;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.core.resources.IProject;

/*
 * Excel Editor for Commons for AutoSAR 3.0
 */

public class ExcelCommonsScript30 implements IActionScript {

	@Override
	public void initialize(ActionScriptContext context) {
		context.setCategory("AB Tools");
		context.setLabel("Edit Commons with Excel");
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/autosarObjWithExcel.png"));
	}

	@Override
	public boolean isActivable(ActionScriptContext context) {
		// Outside the AAT explorer view the entry is never offered, whatever the selection.
		if (!IABPageLayout.isAATExplorer())
            return false;
		
		// Matches only a node with no model selection whose text is exactly "Commons"; a null
		// context falls through to false.
		if (context != null && context.getSelection() == null && context.getSelectionText().equals("Commons")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean run(ActionScriptContext context) {
		IProject project = null;
		// Repeats the activation test and also requires exactly one selected element; any other
		// case returns true without opening an editor.
		if(!(context.getSelection() == null && context.getSelectionText().equals("Commons") && context.getSelectedElements().length == 1))
		{
			return true; // nothing to do
		}
		
        Object obj = context.getSelectedElements()[0];

        // A selected element that is not an IProject leaves project null, so no editor is created.
        if(obj instanceof IProject)
        {
        		project = (IProject)obj;
        }
        
        if(project != null)
        {
        		ExcelCommonsEditor30 ed = new ExcelCommonsEditor30(project);
        		ed.run();
        }

		return true;
	}

	@Override
	public void release(ActionScriptContext context) {
		// NOP

	}

}
