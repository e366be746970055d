package autosar20.swcomponent.datatype.datatypes;

import autosar20.swcomponent.datatype.localconstraints.Limit;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class IntegerType extends PrimitiveType {
	@Contained public Limit getLowerLimit() { return get("lowerLimit"); }
	public void setLowerLimit(Limit value) { set("lowerLimit", value); }
	@Contained public Limit getUpperLimit() { return get("upperLimit"); }
	public void setUpperLimit(Limit value) { set("upperLimit", value); }
}
