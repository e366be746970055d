package autosar20.util;

import emfstub.StubObject;

/** Stand-in for the AUTOSAR 2.0 metamodel: the root of its classes. */
public abstract class Autosar20Object extends StubObject {
	protected Autosar20Object() { super(Autosar20Package.eINSTANCE); }
}
