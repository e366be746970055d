package autosar20.swcomponent.composition;

import autosar20.swcomponent.components.ComponentType;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class CompositionType extends ComponentType {
	public EList<ComponentPrototype> getComponents() { return list("components"); }
}
