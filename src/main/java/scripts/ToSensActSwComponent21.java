/*
 * Turns a selected atomic component into a sensor-actuator component. isActivable offers the
 * action for any atomic component that is not already of that kind. run creates the target, adds
 * the old ports and copies every identifying attribute that is set. It then has
 * EditionScriptsUtil21 move prototypes and internal behaviors to the new component, and removes
 * the old element last. initialize gives the action its label and the "Convert to" category.
 */
package scripts;

import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar21.util.Autosar21Factory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

import util.EditionScriptsUtil21;

public class ToSensActSwComponent21 implements IActionScript {

  @Override
  public boolean run(ActionScriptContext context) {
    
    // The selection is cast without a check of its own; that is safe only because isActivable has
    // already tested it.
    AtomicSoftwareComponentType aSwc = (AtomicSoftwareComponentType) context.getSelection();
    
    SensorActuatorSoftwareComponentType snsActSwc = Autosar21Factory.eINSTANCE.createSensorActuatorSoftwareComponentType();
    
    snsActSwc.getPorts().addAll(aSwc.getPorts());
    
    // Attributes are copied only when present, so the new component's defaults remain for any
    // attribute the source left unset.
    if (aSwc.getShortName() != null) {
		snsActSwc.setShortName(aSwc.getShortName());
	} 
	 
	if (aSwc.getARPackage() != null) {
		snsActSwc.setARPackage(aSwc.getARPackage());
	}
	 
	if (aSwc.getAdminData() != null) {
		snsActSwc.setAdminData(aSwc.getAdminData());
	} 
	 
	if (aSwc.getCategory() != null) {
		snsActSwc.setCategory(aSwc.getCategory());
	} 
	 
	if (aSwc.getChecksum() != null) {
		snsActSwc.setChecksum(aSwc.getChecksum());
	} 
	 
	if (aSwc.getDesc() != null) {
		snsActSwc.setDesc(aSwc.getDesc());
	} 
	 
	if (aSwc.getLongName() != null) {
		snsActSwc.setLongName(aSwc.getLongName());
	} 
	 
	if (aSwc.getTimestamp() != null) {
		snsActSwc.setTimestamp(aSwc.getTimestamp());
	} 
	 
	if (aSwc.getUuid() != null) {
		snsActSwc.setUuid(aSwc.getUuid());
	}
   
    // Both helper calls take the source while it is still in the model, so they must come before
    // the removal.
    EditionScriptsUtil21.updatePrototypes(aSwc, snsActSwc);
    EditionScriptsUtil21.updateInternalBehaviors(aSwc, snsActSwc);
    
    // Removing the source at the end leaves the sensor-actuator component as the only one left.
    EcoreUtil.remove(aSwc);
    
    return true;
  }

  @Override
  public void initialize(ActionScriptContext context) {
    context.setLabel("Sensor-Actuator SWC");
    context.setCategory("Convert to");
  }

  @Override
  public boolean isActivable(ActionScriptContext context) {
    if (context != null) {
      // Selections that are already sensor-actuator components fail the test, so the action never
      // converts a component into its own type.
      if (context.getSelection() != null && context.getSelection() instanceof AtomicSoftwareComponentType && !(context.getSelection() instanceof SensorActuatorSoftwareComponentType)) {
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
