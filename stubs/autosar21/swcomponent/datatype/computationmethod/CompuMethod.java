package autosar21.swcomponent.datatype.computationmethod;

import autosar21.genericstructure.infrastructure.PackageableElement;
import autosar21.swcomponent.datatype.units.Unit;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CompuMethod extends PackageableElement {
	public Unit getUnit() { return get("unit"); }
	public void setUnit(Unit value) { set("unit", value); }
	@Contained public Compu getCompuInternalToPhys() { return get("compuInternalToPhys"); }
	@Contained public Compu getCompuPhysToInternal() { return get("compuPhysToInternal"); }
	public void setCompuPhysToInternal(Compu value) { set("compuPhysToInternal", value); }
}
