package autosar20.swcomponent.internalbehavior.rteevents;

import autosar20.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class AsynchronousServerCallReturnsEvent extends RTEEvent {
	public AsynchronousServerCallPoint getEventSource() { return get("eventSource"); }
	public void setEventSource(AsynchronousServerCallPoint value) { set("eventSource", value); }
}
