package autosar20.swcomponent.components;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class SensorActuatorSoftwareComponentType extends AtomicSoftwareComponentType {
}
