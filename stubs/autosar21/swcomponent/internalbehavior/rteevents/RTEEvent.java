package autosar21.swcomponent.internalbehavior.rteevents;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.RunnableEntity;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class RTEEvent extends Identifiable {
	public RunnableEntity getStartOnEvent() { return get("startOnEvent"); }
	public void setStartOnEvent(RunnableEntity value) { set("startOnEvent", value); }
	@Container("events") public InternalBehavior getInternalBehavior() { return get("internalBehavior"); }
	public void setInternalBehavior(InternalBehavior value) { set("internalBehavior", value); }
}
