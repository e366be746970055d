package autosar21.swcomponent.portinterface;

import autosar21.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class OperationPrototype extends Identifiable {
}
