package autosar21.ecucdescription;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class EnumerationValue extends ParameterValue {
	public String getValue() { return get("value"); }
	public void setValue(String value) { set("value", value); }
}
