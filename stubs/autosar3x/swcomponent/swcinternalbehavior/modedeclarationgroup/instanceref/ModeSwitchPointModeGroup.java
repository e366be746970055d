package autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup.instanceref;

import autosar3x.swcomponent.components.PPortPrototype;
import autosar3x.swcomponent.portinterface.ModeDeclarationGroupPrototype;
import autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup.ModeSwitchPoint;
import autosar3x.util.Autosar3xObject;

import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeSwitchPointModeGroup extends Autosar3xObject {
	@Container("modeGroup") public ModeSwitchPoint getModeSwitchPoint() { return get("modeSwitchPoint"); }
	public void setModeSwitchPoint(ModeSwitchPoint value) { set("modeSwitchPoint", value); }
	public ModeDeclarationGroupPrototype getModeDeclarationGroupPrototype() { return get("modeDeclarationGroupPrototype"); }
	public void setModeDeclarationGroupPrototype(ModeDeclarationGroupPrototype value) { set("modeDeclarationGroupPrototype", value); }
	public PPortPrototype getPPortPrototype() { return get("pPortPrototype"); }
	public void setPPortPrototype(PPortPrototype value) { set("pPortPrototype", value); }
}
