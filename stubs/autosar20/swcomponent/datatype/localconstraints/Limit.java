package autosar20.swcomponent.datatype.localconstraints;

import autosar20.util.Autosar20Object;

/** Stand-in for the AUTOSAR 2.0 metamodel: a limit of a primitive type, its value kept as text. */
public class Limit extends Autosar20Object {
	public IntervalTypeEnum getIntervalType() { return get("intervalType"); }
	public void setIntervalType(IntervalTypeEnum value) { set("intervalType", value); }
	public String getText() { return get("text"); }
	public void setText(String value) { set("text", value); }
}
