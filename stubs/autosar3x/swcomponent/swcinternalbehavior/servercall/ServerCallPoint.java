package autosar3x.swcomponent.swcinternalbehavior.servercall;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.servercall.instanceref.ServerCallPointOperation;

import emfstub.Container;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class ServerCallPoint extends Identifiable {
	@Container("serverCallPoints") public RunnableEntity getRunnableEntity() { return get("runnableEntity"); }
	public void setRunnableEntity(RunnableEntity value) { set("runnableEntity", value); }
	public EList<ServerCallPointOperation> getOperations() { return list("operations"); }
	public Double getTimeout() { return get("timeout"); }
	public void setTimeout(Double value) { set("timeout", value); }
}
