package autosar20.swcomponent.internalbehavior.servercall.instanceref;

import autosar20.swcomponent.portinterface.OperationPrototype;
import autosar20.util.Autosar20Object;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ServerCallPointOperation extends Autosar20Object {
	public OperationPrototype getOperationPrototype() { return get("operationPrototype"); }
	public void setOperationPrototype(OperationPrototype value) { set("operationPrototype", value); }
}
