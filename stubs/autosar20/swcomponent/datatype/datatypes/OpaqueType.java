package autosar20.swcomponent.datatype.datatypes;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class OpaqueType extends PrimitiveType {
	public Integer getNumberOfBits() { return get("numberOfBits"); }
	public void setNumberOfBits(Integer value) { set("numberOfBits", value); }
}
