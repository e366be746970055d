package autosar21.util;

import emfstub.StubObject;

/** Stand-in for the AUTOSAR 2.1 metamodel: the root of its classes. */
public abstract class Autosar21Object extends StubObject {
	protected Autosar21Object() { super(Autosar21Package.eINSTANCE); }
}
