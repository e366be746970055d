package autosar20.swcomponent.internalbehavior.servercall;

import autosar20.genericstructure.infrastructure.Identifiable;
import autosar20.swcomponent.internalbehavior.RunnableEntity;
import autosar20.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;

import emfstub.Container;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public abstract class ServerCallPoint extends Identifiable {
	@Container("serverCallPoints") public RunnableEntity getRunnableEntity() { return get("runnableEntity"); }
	public void setRunnableEntity(RunnableEntity value) { set("runnableEntity", value); }
	public EList<ServerCallPointOperation> getOperations() { return list("operations"); }
	public double getTimeout() { return get("timeout"); }
	public void setTimeout(double value) { set("timeout", value); }
}
