package autosar3x.ecucdescription;

import autosar3x.ecucparameterdef.ModuleDef;
import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModuleConfiguration extends ARElement {
	public ModuleDef getDefinition() { return get("definition"); }
	public EList<Container> getContainers() { return list("containers"); }
}
