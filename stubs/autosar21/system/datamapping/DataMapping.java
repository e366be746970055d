package autosar21.system.datamapping;

import autosar21.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class DataMapping extends Identifiable {
}
