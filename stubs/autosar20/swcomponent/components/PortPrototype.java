package autosar20.swcomponent.components;

import autosar20.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public abstract class PortPrototype extends Identifiable {
}
