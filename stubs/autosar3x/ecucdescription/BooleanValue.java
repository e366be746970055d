package autosar3x.ecucdescription;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class BooleanValue extends ParameterValue {
	public Boolean getValue() { return get("value"); }
	public void setValue(Boolean value) { set("value", value); }
}
