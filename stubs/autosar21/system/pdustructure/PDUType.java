package autosar21.system.pdustructure;

import autosar21.genericstructure.infrastructure.PackageableElement;

import java.math.BigInteger;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class PDUType extends PackageableElement {
	public BigInteger getPDULength() { return get("pDULength"); }
	public EList<SignalPosition> getIncludedSignals() { return list("includedSignals"); }
}
