package autosar3x.swcomponent.components;

import autosar3x.swcomponent.portinterface.PortInterface;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class RPortPrototype extends PortPrototype {
	public PortInterface getRequiredInterface() { return get("requiredInterface"); }
	public void setRequiredInterface(PortInterface value) { set("requiredInterface", value); }
}
