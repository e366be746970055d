package autosar20.swcomponent.internalbehavior.rteevents;

import autosar20.swcomponent.internalbehavior.rteevents.instanceref.OperationInvokedEventOperation;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class OperationInvokedEvent extends RTEEvent {
	@Contained public OperationInvokedEventOperation getOperation() { return get("operation"); }
}
