package autosar3x.ecucdescription;

import autosar3x.ecucparameterdef.ContainerDef;
import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class Container extends Identifiable {
	public ContainerDef getDefinition() { return get("definition"); }
	@emfstub.Container("containers") public ModuleConfiguration getModuleConfiguration() { return eContainer() instanceof Container parent ? parent.getModuleConfiguration() : get("moduleConfiguration"); }
	public EList<Container> getSubContainers() { return list("subContainers"); }
	public EList<ParameterValue> getParameterValues() { return list("parameterValues"); }
}
