package autosar40.swcomponent.components;

import autosar40.util.Autosar40Object;

/** Stand-in for the AUTOSAR 4.0 metamodel. */
public abstract class SwComponentType extends Autosar40Object {
}
