package autosar3x.swcomponent.swcinternalbehavior.servercall.instanceref;

import autosar3x.swcomponent.components.RPortPrototype;
import autosar3x.swcomponent.portinterface.OperationPrototype;
import autosar3x.util.Autosar3xObject;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ServerCallPointOperation extends Autosar3xObject {
	public OperationPrototype getOperationPrototype() { return get("operationPrototype"); }
	public void setOperationPrototype(OperationPrototype value) { set("operationPrototype", value); }
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
}
