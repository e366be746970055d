package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataSendPoint;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataSendCompletedEvent extends RTEEvent {
	public DataSendPoint getEventSource() { return get("eventSource"); }
	public void setEventSource(DataSendPoint value) { set("eventSource", value); }
}
