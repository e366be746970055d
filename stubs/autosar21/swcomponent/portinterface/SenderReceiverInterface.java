package autosar21.swcomponent.portinterface;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class SenderReceiverInterface extends PortInterface {
	public EList<DataElementPrototype> getDataElements() { return list("dataElements"); }
	public EList<ModeDeclarationGroupPrototype> getModeGroups() { return list("modeGroups"); }
}
