package autosar21.swcomponent.internalbehavior.rteevents.instanceref;

import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.internalbehavior.rteevents.ModeSwitchEvent;
import autosar21.swcomponent.modedeclaration.ModeDeclaration;
import autosar21.swcomponent.portinterface.ModeDeclarationGroupPrototype;
import autosar21.util.Autosar21Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeSwitchEventMode extends Autosar21Object {
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
	public ModeDeclarationGroupPrototype getModeDeclarationGroupPrototype() { return get("modeDeclarationGroupPrototype"); }
	public void setModeDeclarationGroupPrototype(ModeDeclarationGroupPrototype value) { set("modeDeclarationGroupPrototype", value); }
	public ModeDeclaration getModeDeclaration() { return get("modeDeclaration"); }
	public void setModeDeclaration(ModeDeclaration value) { set("modeDeclaration", value); }
	@Container("mode") public ModeSwitchEvent getModeSwitchEvent() { return get("modeSwitchEvent"); }
	public void setModeSwitchEvent(ModeSwitchEvent value) { set("modeSwitchEvent", value); }
}
