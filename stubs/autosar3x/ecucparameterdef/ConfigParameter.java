package autosar3x.ecucparameterdef;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

/** Stand-in for the AUTOSAR 3.x metamodel: a parameter definition (of the kinds other than enumeration). */
public class ConfigParameter extends Identifiable {
}
