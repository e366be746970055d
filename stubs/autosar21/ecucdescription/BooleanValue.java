package autosar21.ecucdescription;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class BooleanValue extends ParameterValue {
	public boolean getValue() { return get("value"); }
	public void setValue(boolean value) { set("value", value); }
}
