package autosar21.swcomponent.datatype.units;

import autosar21.genericstructure.infrastructure.PackageableElement;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class Unit extends PackageableElement {
}
