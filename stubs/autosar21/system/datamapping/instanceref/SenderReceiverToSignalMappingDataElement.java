package autosar21.system.datamapping.instanceref;

import autosar21.swcomponent.components.PortPrototype;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class SenderReceiverToSignalMappingDataElement extends Autosar21Object {
	public PortPrototype getPortPrototype() { return get("portPrototype"); }
	public DataElementPrototype getDataElement() { return get("dataElement"); }
}
