/*
 * Keeps its owning package under aRPackage.
 */
package autosar20.genericstructure.infrastructure;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.0 metamodel: the common supertype of the elements of a package. */
public abstract class ARElement extends Identifiable {
	@Container("elements") public ARPackage getARPackage() { return get("aRPackage"); }
	public void setARPackage(ARPackage value) { set("aRPackage", value); }
}
