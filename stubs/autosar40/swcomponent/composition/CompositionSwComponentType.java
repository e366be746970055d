package autosar40.swcomponent.composition;

import autosar40.swcomponent.components.SwComponentType;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 4.0 metamodel. */
public class CompositionSwComponentType extends SwComponentType {
	public EList<SwComponentPrototype> getComponents() { return list("components"); }
}
