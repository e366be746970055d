package autosar21.genericstructure.infrastructure;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel: an element that lives in an ARPackage. */
public abstract class PackageableElement extends Identifiable {
	@Container("elements") public ARPackage getARPackage() { return get("aRPackage"); }
	public void setARPackage(ARPackage value) { set("aRPackage", value); }
}
