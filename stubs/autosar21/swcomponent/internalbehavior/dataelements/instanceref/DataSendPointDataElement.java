package autosar21.swcomponent.internalbehavior.dataelements.instanceref;

import autosar21.swcomponent.components.PPortPrototype;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class DataSendPointDataElement extends Autosar21Object {
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	public PPortPrototype getPPortPrototype() { return get("pPortPrototype"); }
	public void setPPortPrototype(PPortPrototype value) { set("pPortPrototype", value); }
}
