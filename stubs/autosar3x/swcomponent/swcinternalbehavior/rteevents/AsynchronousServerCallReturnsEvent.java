package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.swcomponent.swcinternalbehavior.servercall.AsynchronousServerCallPoint;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class AsynchronousServerCallReturnsEvent extends RTEEvent {
	public AsynchronousServerCallPoint getEventSource() { return get("eventSource"); }
	public void setEventSource(AsynchronousServerCallPoint value) { set("eventSource", value); }
}
