package autosar21.swcomponent.internalbehavior.servercall.instanceref;

import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ServerCallPointOperation extends Autosar21Object {
}
