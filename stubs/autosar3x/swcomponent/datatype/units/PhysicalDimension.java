package autosar3x.swcomponent.datatype.units;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class PhysicalDimension extends ARElement {
}
