/*
 * Adds an "Edit objects with Excel" action to the AB Tools category and opens an
 * ExcelProjectEditor30 on the selected project. The action is enabled only when the AAT Explorer
 * is available and the selection is an accessible IProject whose configured AUTOSAR release is the
 * 3.x release descriptor. run always reports success.
 */
package scripts.excel;

import autosar3x.util.Autosar3xReleaseDescriptor;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ab.common.ui.IABPageLayout;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.artop.aal.workspace.preferences.AutosarPreferenceUtil;
import org.eclipse.core.resources.IProject;

public class ExcelProjectScript30 implements IActionScript 
{
	@Override
	public void initialize(ActionScriptContext context) 
	{
		context.setCategory("AB Tools");
		context.setLabel("Edit objects with Excel");
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/autosarObjWithExcel.png"));
	}

	@Override
	public boolean isActivable(ActionScriptContext context) 
	{
		// Is AAT Explorer available ?
		if (IABPageLayout.isAATExplorer() == false) {
			return false;
		}
		
		// Is a project selected ?
		if (context.selectionMatches(IProject.class) == false)
		{
			return false;
		}
		
		// Safe to cast here because selectionMatches confirmed an IProject.
		IProject prj = (IProject) context.getSelection();
		
		// Project is accessible ?
		if (prj.isAccessible() == false)
		{
			return false;
		}
		
		// Project is AUTOSAR 3.x ?
		AutosarReleaseDescriptor autosarRelease = AutosarPreferenceUtil.getAutosarRelease(prj);
		// Identity comparison with the singleton descriptor; projects on any other release disable
		// the action.
		if (autosarRelease != Autosar3xReleaseDescriptor.INSTANCE) 
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean run(ActionScriptContext context) 
	{
		IProject project = (IProject) context.getSelection();
		ExcelProjectEditor30 ed = new ExcelProjectEditor30(project);
		// The editor's result is ignored and true is returned.
		ed.run();
		
		return true;
	}

	@Override
	public void release(ActionScriptContext context) {
	}
}
