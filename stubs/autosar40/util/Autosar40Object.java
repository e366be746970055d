package autosar40.util;

import emfstub.StubObject;

/** Stand-in for the AUTOSAR 4.0 metamodel: the root of its classes. */
public abstract class Autosar40Object extends StubObject {
	protected Autosar40Object() { super(Autosar40Package.eINSTANCE); }
}
