package autosar21.swcomponent.internalbehavior.dataelements.instanceref;

import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class DataReceivePointDataElement extends Autosar21Object {
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
}
