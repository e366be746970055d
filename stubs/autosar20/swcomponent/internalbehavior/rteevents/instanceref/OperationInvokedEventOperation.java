package autosar20.swcomponent.internalbehavior.rteevents.instanceref;

import autosar20.swcomponent.internalbehavior.rteevents.OperationInvokedEvent;
import autosar20.swcomponent.portinterface.OperationPrototype;
import autosar20.util.Autosar20Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class OperationInvokedEventOperation extends Autosar20Object {
	@Container("operation") public OperationInvokedEvent getOperationInvokedEvent() { return get("operationInvokedEvent"); }
	public void setOperationInvokedEvent(OperationInvokedEvent value) { set("operationInvokedEvent", value); }
	public OperationPrototype getOperationPrototype() { return get("operationPrototype"); }
	public void setOperationPrototype(OperationPrototype value) { set("operationPrototype", value); }
}
