package autosar21.system.datamapping;

import autosar21.system.SystemMapping;
import autosar21.system.datamapping.instanceref.SenderReceiverToSignalMappingDataElement;
import autosar21.system.systemsignal.SystemSignal;

import emfstub.Contained;
import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class SenderReceiverToSignalMapping extends DataMapping {
	@Container("dataMappings") public SystemMapping getSystemMapping() { return get("systemMapping"); }
	@Contained public SenderReceiverToSignalMappingDataElement getDataElement() { return get("dataElement"); }
	public SystemSignal getSignal() { return get("signal"); }
}
