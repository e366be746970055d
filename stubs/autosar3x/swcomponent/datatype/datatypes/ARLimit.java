package autosar3x.swcomponent.datatype.datatypes;

import autosar3x.util.Autosar3xObject;

/** Stand-in for the AUTOSAR 3.x metamodel: a limit of an integer or real type. */
public class ARLimit extends Autosar3xObject {
	public String getValue() { return get("value"); }
	public void setValue(String value) { set("value", value); }
}
