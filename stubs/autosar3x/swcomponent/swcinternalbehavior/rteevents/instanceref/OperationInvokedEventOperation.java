package autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref;

import autosar3x.swcomponent.components.PPortPrototype;
import autosar3x.swcomponent.portinterface.OperationPrototype;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.OperationInvokedEvent;
import autosar3x.util.Autosar3xObject;

import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class OperationInvokedEventOperation extends Autosar3xObject {
	@Container("operation") public OperationInvokedEvent getOperationInvokedEvent() { return get("operationInvokedEvent"); }
	public void setOperationInvokedEvent(OperationInvokedEvent value) { set("operationInvokedEvent", value); }
	public OperationPrototype getOperationPrototype() { return get("operationPrototype"); }
	public void setOperationPrototype(OperationPrototype value) { set("operationPrototype", value); }
	public PPortPrototype getPPortPrototype() { return get("pPortPrototype"); }
	public void setPPortPrototype(PPortPrototype value) { set("pPortPrototype", value); }
}
