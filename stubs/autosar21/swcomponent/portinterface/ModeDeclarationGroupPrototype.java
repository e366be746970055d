package autosar21.swcomponent.portinterface;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.modedeclaration.ModeDeclarationGroup;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeDeclarationGroupPrototype extends Identifiable {
	public ModeDeclarationGroup getType() { return get("type"); }
}
