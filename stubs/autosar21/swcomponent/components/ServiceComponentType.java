package autosar21.swcomponent.components;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ServiceComponentType extends AtomicSoftwareComponentType {
}
