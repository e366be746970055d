package autosar21.swcomponent.datatype.datatypes;

import autosar21.swcomponent.measurementandcalibration.datadefproperties.SwDataDefProps;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class PrimitiveType extends Datatype {
	@Contained public SwDataDefProps getSwDataDefProps() { return get("swDataDefProps"); }
	public void setSwDataDefProps(SwDataDefProps value) { set("swDataDefProps", value); }
}
