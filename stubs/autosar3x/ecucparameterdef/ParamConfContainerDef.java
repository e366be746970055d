package autosar3x.ecucparameterdef;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ParamConfContainerDef extends ContainerDef {
	public EList<ConfigParameter> getParameters() { return list("parameters"); }
	public EList<ContainerDef> getSubContainers() { return list("subContainers"); }
}
