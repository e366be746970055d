package autosar3x.ecucdescription;

import java.math.BigInteger;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class IntegerValue extends ParameterValue {
	public BigInteger getValue() { return get("value"); }
	public void setValue(BigInteger value) { set("value", value); }
}
