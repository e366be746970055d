package autosar21.ecucparameterdef;

import autosar21.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class EnumerationLiteralDef extends Identifiable {
}
