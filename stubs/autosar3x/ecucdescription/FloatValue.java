package autosar3x.ecucdescription;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class FloatValue extends ParameterValue {
	public Double getValue() { return get("value"); }
	public void setValue(Double value) { set("value", value); }
}
