package autosar21.swcomponent.composition;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.components.ComponentType;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ComponentPrototype extends Identifiable {
	public ComponentType getType() { return get("type"); }
	public void setType(ComponentType value) { set("type", value); }
}
