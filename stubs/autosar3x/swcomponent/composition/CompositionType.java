package autosar3x.swcomponent.composition;

import autosar3x.swcomponent.components.ComponentType;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class CompositionType extends ComponentType {
	public EList<ComponentPrototype> getComponents() { return list("components"); }
}
