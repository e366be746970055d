package autosar21.ecucdescription;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class FloatValue extends ParameterValue {
	public Double getValue() { return get("value"); }
	public void setValue(Double value) { set("value", value); }
}
