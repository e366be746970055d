package autosar20.swcomponent.portinterface;

import autosar20.genericstructure.infrastructure.ARElement;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public abstract class PortInterface extends ARElement {
}
