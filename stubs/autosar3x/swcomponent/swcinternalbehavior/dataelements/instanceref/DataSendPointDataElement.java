package autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref;

import autosar3x.swcomponent.components.PPortPrototype;
import autosar3x.swcomponent.portinterface.DataElementPrototype;
import autosar3x.util.Autosar3xObject;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataSendPointDataElement extends Autosar3xObject {
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	public PPortPrototype getPPortPrototype() { return get("pPortPrototype"); }
	public void setPPortPrototype(PPortPrototype value) { set("pPortPrototype", value); }
}
