package autosar40.swcomponent.components;

/** Stand-in for the AUTOSAR 4.0 metamodel. */
public class AtomicSwComponentType extends SwComponentType {
}
