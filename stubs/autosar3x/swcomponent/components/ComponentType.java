package autosar3x.swcomponent.components;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class ComponentType extends ARElement {
	public EList<PortPrototype> getPorts() { return list("ports"); }
}
