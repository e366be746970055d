package autosar21.swcomponent.internalbehavior.rteevents.instanceref;

import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.internalbehavior.rteevents.DataReceiveErrorEvent;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.util.Autosar21Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class DataReceiveErrorEventData extends Autosar21Object {
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	@Container("data") public DataReceiveErrorEvent getDataReceiveErrorEvent() { return get("dataReceiveErrorEvent"); }
	public void setDataReceiveErrorEvent(DataReceiveErrorEvent value) { set("dataReceiveErrorEvent", value); }
}
