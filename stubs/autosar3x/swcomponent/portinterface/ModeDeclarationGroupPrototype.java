package autosar3x.swcomponent.portinterface;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.modedeclaration.ModeDeclarationGroup;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeDeclarationGroupPrototype extends Identifiable {
	/**
	 * This stub has no setType, unlike the generated AUTOSAR 3.x metamodel, which has one.
	 */
	public ModeDeclarationGroup getType() { return get("type"); }
}
