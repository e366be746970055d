package autosar21.swcomponent.internalbehavior.servercall.instanceref;

import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.portinterface.OperationPrototype;
import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ServerCallPointOperation extends Autosar21Object {
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
	public OperationPrototype getOperationPrototype() { return get("operationPrototype"); }
	public void setOperationPrototype(OperationPrototype value) { set("operationPrototype", value); }
}
