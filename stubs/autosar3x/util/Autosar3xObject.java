package autosar3x.util;

import emfstub.StubObject;

/** Stand-in for the AUTOSAR 3.x metamodel: the root of its classes. */
public abstract class Autosar3xObject extends StubObject {
	protected Autosar3xObject() { super(Autosar3xPackage.eINSTANCE); }
}
