package autosar20.swcomponent.portinterface;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ClientServerInterface extends PortInterface {
	public EList<OperationPrototype> getOperations() { return list("operations"); }
}
