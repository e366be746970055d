package autosar3x.swcomponent.swcinternalbehavior.servercall.instanceref;

import autosar3x.util.Autosar3xObject;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ServerCallPointOperation extends Autosar3xObject {
}
