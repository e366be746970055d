package autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref;

import autosar3x.swcomponent.components.RPortPrototype;
import autosar3x.swcomponent.portinterface.DataElementPrototype;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataReceivedEvent;
import autosar3x.util.Autosar3xObject;

import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataReceivedEventData extends Autosar3xObject {
	@Container("data") public DataReceivedEvent getDataReceivedEvent() { return get("dataReceivedEvent"); }
	public void setDataReceivedEvent(DataReceivedEvent value) { set("dataReceivedEvent", value); }
	public DataElementPrototype getDataElementPrototype() { return get("dataElementPrototype"); }
	public void setDataElementPrototype(DataElementPrototype value) { set("dataElementPrototype", value); }
	public RPortPrototype getRPortPrototype() { return get("rPortPrototype"); }
	public void setRPortPrototype(RPortPrototype value) { set("rPortPrototype", value); }
}
