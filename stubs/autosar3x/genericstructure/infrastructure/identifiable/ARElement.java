package autosar3x.genericstructure.infrastructure.identifiable;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;

import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class ARElement extends Identifiable {
	@Container("elements") public ARPackage getARPackage() { return get("aRPackage"); }
	public void setARPackage(ARPackage value) { set("aRPackage", value); }
}
