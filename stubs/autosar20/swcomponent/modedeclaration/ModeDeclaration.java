package autosar20.swcomponent.modedeclaration;

import autosar20.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ModeDeclaration extends Identifiable {
}
