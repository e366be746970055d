package autosar21.ecucdescription;

import autosar21.ecucparameterdef.ModuleDef;
import autosar21.genericstructure.infrastructure.PackageableElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModuleConfiguration extends PackageableElement {
	public ModuleDef getDefinition() { return get("definition"); }
	public EList<Container> getContainers() { return list("containers"); }
}
