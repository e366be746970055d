package autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref;

import autosar3x.swcomponent.components.RPortPrototype;
import autosar3x.swcomponent.modedeclaration.ModeDeclaration;
import autosar3x.swcomponent.portinterface.ModeDeclarationGroupPrototype;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.ModeSwitchEvent;
import autosar3x.util.Autosar3xObject;

import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeSwitchEventMode extends Autosar3xObject {
	@Container("mode") public ModeSwitchEvent getModeSwitchEvent() { return get("modeSwitchEvent"); }
	public void setModeSwitchEvent(ModeSwitchEvent value) { set("modeSwitchEvent", value); }
	public ModeDeclaration getModeDeclaration() { return get("modeDeclaration"); }
	public void setModeDeclaration(ModeDeclaration value) { set("modeDeclaration", value); }
	public ModeDeclarationGroupPrototype getModeDeclarationGroupPrototype() { return get("modeDeclarationGroupPrototype"); }
	public void setModeDeclarationGroupPrototype(ModeDeclarationGroupPrototype value) { set("modeDeclarationGroupPrototype", value); }
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
}
