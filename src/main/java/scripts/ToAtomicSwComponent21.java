/*
 * Turns a selected service or sensor-actuator component into a plain atomic software component.
 * isActivable accepts either kind. run creates the atomic replacement, adds the old ports to it
 * and copies every identifying attribute that has a value. It then has EditionScriptsUtil21 carry
 * prototypes and internal behaviors from the old component to the new one, and finally removes the
 * old component. initialize gives the action its label and the "Convert to" category.
 */
package scripts;

import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar21.swcomponent.components.ServiceComponentType;
import autosar21.util.Autosar21Factory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

import util.EditionScriptsUtil21;

public class ToAtomicSwComponent21 implements IActionScript {

  @Override
  public boolean run(ActionScriptContext context) {
    
    // The selection is cast without a check; run depends on isActivable having filtered it first.
    AtomicSoftwareComponentType oldSwc = (AtomicSoftwareComponentType) context.getSelection();
    
    AtomicSoftwareComponentType aSwc = Autosar21Factory.eINSTANCE.createAtomicSoftwareComponentType();
    aSwc.getPorts().addAll(oldSwc.getPorts());
    
    // Each null check leaves the new component's default in place when the old one has no value
    // for that attribute.
    if (oldSwc.getShortName() != null) {
		aSwc.setShortName(oldSwc.getShortName());
	} 
	 
	if (oldSwc.getARPackage() != null) {
		aSwc.setARPackage(oldSwc.getARPackage());
	}
	 
	if (oldSwc.getAdminData() != null) {
		aSwc.setAdminData(oldSwc.getAdminData());
	} 
	 
	if (oldSwc.getCategory() != null) {
		aSwc.setCategory(oldSwc.getCategory());
	} 
	 
	if (oldSwc.getChecksum() != null) {
		aSwc.setChecksum(oldSwc.getChecksum());
	} 
	 
	if (oldSwc.getDesc() != null) {
		aSwc.setDesc(oldSwc.getDesc());
	} 
	 
	if (oldSwc.getLongName() != null) {
		aSwc.setLongName(oldSwc.getLongName());
	} 
	 
	if (oldSwc.getTimestamp() != null) {
		aSwc.setTimestamp(oldSwc.getTimestamp());
	} 
	 
	if (oldSwc.getUuid() != null) {
		aSwc.setUuid(oldSwc.getUuid());
	}
   
    // The helpers are passed the old component while it is still attached, so they must run before
    // the removal below.
    EditionScriptsUtil21.updatePrototypes(oldSwc, aSwc);
    EditionScriptsUtil21.updateInternalBehaviors(oldSwc, aSwc);
    
    // Deleting the source last means the conversion replaces the old element rather than adding a
    // copy next to it.
    EcoreUtil.remove(oldSwc);
    
    return true;
  }

  @Override
  public void initialize(ActionScriptContext context) {
    context.setLabel("Atomic SWC");
    context.setCategory("Convert to");
  }

  @Override
  public boolean isActivable(ActionScriptContext context) {
	    if (context != null) {
	      // Two source kinds are accepted here, so this one action can turn either a service
	      // component or a sensor-actuator component back into a plain atomic one.
	      if (context.getSelection() != null && (context.getSelection() instanceof ServiceComponentType || context.getSelection() instanceof SensorActuatorSoftwareComponentType)) {
	      return true;
	      }
	      else {
	        return false;
	      }
	    }
	    return false;
  }

  @Override
  public void release(ActionScriptContext context) {
  }

}
