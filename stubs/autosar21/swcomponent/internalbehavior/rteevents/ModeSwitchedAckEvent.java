package autosar21.swcomponent.internalbehavior.rteevents;

import autosar21.swcomponent.internalbehavior.modedeclarationgroup.ModeSwitchPoint;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeSwitchedAckEvent extends RTEEvent {
	public ModeSwitchPoint getEventSource() { return get("eventSource"); }
	public void setEventSource(ModeSwitchPoint value) { set("eventSource", value); }
}
