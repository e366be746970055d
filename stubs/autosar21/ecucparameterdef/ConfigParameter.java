package autosar21.ecucparameterdef;

import autosar21.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.1 metamodel; concrete, as the code names no kind of parameter but enumerations. */
public class ConfigParameter extends Identifiable {
}
