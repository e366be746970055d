package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.DataReceivedEventData;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataReceivedEvent extends RTEEvent {
	@Contained public DataReceivedEventData getData() { return get("data"); }
	public void setData(DataReceivedEventData value) { set("data", value); }
}
