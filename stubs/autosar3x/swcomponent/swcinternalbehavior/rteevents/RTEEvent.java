package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.swcinternalbehavior.InternalBehavior;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;

import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class RTEEvent extends Identifiable {
	public RunnableEntity getStartOnEvent() { return get("startOnEvent"); }
	public void setStartOnEvent(RunnableEntity value) { set("startOnEvent", value); }
	@Container("events") public InternalBehavior getInternalBehavior() { return get("internalBehavior"); }
	public void setInternalBehavior(InternalBehavior value) { set("internalBehavior", value); }
}
