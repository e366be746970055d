/*
 * Turns a selected atomic component into a complex-device-driver component of the same model.
 * isActivable accepts any atomic component that is not already of the target kind. run creates the
 * target, adds the source ports, copies every identifying attribute that is set and merges the
 * extensions map. It then has EditionScriptsUtil30 carry prototypes and internal behaviors across,
 * and removes the source element last. initialize gives the action its label and the "Convert to"
 * category.
 */
package scripts;

import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.components.ComplexDeviceDriverComponentType;
import autosar3x.util.Autosar3xFactory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

import util.EditionScriptsUtil30;

public class ToComplexDeviceDrvComponent30 implements IActionScript {

  @Override
  public boolean run(ActionScriptContext context) {
    
    // The cast is safe only because isActivable has already checked the selection's type.
    AtomicSoftwareComponentType aSwc = (AtomicSoftwareComponentType) context.getSelection();
    
    ComplexDeviceDriverComponentType cddSwc = Autosar3xFactory.eINSTANCE.createComplexDeviceDriverComponentType();
    
    cddSwc.getPorts().addAll(aSwc.getPorts());
    
    // An attribute that is null on the source is skipped, so the new component keeps its own
    // default.
    if (aSwc.getShortName() != null) {
      cddSwc.setShortName(aSwc.getShortName());
    } 
    
    if (aSwc.getARPackage() != null) {
      cddSwc.setARPackage(aSwc.getARPackage());
    }
    
    if (aSwc.getAdminData() != null) {
      cddSwc.setAdminData(aSwc.getAdminData());
    } 
    
    if (aSwc.getCategory() != null) {
      cddSwc.setCategory(aSwc.getCategory());
    } 
    
    if (aSwc.getChecksum() != null) {
      cddSwc.setChecksum(aSwc.getChecksum());
    } 
    
    if (aSwc.getDesc() != null) {
      cddSwc.setDesc(aSwc.getDesc());
    } 
    
    if (aSwc.getLongName() != null) {
      cddSwc.setLongName(aSwc.getLongName());
    } 
    
    if (aSwc.getTimestamp() != null) {
      cddSwc.setTimestamp(aSwc.getTimestamp());
    } 
    
    if (aSwc.getUuid() != null) {
      cddSwc.setUuid(aSwc.getUuid());
    }
    
    // putAll merges entry by entry. A key the new map already holds stays unless the source has
    // the same key, and in that case the source value replaces it.
    if (aSwc.getExtensions() != null) {
      cddSwc.getExtensions().putAll(aSwc.getExtensions());
    }
   
    // The helpers run before the removal, while the source component is still part of the model.
    EditionScriptsUtil30.updatePrototypes(aSwc, cddSwc);
    EditionScriptsUtil30.updateInternalBehaviors(aSwc, cddSwc);
    
    // Taking the source out last leaves only the converted component where it was.
    EcoreUtil.remove(aSwc);
    
    return true;
  }

  @Override
  public void initialize(ActionScriptContext context) {
    context.setLabel("CDD SWC");
    context.setCategory("Convert to");
  }

  @Override
  public boolean isActivable(ActionScriptContext context) {
    if (context != null) {
      // Leaving out components that are already complex-device-driver components stops a no-op
      // conversion into the same type; every other atomic kind qualifies.
      if (context.getSelection() != null && context.getSelection() instanceof AtomicSoftwareComponentType && !(context.getSelection() instanceof ComplexDeviceDriverComponentType)) {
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
