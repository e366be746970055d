package autosar21.swcomponent.internalbehavior.rteevents.instanceref;

import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.util.Autosar21Object;

import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class DataReceivedEventData extends Autosar21Object {
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	@Container("data") public DataReceivedEvent getDataReceivedEvent() { return get("dataReceivedEvent"); }
	public void setDataReceivedEvent(DataReceivedEvent value) { set("dataReceivedEvent", value); }
}
