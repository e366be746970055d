package autosar21.swcomponent.datatype.datatypes;

import autosar21.genericstructure.infrastructure.PackageableElement;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class Datatype extends PackageableElement {
}
