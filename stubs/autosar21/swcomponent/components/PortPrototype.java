package autosar21.swcomponent.components;

import autosar21.genericstructure.infrastructure.Identifiable;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class PortPrototype extends Identifiable {
	@Container("ports") public ComponentType getComponentType() { return get("componentType"); }
}
