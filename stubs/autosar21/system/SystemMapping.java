package autosar21.system;

import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.system.datamapping.DataMapping;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class SystemMapping extends PackageableElement {
	public EList<DataMapping> getDataMappings() { return list("dataMappings"); }
}
