package autosar3x.swcomponent.components;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class SensorActuatorSoftwareComponentType extends AtomicSoftwareComponentType {
}
