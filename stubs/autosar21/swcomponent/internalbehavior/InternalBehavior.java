package autosar21.swcomponent.internalbehavior;

import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.internalbehavior.interrunnablecommunication.InterRunnableVariable;
import autosar21.swcomponent.internalbehavior.rteevents.RTEEvent;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class InternalBehavior extends PackageableElement {
	public AtomicSoftwareComponentType getComponent() { return get("component"); }
	public void setComponent(AtomicSoftwareComponentType value) { set("component", value); }
	public EList<RTEEvent> getEvents() { return list("events"); }
	public EList<RunnableEntity> getRunnables() { return list("runnables"); }
	public EList<InterRunnableVariable> getInterRunnableVariables() { return list("interRunnableVariables"); }
}
