package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.DataReceiveErrorEventData;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataReceiveErrorEvent extends RTEEvent {
	/**
	 * This stub has no setData, unlike the generated AUTOSAR 3.x metamodel, which has one.
	 */
	@Contained public DataReceiveErrorEventData getData() { return get("data"); }
}
