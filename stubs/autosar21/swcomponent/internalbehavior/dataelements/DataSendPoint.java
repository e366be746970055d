package autosar21.swcomponent.internalbehavior.dataelements;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.dataelements.instanceref.DataSendPointDataElement;

import emfstub.Contained;
import emfstub.Container;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class DataSendPoint extends Identifiable {
	@Container("dataSendPoints") public RunnableEntity getRunnableEntity() { return get("runnableEntity"); }
	public void setRunnableEntity(RunnableEntity value) { set("runnableEntity", value); }
	@Contained public DataSendPointDataElement getDataElement() { return get("dataElement"); }
	public void setDataElement(DataSendPointDataElement value) { set("dataElement", value); }
}
