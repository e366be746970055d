package autosar20.swcomponent.internalbehavior.dataelements.instanceref;

import autosar20.swcomponent.components.PPortPrototype;
import autosar20.swcomponent.portinterface.DataElementPrototype;
import autosar20.util.Autosar20Object;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class DataSendPointDataElement extends Autosar20Object {
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	public PPortPrototype getPPortPrototype() { return get("pPortPrototype"); }
	public void setPPortPrototype(PPortPrototype value) { set("pPortPrototype", value); }
}
