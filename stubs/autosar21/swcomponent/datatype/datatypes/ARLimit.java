package autosar21.swcomponent.datatype.datatypes;

import autosar21.swcomponent.datatype.localconstraints.IntervalTypeEnum;
import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ARLimit extends Autosar21Object {
	public String getValue() { return get("value"); }
	public void setValue(String value) { set("value", value); }
	public IntervalTypeEnum getIntervalType() { return get("intervalType"); }
	public void setIntervalType(IntervalTypeEnum value) { set("intervalType", value); }
}
