package autosar40.util;

import autosar40.swcomponent.components.AtomicSwComponentType;
import autosar40.swcomponent.composition.CompositionSwComponentType;
import autosar40.swcomponent.composition.SwComponentPrototype;
import autosar40.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar40.swcomponent.swcinternalbehavior.SwcInternalBehavior;
import autosar40.swcomponent.swcinternalbehavior.rteevents.RTEEvent;

/** Stand-in for the AUTOSAR 4.0 metamodel: its factory. */
public class Autosar40Factory {
	public static final Autosar40Factory eINSTANCE = new Autosar40Factory();
	public AtomicSwComponentType createAtomicSwComponentType() { return new AtomicSwComponentType(); }
	public CompositionSwComponentType createCompositionSwComponentType() { return new CompositionSwComponentType(); }
	public SwComponentPrototype createSwComponentPrototype() { return new SwComponentPrototype(); }
	public SwcInternalBehavior createSwcInternalBehavior() { return new SwcInternalBehavior(); }
	public RunnableEntity createRunnableEntity() { return new RunnableEntity(); }
	/**
	 * Unlike the real metamodel, where RTEEvent is abstract and cannot be created, this returns a
	 * plain RTEEvent.
	 */
	public RTEEvent createRTEEvent() { return new RTEEvent(); }
}
