package autosar3x.swcomponent.swcinternalbehavior.dataelements;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref.DataReadAccessDataElement;

import emfstub.Contained;
import emfstub.Container;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataReadAccess extends Identifiable {
	@Container("dataReadAccesses") public RunnableEntity getRunnableEntity() { return get("runnableEntity"); }
	public void setRunnableEntity(RunnableEntity value) { set("runnableEntity", value); }
	@Contained public DataReadAccessDataElement getDataElement() { return get("dataElement"); }
	public void setDataElement(DataReadAccessDataElement value) { set("dataElement", value); }
}
