package autosar20.swcomponent.internalbehavior.rteevents;

import autosar20.swcomponent.internalbehavior.dataelements.DataSendPoint;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class DataSendCompletedEvent extends RTEEvent {
	public DataSendPoint getEventSource() { return get("eventSource"); }
	public void setEventSource(DataSendPoint value) { set("eventSource", value); }
}
