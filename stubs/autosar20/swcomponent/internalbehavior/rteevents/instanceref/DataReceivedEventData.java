package autosar20.swcomponent.internalbehavior.rteevents.instanceref;

import autosar20.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar20.swcomponent.portinterface.DataElementPrototype;
import autosar20.util.Autosar20Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class DataReceivedEventData extends Autosar20Object {
	@Container("data") public DataReceivedEvent getDataReceivedEvent() { return get("dataReceivedEvent"); }
	public void setDataReceivedEvent(DataReceivedEvent value) { set("dataReceivedEvent", value); }
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
}
