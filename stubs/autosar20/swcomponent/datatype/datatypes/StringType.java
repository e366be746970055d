package autosar20.swcomponent.datatype.datatypes;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class StringType extends PrimitiveType {
	public String getEncoding() { return get("encoding"); }
	public void setEncoding(String value) { set("encoding", value); }
	public Integer getMaxNumberOfChars() { return get("maxNumberOfChars"); }
	public void setMaxNumberOfChars(Integer value) { set("maxNumberOfChars", value); }
}
