package autosar21.swcomponent.datatype.datatypes;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class BooleanType extends PrimitiveType {
}
