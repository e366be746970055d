package autosar21.ecucparameterdef;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ParamConfContainerDef extends ContainerDef {
	public EList<ConfigParameter> getParameters() { return list("parameters"); }
	public EList<ContainerDef> getSubContainers() { return list("subContainers"); }
}
