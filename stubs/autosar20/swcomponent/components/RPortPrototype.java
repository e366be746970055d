package autosar20.swcomponent.components;

import autosar20.swcomponent.portinterface.PortInterface;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class RPortPrototype extends PortPrototype {
	public PortInterface getRequiredInterface() { return get("requiredInterface"); }
}
