package autosar3x.system.fibex.fibexcore.corecommunication;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ISignalToIPduMapping extends Identifiable {
	public ISignal getSignal() { return get("signal"); }
	public Integer getStartPosition() { return get("startPosition"); }
	public ByteOrderEnum getPackingByteOrder() { return get("packingByteOrder"); }
}
