package autosar3x.swcomponent.portinterface;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ClientServerInterface extends PortInterface {
	public EList<OperationPrototype> getOperations() { return list("operations"); }
}
