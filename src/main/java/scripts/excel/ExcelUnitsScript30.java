package scripts.excel;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ab.common.ui.IABPageLayout;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.core.resources.IProject;

/**
 * Menu action that opens the units editor from the "Units" folder node of a project.
 */
public class ExcelUnitsScript30 implements IActionScript 
{
	@Override
	public void initialize(ActionScriptContext context) 
	{
		context.setCategory("AB Tools");
		context.setLabel("Edit Units with Excel");
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/autosarObjWithExcel.png"));
	}
	
	@Override
	public boolean isActivable(ActionScriptContext context) 
	{
		if(IABPageLayout.isAATExplorer() == false)
		{
			return false;
		}
		
		// Enabled on a node with no model selection whose text is "Units", not on an ARPackage
		// selection: the editor works on a whole project, which run finds only from that node.
		if ((context != null) && (context.getSelection() != null) && context.selectionMatches(ARPackage.class)) 
		{
			return false;
		}

		//Activable on top of Units list
		if( (context.getSelection() == null) && (context.getSelectionText().compareTo("Units") == 0) )
		{
			return true;
		}
		
		return false;
	}

	@Override
	public boolean run(ActionScriptContext context) 
	{
		IProject project = null;
		
		// For an ARPackage selection, which isActivable does not offer, no project is resolved.
		if ( !(context.getSelection() instanceof ARPackage) ) //Functionality on top of Units list
		{
			//Only when the Units folder is selected
			if( (context.getSelection() == null) && (context.getSelectionText().compareTo("Units") == 0) 	&& (context.getSelectedElements().length == 1))
			{
				Object obj = context.getSelectedElements()[0];
				if (obj instanceof IProject)
				{
					project = (IProject) obj;
				}
			}
		}
		
		if (project != null)
		{
			ExcelUnitsEditor30 ed = new ExcelUnitsEditor30(project);
			ed.run();
		}
		
		return true;
	}

	@Override
	public void release(ActionScriptContext context) {
	}
}
