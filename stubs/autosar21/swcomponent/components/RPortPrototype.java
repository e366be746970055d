package autosar21.swcomponent.components;

import autosar21.swcomponent.portinterface.PortInterface;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class RPortPrototype extends PortPrototype {
	public PortInterface getRequiredInterface() { return get("requiredInterface"); }
}
