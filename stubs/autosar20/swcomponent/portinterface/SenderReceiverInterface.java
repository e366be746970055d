package autosar20.swcomponent.portinterface;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class SenderReceiverInterface extends PortInterface {
	public EList<DataElementPrototype> getDataElements() { return list("dataElements"); }
	public EList<ModeDeclarationGroupPrototype> getModeGroups() { return list("modeGroups"); }
}
