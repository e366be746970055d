package autosar3x.swcomponent.portinterface;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class SenderReceiverInterface extends PortInterface {
	/**
	 * This stub has no setIsService, unlike the generated AUTOSAR 3.x metamodel, which has one.
	 */
	public Boolean getIsService() { return get("isService"); }
	public EList<DataElementPrototype> getDataElements() { return list("dataElements"); }
	public EList<ModeDeclarationGroupPrototype> getModeGroups() { return list("modeGroups"); }
}
