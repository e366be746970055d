package autosar20.swcomponent.internalbehavior.rteevents;

import autosar20.genericstructure.infrastructure.Identifiable;
import autosar20.swcomponent.internalbehavior.InternalBehavior;
import autosar20.swcomponent.internalbehavior.RunnableEntity;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public abstract class RTEEvent extends Identifiable {
	public RunnableEntity getStartOnEvent() { return get("startOnEvent"); }
	public void setStartOnEvent(RunnableEntity value) { set("startOnEvent", value); }
	@Container("events") public InternalBehavior getInternalBehavior() { return get("internalBehavior"); }
	public void setInternalBehavior(InternalBehavior value) { set("internalBehavior", value); }
}
