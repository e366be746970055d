package autosar20.swcomponent.datatype.datatypes;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public abstract class PrimitiveType extends Datatype {
}
