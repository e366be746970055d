package autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup.instanceref.ModeSwitchPointModeGroup;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeSwitchPoint extends Identifiable {
	/**
	 * This stub has no setModeGroup, unlike the generated AUTOSAR 3.x metamodel, which has one.
	 */
	@Contained public ModeSwitchPointModeGroup getModeGroup() { return get("modeGroup"); }
}
