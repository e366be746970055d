package autosar3x.swcomponent.swcinternalbehavior;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;
import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.InterRunnableVariable;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.RTEEvent;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class InternalBehavior extends ARElement {
	public AtomicSoftwareComponentType getComponent() { return get("component"); }
	public void setComponent(AtomicSoftwareComponentType value) { set("component", value); }
	public EList<RunnableEntity> getRunnables() { return list("runnables"); }
	public EList<RTEEvent> getEvents() { return list("events"); }
	public EList<InterRunnableVariable> getInterRunnableVariables() { return list("interRunnableVariables"); }
}
