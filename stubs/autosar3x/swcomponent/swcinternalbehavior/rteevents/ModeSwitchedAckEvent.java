package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup.ModeSwitchPoint;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeSwitchedAckEvent extends RTEEvent {
	public ModeSwitchPoint getEventSource() { return get("eventSource"); }
	public void setEventSource(ModeSwitchPoint value) { set("eventSource", value); }
}
