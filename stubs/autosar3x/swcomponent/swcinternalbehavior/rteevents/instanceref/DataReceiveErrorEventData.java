package autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref;

import autosar3x.swcomponent.components.RPortPrototype;
import autosar3x.swcomponent.portinterface.DataElementPrototype;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataReceiveErrorEvent;
import autosar3x.util.Autosar3xObject;

import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataReceiveErrorEventData extends Autosar3xObject {
	@Container("data") public DataReceiveErrorEvent getDataReceiveErrorEvent() { return get("dataReceiveErrorEvent"); }
	public void setDataReceiveErrorEvent(DataReceiveErrorEvent value) { set("dataReceiveErrorEvent", value); }
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
}
