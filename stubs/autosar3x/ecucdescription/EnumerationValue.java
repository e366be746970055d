package autosar3x.ecucdescription;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class EnumerationValue extends ParameterValue {
	public String getValue() { return get("value"); }
	public void setValue(String value) { set("value", value); }
}
