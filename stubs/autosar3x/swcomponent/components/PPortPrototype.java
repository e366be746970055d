package autosar3x.swcomponent.components;

import autosar3x.swcomponent.portinterface.PortInterface;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class PPortPrototype extends PortPrototype {
	public PortInterface getProvidedInterface() { return get("providedInterface"); }
	public void setProvidedInterface(PortInterface value) { set("providedInterface", value); }
}
