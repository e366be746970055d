/*
 * Converts the selected atomic software component into a service component. The script builds a
 * new service component and gives it the old component's ports and non-null attributes. It then
 * repoints prototypes and internal behaviors from the old component to the new one, and removes
 * the old component last. isActivable offers the action only for atomic components that are not
 * already service components, and initialize files it under "Convert to".
 */
package scripts;

import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.components.ServiceComponentType;
import autosar3x.util.Autosar3xFactory;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.emf.ecore.util.EcoreUtil;

import util.EditionScriptsUtil30;

public class ToServiceSwComponent30 implements IActionScript {

	public ToServiceSwComponent30() {
		// public constructor
	}
	
	public void release(ActionScriptContext context) {
		// Nothing to release
	}

	public boolean run(ActionScriptContext context) {
		// The cast depends on isActivable having admitted only an AtomicSoftwareComponentType
		// selection.
		AtomicSoftwareComponentType aSwc = (AtomicSoftwareComponentType) context.getSelection();
		ServiceComponentType srvSwc = Autosar3xFactory.eINSTANCE.createServiceComponentType();
		// The same port objects are handed over, not copies, so anything referring to those ports
		// still finds them on the new component.
		srvSwc.getPorts().addAll(aSwc.getPorts());
		// Each attribute is copied only when it is set, so unset ones keep the new object's
		// defaults.
		if (null!=aSwc.getShortName()) {
			srvSwc.setShortName(aSwc.getShortName());			
		}
		if (null!=aSwc.getARPackage()) {
			srvSwc.setARPackage(aSwc.getARPackage());			
		}
		if (null!=aSwc.getAdminData()) {
			srvSwc.setAdminData(aSwc.getAdminData());			
		}
		if (null!=aSwc.getCategory()) {
			srvSwc.setCategory(aSwc.getCategory());			
		}
		if (null!=aSwc.getChecksum()) {
			srvSwc.setChecksum(aSwc.getChecksum());			
		}
		if (null!=aSwc.getDesc()) {
			srvSwc.setDesc(aSwc.getDesc());			
		}
		if (null!=aSwc.getLongName()) {
			srvSwc.setLongName(aSwc.getLongName());			
		}
		if (null!=aSwc.getTimestamp()) {
			srvSwc.setTimestamp(aSwc.getTimestamp());			
		}
		if (null!=aSwc.getUuid()) {
			srvSwc.setUuid(aSwc.getUuid());			
		}
		if (null!=aSwc.getExtensions()) {
			srvSwc.getExtensions().putAll(aSwc.getExtensions());
		}
		// update references to PortPrototype in all Prototypes and InternalBehaviors
		EditionScriptsUtil30.updatePrototypes(aSwc, srvSwc);
		// Both updates run while the old component is still in the model, because they need it to
		// identify the references to redirect.
		EditionScriptsUtil30.updateInternalBehaviors(aSwc, srvSwc);
		// Finally delete the atomic swc
		EcoreUtil.remove(aSwc);
		// Always reports success; no step above signals failure.
		return true;
	}

	public void initialize(ActionScriptContext context) {
		context.setLabel("Service SWC");
		context.setCategory("Convert to");
	}

	/**
	 * Service components are atomic components too, so they are excluded explicitly; otherwise a
	 * service component could be "converted" into itself.
	 */
	public boolean isActivable(ActionScriptContext context) {
		if (null != context) {
			if (context.getSelection() != null && context.getSelection() instanceof AtomicSoftwareComponentType && 
					! (context.getSelection() instanceof ServiceComponentType) ) {
				return true;
			} else
				return false;
		}
		return false;
	}

}
