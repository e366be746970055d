package autosar20.swcomponent.internalbehavior.servercall;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class AsynchronousServerCallPoint extends ServerCallPoint {
}
