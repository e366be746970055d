package autosar3x.swcomponent.datatype.datatypes;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class PrimitiveType extends ARElement {
}
