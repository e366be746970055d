package autosar21.swcomponent.components;

import autosar21.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class PortPrototype extends Identifiable {
}
