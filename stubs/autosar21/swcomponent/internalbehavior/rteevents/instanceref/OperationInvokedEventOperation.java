package autosar21.swcomponent.internalbehavior.rteevents.instanceref;

import autosar21.swcomponent.components.PPortPrototype;
import autosar21.swcomponent.internalbehavior.rteevents.OperationInvokedEvent;
import autosar21.swcomponent.portinterface.OperationPrototype;
import autosar21.util.Autosar21Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class OperationInvokedEventOperation extends Autosar21Object {
	public PPortPrototype getPPortPrototype() { return get("pPortPrototype"); }
	public void setPPortPrototype(PPortPrototype value) { set("pPortPrototype", value); }
	public OperationPrototype getOperationPrototype() { return get("operationPrototype"); }
	public void setOperationPrototype(OperationPrototype value) { set("operationPrototype", value); }
	@Container("operation") public OperationInvokedEvent getOperationInvokedEvent() { return get("operationInvokedEvent"); }
	public void setOperationInvokedEvent(OperationInvokedEvent value) { set("operationInvokedEvent", value); }
}
