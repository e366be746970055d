package autosar20.swcomponent.components;

import autosar20.genericstructure.infrastructure.ARElement;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public abstract class ComponentType extends ARElement {
}
