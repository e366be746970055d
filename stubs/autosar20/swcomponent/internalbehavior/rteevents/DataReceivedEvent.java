package autosar20.swcomponent.internalbehavior.rteevents;

import autosar20.swcomponent.internalbehavior.rteevents.instanceref.DataReceivedEventData;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class DataReceivedEvent extends RTEEvent {
	@Contained public DataReceivedEventData getData() { return get("data"); }
	public void setData(DataReceivedEventData value) { set("data", value); }
}
