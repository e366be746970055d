package autosar21.swcomponent.datatype.computationmethod;

import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class CompuScaleContents extends Autosar21Object {
}
