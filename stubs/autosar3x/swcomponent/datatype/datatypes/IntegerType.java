package autosar3x.swcomponent.datatype.datatypes;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class IntegerType extends PrimitiveType {
	@Contained public ARLimit getLowerLimit() { return get("lowerLimit"); }
	public void setLowerLimit(ARLimit value) { set("lowerLimit", value); }
	@Contained public ARLimit getUpperLimit() { return get("upperLimit"); }
	public void setUpperLimit(ARLimit value) { set("upperLimit", value); }
}
