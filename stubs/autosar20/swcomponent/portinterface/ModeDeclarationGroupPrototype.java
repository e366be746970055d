package autosar20.swcomponent.portinterface;

import autosar20.genericstructure.infrastructure.Identifiable;
import autosar20.swcomponent.modedeclaration.ModeDeclarationGroup;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ModeDeclarationGroupPrototype extends Identifiable {
	public ModeDeclarationGroup getType() { return get("type"); }
}
