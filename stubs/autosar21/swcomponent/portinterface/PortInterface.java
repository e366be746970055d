package autosar21.swcomponent.portinterface;

import autosar21.genericstructure.infrastructure.PackageableElement;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class PortInterface extends PackageableElement {
}
