package autosar21.swcomponent.datatype.datatypes;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CharType extends PrimitiveType {
	public String getEncoding() { return get("encoding"); }
	public void setEncoding(String value) { set("encoding", value); }
}
