package autosar21.swcomponent.modedeclaration;

import autosar21.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeDeclaration extends Identifiable {
}
