package autosar21.swcomponent.components;

import autosar21.genericstructure.infrastructure.PackageableElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class ComponentType extends PackageableElement {
	public EList<PortPrototype> getPorts() { return list("ports"); }
}
