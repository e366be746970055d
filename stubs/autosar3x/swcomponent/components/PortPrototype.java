package autosar3x.swcomponent.components;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class PortPrototype extends Identifiable {
}
