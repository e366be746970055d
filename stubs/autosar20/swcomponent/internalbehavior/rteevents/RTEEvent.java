package autosar20.swcomponent.internalbehavior.rteevents;

import autosar20.genericstructure.infrastructure.Identifiable;
import autosar20.swcomponent.internalbehavior.RunnableEntity;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public abstract class RTEEvent extends Identifiable {
	public RunnableEntity getStartOnEvent() { return get("startOnEvent"); }
}
