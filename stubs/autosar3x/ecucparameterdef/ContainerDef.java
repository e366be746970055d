package autosar3x.ecucparameterdef;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class ContainerDef extends Identifiable {
}
