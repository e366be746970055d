package autosar21.swcomponent.datatype.localconstraints;

import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class Limit extends Autosar21Object {
	public String getText() { return get("text"); }
	public void setText(String value) { set("text", value); }
	public IntervalTypeEnum getIntervalType() { return get("intervalType"); }
	public void setIntervalType(IntervalTypeEnum value) { set("intervalType", value); }
}
