package autosar3x.swcomponent.swcinternalbehavior.dataelements;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref.DataSendPointDataElement;

import emfstub.Contained;
import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataSendPoint extends Identifiable {
	@Container("dataSendPoints") public RunnableEntity getRunnableEntity() { return get("runnableEntity"); }
	public void setRunnableEntity(RunnableEntity value) { set("runnableEntity", value); }
	@Contained public DataSendPointDataElement getDataElement() { return get("dataElement"); }
	public void setDataElement(DataSendPointDataElement value) { set("dataElement", value); }
}
