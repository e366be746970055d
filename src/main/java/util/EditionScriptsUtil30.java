package util;

import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.composition.ComponentPrototype;
import autosar3x.swcomponent.composition.CompositionType;
import autosar3x.swcomponent.swcinternalbehavior.InternalBehavior;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.RTEEvent;

import com.calveria.ab.compatibility.EObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Help functions for edition scripts.
 */
public class EditionScriptsUtil30 {

	/**
	 * Get all atomic component prototypes directly or indirectly referenced by given composition
	 * 
	 * @param composition Input composition
	 * @return List of prototypes
	 */
	public static ArrayList<ComponentPrototype> getAtomicPrototypesFromComposition(CompositionType composition) {

		// Never null: a null composition yields an empty list.
		ArrayList<ComponentPrototype> list = new ArrayList<ComponentPrototype>();
		if (composition != null) {

			// Parse inner prototypes to find atomic ones, and also compositions to check again
			ComponentPrototype cp;
			// Depth-first in component order; a prototype whose type is neither atomic nor a
			// composition, null included, is dropped.
			for (Iterator iterator = composition.getComponents().iterator(); iterator.hasNext();) {
				cp = (ComponentPrototype) iterator.next();
				if (cp.getType() instanceof AtomicSoftwareComponentType) {
					list.add(cp);
				} else {
					if (cp.getType() instanceof CompositionType) {
						// A composition type used by several prototypes is walked once per use, so
						// its atomic prototypes can repeat in the result.
						list.addAll(getAtomicPrototypesFromComposition((CompositionType) cp.getType()));
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Change all prototypes pointing to old software component type to new software component type in model
	 * 
	 * @param oldType         Old software component type
	 * @param newType         New software component type
	 */
	public static void updatePrototypes(AtomicSoftwareComponentType oldType, AtomicSoftwareComponentType newType) {
		// Either argument null leaves the model unchanged.
		if ((oldType != null) && (newType != null)) {
			
			// Loop over all composition to find the matching prototypes pointing on old SW component
			ComponentPrototype cp;
			List<CompositionType> listCompo = EObjectUtil.getAllInstancesInContextOf(oldType, CompositionType.class, true);
			List<ComponentPrototype> listAtomic;
			for (Iterator iter = listCompo.iterator(); iter.hasNext();) {
				CompositionType element = (CompositionType) iter.next();
				// A nested prototype may be reached from several compositions in listCompo; once
				// retyped it fails the test below, so repeat visits change nothing.
				listAtomic = EditionScriptsUtil30.getAtomicPrototypesFromComposition(element);
				for(final Iterator i = listAtomic.iterator(); i.hasNext();) {
					cp = (ComponentPrototype) i.next();
					// Calling equals on oldType tolerates a prototype with a null type.
					if (oldType.equals(cp.getType())) {
						cp.setType(newType);
					}
				}
			}
		}
	}

	/**
	 * Change all internal beahvior pointing to old software component type to new software component type in model
	 * 
	 * @param oldType         Old software component type
	 * @param newType         New software component type
	 */
	public static void updateInternalBehaviors(AtomicSoftwareComponentType oldType, AtomicSoftwareComponentType newType) {
		if ((oldType != null) && (newType != null)) {
			
			// Loop over all internal behavior to find the matching ones pointing on old SW component
			InternalBehavior ib;
			List<InternalBehavior> listIBs = EObjectUtil.getAllInstancesInContextOf(oldType, InternalBehavior.class, true);
			for (Iterator iter = listIBs.iterator(); iter.hasNext();) {
				ib = (InternalBehavior) iter.next();
				if (oldType.equals(ib.getComponent())) {
					ib.setComponent(newType);
				}
			}
		}
	}

	/**
	 * Get SWC internal behavior instance of given atomic component
	 * 
	 * @param swc        Software component
	 * @return           Internal beahvior instance (or null if not found)
	 */
	public static InternalBehavior findInternalBehaviorOfAtomic(AtomicSoftwareComponentType swc) {
		// Stays null when swc is null or no behavior refers to it.
		InternalBehavior internalBehavior = null;
		if (swc != null) {
			
			InternalBehavior ib = null;
			List<InternalBehavior> list = EObjectUtil.getAllInstancesInContextOf(swc, InternalBehavior.class, true);
			for(final Iterator i = list.iterator(); i.hasNext();) {
				ib = (InternalBehavior) i.next();
				// The first match in list order wins; other behaviors of swc are ignored.
				if (swc.equals(ib.getComponent())) {
					internalBehavior = ib;
					break;
				}
			}
		}
		return internalBehavior;
	}
	
	/**
	 * Get event instances triggering given runnable entity
	 * 
	 * @param run		Runnable entity
	 * @return          Event instances (RTEEvent)
	 */
	public static ArrayList<RTEEvent> getEventsTriggeringRunnable(RunnableEntity run) {
		ArrayList<RTEEvent> list = new ArrayList<RTEEvent>();
		// Never null; a null runnable or one without internal behavior yields an empty list.
		if (run != null) {

			// Retrieve runnable instance's internal beahvior
			InternalBehavior ib = run.getInternalBehavior();
			if (ib != null) {
				
				// Loop over all internal behavior evnets to find the ones triggering given runnable
				RTEEvent evt;
				for (final Iterator i = ib.getEvents().iterator(); i.hasNext();) {
					evt = (RTEEvent) i.next();
					// Only the runnable's own behavior is searched; events with no start runnable
					// fail this test rather than throw.
					if (run.equals(evt.getStartOnEvent())) {
						list.add(evt);
					}
				}
			}
		}
		return list;
	}

}
