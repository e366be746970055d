package autosar3x.swcomponent.modedeclaration;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeDeclaration extends Identifiable {
}
