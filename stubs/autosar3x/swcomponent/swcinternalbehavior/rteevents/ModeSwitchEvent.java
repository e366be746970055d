package autosar3x.swcomponent.swcinternalbehavior.rteevents;

import autosar3x.swcomponent.modedeclaration.ModeActivationKind;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.ModeSwitchEventMode;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeSwitchEvent extends RTEEvent {
	/**
	 * This stub has no setMode, unlike the generated AUTOSAR 3.x metamodel, which has one.
	 */
	@Contained public ModeSwitchEventMode getMode() { return get("mode"); }
	public ModeActivationKind getActivation() { return get("activation"); }
	public void setActivation(ModeActivationKind value) { set("activation", value); }
}
