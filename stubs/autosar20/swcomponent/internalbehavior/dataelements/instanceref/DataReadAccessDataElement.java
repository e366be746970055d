package autosar20.swcomponent.internalbehavior.dataelements.instanceref;

import autosar20.swcomponent.components.RPortPrototype;
import autosar20.swcomponent.portinterface.DataElementPrototype;
import autosar20.util.Autosar20Object;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class DataReadAccessDataElement extends Autosar20Object {
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
}
