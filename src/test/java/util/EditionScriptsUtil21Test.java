/*
 * Builds a small 2.1 model with the factory, without any resource, and checks the behavior lookup
 * by component and the event lookup by started runnable, including null and empty inputs.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.rteevents.RTEEvent;
import autosar21.util.Autosar21Factory;

import java.util.Arrays;

import org.junit.Test;

/** The helpers the 2.1 Excel editors use; the conversions' helpers are tested through scripts.Convert21Test. */
public class EditionScriptsUtil21Test {

	private final Autosar21Factory f = Autosar21Factory.eINSTANCE;

	private RTEEvent event(InternalBehavior ib, RunnableEntity start) {
		RTEEvent e = f.createRTEEvent();
		e.setStartOnEvent(start);
		ib.getEvents().add(e);
		return e;
	}

	@Test
	public void findsTheBehaviorOfAComponentAndTheEventsStartingARunnable() {
		ARPackage pkg = f.createARPackage();
		AtomicSoftwareComponentType swc = f.createAtomicSoftwareComponentType(), other = f.createAtomicSoftwareComponentType();
		InternalBehavior ibOther = f.createInternalBehavior(), ib = f.createInternalBehavior();
		ibOther.setComponent(other);
		ib.setComponent(swc);
		RunnableEntity run1 = f.createRunnableEntity(), run2 = f.createRunnableEntity();
		ib.getRunnables().addAll(Arrays.asList(run1, run2));
		// e1 and e3 both start run1 and are added in that order, which the expected list keeps.
		RTEEvent e1 = event(ib, run1), e2 = event(ib, run2), e3 = event(ib, run1);
		// An event of another behavior also starts run1, yet it is not expected among run1's
		// events.
		event(ibOther, run1);
		// ibOther comes before ib, so the lookup must match the component rather than take the
		// first behavior; the fifth element is a component without behavior.
		pkg.getElements().addAll(Arrays.asList(swc, other, ibOther, ib, f.createAtomicSoftwareComponentType()));

		assertSame(ib, EditionScriptsUtil21.findInternalBehaviorOfAtomic(swc));
		// Index 4 is that component without behavior, which gives null.
		assertNull(EditionScriptsUtil21.findInternalBehaviorOfAtomic((AtomicSoftwareComponentType) pkg.getElements().get(4)));
		assertNull(EditionScriptsUtil21.findInternalBehaviorOfAtomic(null));
		assertEquals(Arrays.asList(e1, e3), EditionScriptsUtil21.getEventsTriggeringRunnable(run1));
		assertEquals(Arrays.asList(e2), EditionScriptsUtil21.getEventsTriggeringRunnable(run2));
		assertTrue(EditionScriptsUtil21.getEventsTriggeringRunnable(f.createRunnableEntity()).isEmpty());
		assertTrue(EditionScriptsUtil21.getEventsTriggeringRunnable(null).isEmpty());
	}
}
