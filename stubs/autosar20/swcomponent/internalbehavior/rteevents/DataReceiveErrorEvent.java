package autosar20.swcomponent.internalbehavior.rteevents;

import autosar20.swcomponent.internalbehavior.rteevents.instanceref.DataReceiveErrorEventData;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class DataReceiveErrorEvent extends RTEEvent {
	@Contained public DataReceiveErrorEventData getData() { return get("data"); }
}
