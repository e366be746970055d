package autosar20.swcomponent.internalbehavior.servercall.instanceref;

import autosar20.util.Autosar20Object;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ServerCallPointOperation extends Autosar20Object {
}
