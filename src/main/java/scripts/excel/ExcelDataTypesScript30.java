package scripts.excel;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ab.common.ui.IABPageLayout;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.core.resources.IProject;

/*
 * Excel Editor for Data Types - AB script for AutoSAR 3.0
 */

public class ExcelDataTypesScript30 implements IActionScript {

	@Override
	public void initialize(ActionScriptContext context) {
		context.setCategory("AB Tools");
		context.setLabel("Edit Data Types with Excel");
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/autosarObjWithExcel.png"));
	}

	@Override
	public boolean isActivable(ActionScriptContext context) {
		if (!IABPageLayout.isAATExplorer()) {
			return false;
		}

		// Activates for a text-only selection labelled "Types", not for a selected ARPackage:
		// the editor works on a whole project, which run finds only from that node.
		if (context != null && context.getSelection() != null && context.selectionMatches(ARPackage.class)) {
			return false;
		} else if (context.getSelection() == null && context.getSelectionText().equals("Types")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean run(ActionScriptContext context) {
		IProject project = null;
		// isActivable does not offer the entry on an ARPackage selection, for which no editor
		// opens.
		if (context.getSelection() instanceof ARPackage)
		{
			return true; // nothing to do
		}
		// Continues only for the "Types" node with exactly one selected element.
		if(!(context.getSelection() == null && context.getSelectionText().equals("Types") && context.getSelectedElements().length == 1))
		{
			return true; // nothing to do
		}
		
		Object obj = context.getSelectedElements()[0];
		
		// The editor opens only when that element is a project.
		if (obj instanceof IProject) {
			project = (IProject) obj;
		}
		
		if (project != null) {
    		ExcelDataTypesEditor30 ed = new ExcelDataTypesEditor30(project);
    		ed.run();
        }

		return true;
	}

	@Override
	public void release(ActionScriptContext context) {
		// NOP
	}
}
