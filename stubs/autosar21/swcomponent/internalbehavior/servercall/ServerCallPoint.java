package autosar21.swcomponent.internalbehavior.servercall;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;

import emfstub.Container;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class ServerCallPoint extends Identifiable {
	public EList<ServerCallPointOperation> getOperations() { return list("operations"); }
	@Container("serverCallPoints") public RunnableEntity getRunnableEntity() { return get("runnableEntity"); }
	public void setRunnableEntity(RunnableEntity value) { set("runnableEntity", value); }
	public Double getTimeout() { return get("timeout"); }
	public void setTimeout(Double value) { set("timeout", value); }
}
