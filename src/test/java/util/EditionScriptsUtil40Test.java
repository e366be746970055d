/*
 * Builds one 4.0 model before each test, with nested compositions, two behaviors, two runnables
 * and three events. The tests check the helpers that collect atomic prototypes, that move
 * prototypes and behaviors from one component type to another, and that find behaviors and events.
 * The retyping tests first call with a null input and check that nothing changed, then make a real
 * replacement and check that only uses of the old type moved.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import autosar40.swcomponent.components.AtomicSwComponentType;
import autosar40.swcomponent.composition.CompositionSwComponentType;
import autosar40.swcomponent.composition.SwComponentPrototype;
import autosar40.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar40.swcomponent.swcinternalbehavior.SwcInternalBehavior;
import autosar40.swcomponent.swcinternalbehavior.rteevents.RTEEvent;
import autosar40.util.Autosar40Factory;

import java.util.Arrays;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.Before;
import org.junit.Test;

public class EditionScriptsUtil40Test {

	private final Autosar40Factory f = Autosar40Factory.eINSTANCE;
	private AtomicSwComponentType a, b, unused;
	private CompositionSwComponentType outer, inner;
	private SwComponentPrototype pA1, pB, pInner, pA2, pNull;
	private SwcInternalBehavior ibA, ibB;
	private RunnableEntity run1, run2;
	private RTEEvent e1, e2, e3;

	/** Outer holds Inner and A; Inner holds A, B and a prototype without type. */
	@Before
	public void model() {
		// Every element built below ends up under this resource, which sits in a resource set; the
		// prototypes and events are reached through their containers.
		Resource res = new XMIResourceImpl(URI.createURI("test.xmi"));
		new ResourceSetImpl().getResources().add(res);
		a = f.createAtomicSwComponentType();
		b = f.createAtomicSwComponentType();
		unused = f.createAtomicSwComponentType();
		outer = f.createCompositionSwComponentType();
		inner = f.createCompositionSwComponentType();
		// Inner's prototypes are made first, so inner holds pA1, pB and pNull in that order, and
		// outer holds pInner then pA2.
		pA1 = prototype(inner, a);
		pB = prototype(inner, b);
		pNull = prototype(inner, null);
		pInner = prototype(outer, inner);
		pA2 = prototype(outer, a);
		ibA = f.createSwcInternalBehavior();
		ibA.setAtomicSwComponentType(a);
		ibB = f.createSwcInternalBehavior();
		ibB.setAtomicSwComponentType(b);
		run1 = f.createRunnableEntity();
		run1.setSwcInternalBehavior(ibA);
		run2 = f.createRunnableEntity();
		run2.setSwcInternalBehavior(ibA);
		e1 = event(ibA, run1);
		e2 = event(ibA, run2);
		e3 = event(ibA, run1);
		// unused has no behavior and no prototype, and ibB has no runnables or events.
		res.getContents().addAll(Arrays.asList(a, b, unused, outer, inner, ibA, ibB, run1, run2));
	}

	/**
	 * Takes the general component type, so a prototype can be typed by a composition, by an atomic
	 * type or by null.
	 */
	private SwComponentPrototype prototype(CompositionSwComponentType owner, autosar40.swcomponent.components.SwComponentType type) {
		SwComponentPrototype p = f.createSwComponentPrototype();
		p.setType(type);
		owner.getComponents().add(p);
		return p;
	}

	private RTEEvent event(SwcInternalBehavior ib, RunnableEntity start) {
		RTEEvent e = f.createRTEEvent();
		e.setStartOnEvent(start);
		ib.getEvents().add(e);
		return e;
	}

	@Test
	public void atomicPrototypesAreCollectedDepthFirstThroughNestedCompositions() {
		// Depth-first from outer: pInner expands to inner's pA1 and pB, pNull is skipped for its
		// null type, and then pA2 follows.
		assertEquals(Arrays.asList(pA1, pB, pA2), EditionScriptsUtil40.getAtomicPrototypesFromComposition(outer));
		assertTrue(EditionScriptsUtil40.getAtomicPrototypesFromComposition(null).isEmpty());
	}

	@Test
	public void updatePrototypesRetypesEveryUseOfTheOldType() {
		AtomicSwComponentType a2 = f.createAtomicSwComponentType();
		// A null replacement leaves every prototype as it was.
		EditionScriptsUtil40.updatePrototypes(a, null);
		assertSame(a, pA1.getType());
		EditionScriptsUtil40.updatePrototypes(a, a2);
		assertSame(a2, pA1.getType());
		assertSame(a2, pA2.getType());
		assertSame(b, pB.getType());
		assertSame(inner, pInner.getType());
		// Prototypes of other types, of a composition or without type are left as they were.
		assertNull(pNull.getType());
	}

	@Test
	public void updateInternalBehaviorsRepointsOnlyTheOldTypesBehaviors() {
		AtomicSwComponentType a2 = f.createAtomicSwComponentType();
		// A null old type moves no behavior.
		EditionScriptsUtil40.updateInternalBehaviors(null, a2);
		assertSame(a, ibA.getAtomicSwComponentType());
		EditionScriptsUtil40.updateInternalBehaviors(a, a2);
		assertSame(a2, ibA.getAtomicSwComponentType());
		assertSame(b, ibB.getAtomicSwComponentType());
	}

	@Test
	public void findInternalBehaviorOfAtomicFindsTheBehaviorOrNull() {
		assertSame(ibB, EditionScriptsUtil40.findInternalBehaviorOfAtomic(b));
		assertNull(EditionScriptsUtil40.findInternalBehaviorOfAtomic(unused));
		assertNull(EditionScriptsUtil40.findInternalBehaviorOfAtomic(null));
	}

	@Test
	public void eventsTriggeringRunnableAreThoseStartingIt() {
		assertEquals(Arrays.asList(e1, e3), EditionScriptsUtil40.getEventsTriggeringRunnable(run1));
		assertEquals(Arrays.asList(e2), EditionScriptsUtil40.getEventsTriggeringRunnable(run2));
		// A runnable outside any behavior has no events, and neither does null.
		assertTrue(EditionScriptsUtil40.getEventsTriggeringRunnable(f.createRunnableEntity()).isEmpty());
		assertTrue(EditionScriptsUtil40.getEventsTriggeringRunnable(null).isEmpty());
	}
}
