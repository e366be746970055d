package util;

import autosar40.swcomponent.components.AtomicSwComponentType;
import autosar40.swcomponent.composition.CompositionSwComponentType;
import autosar40.swcomponent.composition.SwComponentPrototype;
import autosar40.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar40.swcomponent.swcinternalbehavior.SwcInternalBehavior;
import autosar40.swcomponent.swcinternalbehavior.rteevents.RTEEvent;

import com.calveria.ab.compatibility.EObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Help functions for edition scripts.
 */
public class EditionScriptsUtil40 {

	/**
	 * Get all atomic component prototypes directly or indirectly referenced by given composition
	 * 
	 * @param composition Input composition
	 * @return List of prototypes
	 */
	public static ArrayList<SwComponentPrototype> getAtomicPrototypesFromComposition(CompositionSwComponentType composition) {

		// Never null: a null composition yields an empty list.
		ArrayList<SwComponentPrototype> list = new ArrayList<SwComponentPrototype>();
		if (composition != null) {

			// Parse inner prototypes to find atomic ones, and also compositions to check again
			SwComponentPrototype cp;
			// Depth-first in component order; a prototype whose type is neither atomic nor a
			// composition, null included, is dropped.
			for (Iterator iterator = composition.getComponents().iterator(); iterator.hasNext();) {
				cp = (SwComponentPrototype) iterator.next();
				if (cp.getType() instanceof AtomicSwComponentType) {
					list.add(cp);
				} else {
					if (cp.getType() instanceof CompositionSwComponentType) {
						// A composition type used by several prototypes is walked once per use, so
						// its atomic prototypes can repeat in the result.
						list.addAll(getAtomicPrototypesFromComposition((CompositionSwComponentType) cp.getType()));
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
	public static void updatePrototypes(AtomicSwComponentType oldType, AtomicSwComponentType newType) {
		// Either argument null leaves the model unchanged.
		if ((oldType != null) && (newType != null)) {
			
			// Loop over all composition to find the matching prototypes pointing on old SW component
			SwComponentPrototype cp;
			List<CompositionSwComponentType> listCompo = EObjectUtil.getAllInstancesInContextOf(oldType, CompositionSwComponentType.class, true);
			List<SwComponentPrototype> listAtomic;
			for (Iterator iter = listCompo.iterator(); iter.hasNext();) {
				CompositionSwComponentType element = (CompositionSwComponentType) iter.next();
				// A nested prototype may be reached from several compositions in listCompo; once
				// retyped it fails the test below, so repeat visits change nothing.
				listAtomic = EditionScriptsUtil40.getAtomicPrototypesFromComposition(element);
				for(final Iterator i = listAtomic.iterator(); i.hasNext();) {
					cp = (SwComponentPrototype) i.next();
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
	public static void updateInternalBehaviors(AtomicSwComponentType oldType, AtomicSwComponentType newType) {
		if ((oldType != null) && (newType != null)) {
			
			// Loop over all internal behavior to find the matching ones pointing on old SW component
			SwcInternalBehavior ib;
			List<SwcInternalBehavior> listIBs = EObjectUtil.getAllInstancesInContextOf(oldType, SwcInternalBehavior.class, true);
			for (Iterator iter = listIBs.iterator(); iter.hasNext();) {
				ib = (SwcInternalBehavior) iter.next();
				if (oldType.equals(ib.getAtomicSwComponentType())) {
					ib.setAtomicSwComponentType(newType);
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
	public static SwcInternalBehavior findInternalBehaviorOfAtomic(AtomicSwComponentType swc) {
		// Stays null when swc is null or no behavior refers to it through
		// getAtomicSwComponentType.
		SwcInternalBehavior internalBehavior = null;
		if (swc != null) {
			
			SwcInternalBehavior ib = null;
			List<SwcInternalBehavior> list = EObjectUtil.getAllInstancesInContextOf(swc, SwcInternalBehavior.class, true);
			for(final Iterator i = list.iterator(); i.hasNext();) {
				ib = (SwcInternalBehavior) i.next();
				// The first match in list order wins; other behaviors of swc are ignored.
				if (swc.equals(ib.getAtomicSwComponentType())) {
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
		// Never null; a null runnable or one whose getSwcInternalBehavior is null yields an empty
		// list.
		if (run != null) {

			// Retrieve runnable instance's internal beahvior
			SwcInternalBehavior ib = run.getSwcInternalBehavior();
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
