package autosar3x.ecucparameterdef;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModuleDef extends ARElement {
	public EList<ContainerDef> getContainers() { return list("containers"); }
}
