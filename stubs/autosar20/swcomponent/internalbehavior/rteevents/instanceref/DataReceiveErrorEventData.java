package autosar20.swcomponent.internalbehavior.rteevents.instanceref;

import autosar20.swcomponent.internalbehavior.rteevents.DataReceiveErrorEvent;
import autosar20.swcomponent.portinterface.DataElementPrototype;
import autosar20.util.Autosar20Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class DataReceiveErrorEventData extends Autosar20Object {
	@Container("data") public DataReceiveErrorEvent getDataReceiveErrorEvent() { return get("dataReceiveErrorEvent"); }
	public void setDataReceiveErrorEvent(DataReceiveErrorEvent value) { set("dataReceiveErrorEvent", value); }
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
}
