package autosar20.swcomponent.portinterface;

import autosar20.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class OperationPrototype extends Identifiable {
}
