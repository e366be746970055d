package autosar3x.swcomponent.swcinternalbehavior.servercall;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class AsynchronousServerCallPoint extends ServerCallPoint {
}
