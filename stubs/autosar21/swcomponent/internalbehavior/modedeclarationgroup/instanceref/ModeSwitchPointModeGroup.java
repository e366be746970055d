package autosar21.swcomponent.internalbehavior.modedeclarationgroup.instanceref;

import autosar21.swcomponent.components.PPortPrototype;
import autosar21.swcomponent.internalbehavior.modedeclarationgroup.ModeSwitchPoint;
import autosar21.swcomponent.portinterface.ModeDeclarationGroupPrototype;
import autosar21.util.Autosar21Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeSwitchPointModeGroup extends Autosar21Object {
	public PPortPrototype getPPortPrototype() { return get("pPortPrototype"); }
	public void setPPortPrototype(PPortPrototype value) { set("pPortPrototype", value); }
	public ModeDeclarationGroupPrototype getModeDeclarationGroupPrototype() { return get("modeDeclarationGroupPrototype"); }
	public void setModeDeclarationGroupPrototype(ModeDeclarationGroupPrototype value) { set("modeDeclarationGroupPrototype", value); }
	@Container("modeGroup") public ModeSwitchPoint getModeSwitchPoint() { return get("modeSwitchPoint"); }
	public void setModeSwitchPoint(ModeSwitchPoint value) { set("modeSwitchPoint", value); }
}
