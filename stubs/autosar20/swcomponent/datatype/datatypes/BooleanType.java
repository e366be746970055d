package autosar20.swcomponent.datatype.datatypes;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class BooleanType extends PrimitiveType {
}
