package autosar21.swcomponent.composition;

import autosar21.swcomponent.components.ComponentType;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CompositionType extends ComponentType {
	public EList<ComponentPrototype> getComponents() { return list("components"); }
}
