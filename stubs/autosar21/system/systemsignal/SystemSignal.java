package autosar21.system.systemsignal;

import autosar21.genericstructure.infrastructure.PackageableElement;

import java.math.BigInteger;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class SystemSignal extends PackageableElement {
	public BigInteger getSignalLength() { return get("signalLength"); }
	public Boolean getNeedsUpdateIndication() { return get("needsUpdateIndication"); }
}
