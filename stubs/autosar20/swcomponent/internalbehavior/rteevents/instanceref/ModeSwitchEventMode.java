package autosar20.swcomponent.internalbehavior.rteevents.instanceref;

import autosar20.swcomponent.internalbehavior.rteevents.ModeSwitchEvent;
import autosar20.swcomponent.modedeclaration.ModeDeclaration;
import autosar20.util.Autosar20Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ModeSwitchEventMode extends Autosar20Object {
	@Container("mode") public ModeSwitchEvent getModeSwitchEvent() { return get("modeSwitchEvent"); }
	public void setModeSwitchEvent(ModeSwitchEvent value) { set("modeSwitchEvent", value); }
	public ModeDeclaration getModeDeclaration() { return get("modeDeclaration"); }
	public void setModeDeclaration(ModeDeclaration value) { set("modeDeclaration", value); }
}
