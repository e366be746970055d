package autosar21.genericstructure.infrastructure.autosar;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.genericstructure.infrastructure.PackageableElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ARPackage extends Identifiable {
	public EList<PackageableElement> getElements() { return list("elements"); }
}
