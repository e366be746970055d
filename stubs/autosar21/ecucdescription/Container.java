package autosar21.ecucdescription;

import autosar21.ecucparameterdef.ParamConfContainerDef;
import autosar21.genericstructure.infrastructure.Identifiable;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class Container extends Identifiable {
	public ParamConfContainerDef getDefinition() { return get("definition"); }
	@emfstub.Container("containers") public ModuleConfiguration getModuleConfiguration() { return eContainer() instanceof Container parent ? parent.getModuleConfiguration() : get("moduleConfiguration"); }
	public EList<Container> getSubContainers() { return list("subContainers"); }
	public EList<ParameterValue> getParameterValues() { return list("parameterValues"); }
}
