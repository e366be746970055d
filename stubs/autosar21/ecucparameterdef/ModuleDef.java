package autosar21.ecucparameterdef;

import autosar21.genericstructure.infrastructure.PackageableElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModuleDef extends PackageableElement {
	public EList<ContainerDef> getContainers() { return list("containers"); }
}
