package autosar20.swcomponent.components;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class AtomicSoftwareComponentType extends ComponentType {
	public EList<PortPrototype> getPorts() { return list("ports"); }
}
