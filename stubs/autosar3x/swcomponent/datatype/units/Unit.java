package autosar3x.swcomponent.datatype.units;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class Unit extends ARElement {
	public Double getFactorSiToUnit() { return get("factorSiToUnit"); }
	public void setFactorSiToUnit(Double value) { set("factorSiToUnit", value); }
	public Double getOffsetSiToUnit() { return get("offsetSiToUnit"); }
	public void setOffsetSiToUnit(Double value) { set("offsetSiToUnit", value); }
	public PhysicalDimension getPhysicalDimension() { return get("physicalDimension"); }
	public void setPhysicalDimension(PhysicalDimension value) { set("physicalDimension", value); }
}
