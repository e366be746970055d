package autosar21.system.pdustructure;

import autosar21.system.systemsignal.SystemSignal;
import autosar21.util.Autosar21Object;

import java.math.BigInteger;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class SignalPosition extends Autosar21Object {
	public SystemSignal getSystemSignal() { return get("systemSignal"); }
	public BigInteger getStartPosition() { return get("startPosition"); }
	public ByteOrderEnum getPackingByteOrder() { return get("packingByteOrder"); }
}
