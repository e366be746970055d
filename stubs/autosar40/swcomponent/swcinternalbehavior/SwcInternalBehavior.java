package autosar40.swcomponent.swcinternalbehavior;

import autosar40.swcomponent.components.AtomicSwComponentType;
import autosar40.swcomponent.swcinternalbehavior.rteevents.RTEEvent;
import autosar40.util.Autosar40Object;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 4.0 metamodel. */
public class SwcInternalBehavior extends Autosar40Object {
	public AtomicSwComponentType getAtomicSwComponentType() { return get("atomicSwComponentType"); }
	public void setAtomicSwComponentType(AtomicSwComponentType value) { set("atomicSwComponentType", value); }
	public EList<RTEEvent> getEvents() { return list("events"); }
}
