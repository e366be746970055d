package autosar21.swcomponent.portinterface;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ClientServerInterface extends PortInterface {
	public EList<OperationPrototype> getOperations() { return list("operations"); }
}
