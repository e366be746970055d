package scripts.excel;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ab.common.ui.IABPageLayout;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.core.resources.IProject;

/**
 * Open Excel to allow edition of Atomic Components.
 */

public class ExcelAtomicComponentsScript30 implements IActionScript {

	public ExcelAtomicComponentsScript30() {
		// Empty constructor
	}

	public void initialize(ActionScriptContext context) {
		context.setCategory("AB Tools");
		context.setLabel("Edit Atomic Components with Excel");
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/autosarObjWithExcel.png"));
	}

	public void release(ActionScriptContext context) {
		// Nothing to release
	}

	public boolean isActivable(ActionScriptContext context) {
		if (!IABPageLayout.isAATExplorer()) {
			return false;
		}
		if (context == null) {
			return false;
		}
		// Enabled for the "Atomic Components" node when there is no model selection: the editor
		// works on a project, which run finds only there.
		if (context.getSelection() == null && context.getSelectionText().equals("Atomic Components")) {
			return true;
		}
		return false;
	}

	public boolean run(ActionScriptContext context) {

		IProject project = null;
		// An ARPackage selection leaves project null, so no editor opens. Only a single selected
		// IProject starts it.
		if (context.getSelection() instanceof ARPackage) {
			// nothing to do for an ARPackage selection
		} else if (context.getSelection() == null && context.getSelectionText().equals("Atomic Components")) {
			// project node selected in the explorer
			if (context.getSelectedElements().length == 1) {
				Object obj = context.getSelectedElements()[0];
				if (obj instanceof IProject) {
					project = (IProject) obj;
				}
			}
		}
		if (project != null) {
			ExcelAtomicComponentsEditor30 ed = new ExcelAtomicComponentsEditor30(project);
			// Open the Excel editor
			ed.run();
		}


		// Returns true even when no editor was opened.
		return true;
	}

}
