package autosar3x.swcomponent.datatype.datatypes;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class OpaqueType extends PrimitiveType {
}
