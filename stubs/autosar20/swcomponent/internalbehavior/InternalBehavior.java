package autosar20.swcomponent.internalbehavior;

import autosar20.genericstructure.infrastructure.ARElement;
import autosar20.swcomponent.components.AtomicSoftwareComponentType;
import autosar20.swcomponent.implementation.InterRunnableVariable;
import autosar20.swcomponent.internalbehavior.rteevents.RTEEvent;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class InternalBehavior extends ARElement {
	public AtomicSoftwareComponentType getComponent() { return get("component"); }
	public void setComponent(AtomicSoftwareComponentType value) { set("component", value); }
	public EList<RunnableEntity> getRunnables() { return list("runnables"); }
	public EList<RTEEvent> getEvents() { return list("events"); }
	public EList<InterRunnableVariable> getInterRunnableVariables() { return list("interRunnableVariables"); }
}
