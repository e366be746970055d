package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.OperationInvokedEventOperation;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class OperationInvokedEvent extends RTEEvent {
	/**
	 * This stub has no setOperation, unlike the generated AUTOSAR 3.x metamodel, which has one.
	 */
	@Contained public OperationInvokedEventOperation getOperation() { return get("operation"); }
}
