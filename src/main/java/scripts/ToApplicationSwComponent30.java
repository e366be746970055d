/*
 * Converts a selected atomic software component type into an ApplicationSoftwareComponentType made
 * by the autosar3x factory, provided the selection is not already that type. run adds the ports,
 * copies each non-null attribute and the extensions map, and passes the old and new types to
 * EditionScriptsUtil30.updatePrototypes and then updateInternalBehaviors. The old type is removed
 * only after both helpers have run.
 */
package scripts;

import autosar3x.swcomponent.components.ApplicationSoftwareComponentType;
import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.util.Autosar3xFactory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

import util.EditionScriptsUtil30;

public class ToApplicationSwComponent30 implements IActionScript{

	public boolean run(ActionScriptContext sc) {
		// The cast relies on isActivable having accepted the selection.
		AtomicSoftwareComponentType oldSwc = (AtomicSoftwareComponentType)sc.getSelection();
		ApplicationSoftwareComponentType aSwc = Autosar3xFactory.eINSTANCE.createApplicationSoftwareComponentType();
		// The old type's ports are added to the new type in their existing order.
		aSwc.getPorts().addAll(oldSwc.getPorts());
		// Each attribute is copied only when it is non-null, so any value left unset on the old
		// type stays at the new type's own default.
		if(oldSwc.getShortName()!=null) aSwc.setShortName(oldSwc.getShortName());
		if(oldSwc.getARPackage()!=null) aSwc.setARPackage(oldSwc.getARPackage());
		if(oldSwc.getAdminData()!=null) aSwc.setAdminData(oldSwc.getAdminData());
		if(oldSwc.getCategory()!=null) aSwc.setCategory(oldSwc.getCategory());
		if(oldSwc.getChecksum()!=null) aSwc.setChecksum(oldSwc.getChecksum());
		if(oldSwc.getDesc()!=null) aSwc.setDesc(oldSwc.getDesc());
		if(oldSwc.getLongName()!=null) aSwc.setLongName(oldSwc.getLongName());
		if(oldSwc.getTimestamp()!=null) aSwc.setTimestamp(oldSwc.getTimestamp());
		if(oldSwc.getUuid()!=null) aSwc.setUuid(oldSwc.getUuid());
		// putAll copies every entry into the new type's extensions map, and a key that is already
		// present takes the old type's value.
		if(oldSwc.getExtensions()!=null) aSwc.getExtensions().putAll(oldSwc.getExtensions());
		// Both helpers receive the old and new types while the old one is still in the model,
		// because the removal comes only after them.
		EditionScriptsUtil30.updatePrototypes(oldSwc, aSwc);
		EditionScriptsUtil30.updateInternalBehaviors(oldSwc, aSwc);
		EcoreUtil.remove(oldSwc);
		return true;
	}

	public void initialize(ActionScriptContext sc) {
		sc.setLabel("Application SWC");
		sc.setCategory("Convert to");
	}

	public boolean isActivable(ActionScriptContext sc) {
		if(sc!=null){
			// A type that is already an ApplicationSoftwareComponentType is excluded, so
			// converting one into the same type is never offered.
			if(sc.getSelection()!=null && sc.getSelection() instanceof AtomicSoftwareComponentType && !(sc.getSelection() instanceof ApplicationSoftwareComponentType)) return true;
		return false;} else return false;
	}

	public void release(ActionScriptContext sc) {

	}

}
