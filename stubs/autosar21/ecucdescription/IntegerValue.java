package autosar21.ecucdescription;

import java.math.BigInteger;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class IntegerValue extends ParameterValue {
	public BigInteger getValue() { return get("value"); }
	public void setValue(BigInteger value) { set("value", value); }
}
