package autosar21.swcomponent.internalbehavior.modedeclarationgroup;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.internalbehavior.modedeclarationgroup.instanceref.ModeSwitchPointModeGroup;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeSwitchPoint extends Identifiable {
	@Contained public ModeSwitchPointModeGroup getModeGroup() { return get("modeGroup"); }
}
