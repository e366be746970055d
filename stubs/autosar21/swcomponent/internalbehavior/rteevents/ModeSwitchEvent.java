package autosar21.swcomponent.internalbehavior.rteevents;

import autosar21.swcomponent.internalbehavior.rteevents.instanceref.ModeSwitchEventMode;
import autosar21.swcomponent.modedeclaration.ModeActivationKind;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeSwitchEvent extends RTEEvent {
	@Contained public ModeSwitchEventMode getMode() { return get("mode"); }
	public ModeActivationKind getActivation() { return get("activation"); }
	public void setActivation(ModeActivationKind value) { set("activation", value); }
}
