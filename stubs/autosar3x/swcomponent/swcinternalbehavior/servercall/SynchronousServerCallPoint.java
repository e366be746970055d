package autosar3x.swcomponent.swcinternalbehavior.servercall;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class SynchronousServerCallPoint extends ServerCallPoint {
}
