package autosar3x.swcomponent.composition;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.components.ComponentType;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ComponentPrototype extends Identifiable {
	public ComponentType getType() { return get("type"); }
	public void setType(ComponentType value) { set("type", value); }
}
