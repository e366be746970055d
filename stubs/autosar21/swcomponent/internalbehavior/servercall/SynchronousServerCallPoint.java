package autosar21.swcomponent.internalbehavior.servercall;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class SynchronousServerCallPoint extends ServerCallPoint {
}
