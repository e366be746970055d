/*
 * RTEEvent is a concrete class in this stub. In the real AUTOSAR 4.0 metamodel it is abstract, and
 * only its subtypes are instantiated.
 */
package autosar40.swcomponent.swcinternalbehavior.rteevents;

import autosar40.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar40.util.Autosar40Object;

/** Stand-in for the AUTOSAR 4.0 metamodel. */
public class RTEEvent extends Autosar40Object {
	public RunnableEntity getStartOnEvent() { return get("startOnEvent"); }
	public void setStartOnEvent(RunnableEntity value) { set("startOnEvent", value); }
}
