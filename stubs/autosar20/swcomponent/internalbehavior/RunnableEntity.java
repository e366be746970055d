package autosar20.swcomponent.internalbehavior;

import autosar20.genericstructure.infrastructure.Identifiable;
import autosar20.swcomponent.implementation.InterRunnableVariable;
import autosar20.swcomponent.internalbehavior.dataelements.DataReadAccess;
import autosar20.swcomponent.internalbehavior.dataelements.DataReceivePoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataWriteAccess;
import autosar20.swcomponent.internalbehavior.servercall.ServerCallPoint;

import emfstub.Container;
import emfstub.Ref;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class RunnableEntity extends Identifiable {
	@Container("runnables") public InternalBehavior getInternalBehavior() { return get("internalBehavior"); }
	public EList<ServerCallPoint> getServerCallPoints() { return list("serverCallPoints"); }
	public EList<DataReceivePoint> getDataReceivePoints() { return list("dataReceivePoints"); }
	public EList<DataSendPoint> getDataSendPoints() { return list("dataSendPoints"); }
	public EList<DataReadAccess> getDataReadAccesses() { return list("dataReadAccesses"); }
	public EList<DataWriteAccess> getDataWriteAccesses() { return list("dataWriteAccesses"); }
	@Ref public EList<InterRunnableVariable> getReadVariables() { return list("readVariables"); }
	@Ref public EList<InterRunnableVariable> getWrittenVariables() { return list("writtenVariables"); }
	public String getSymbol() { return get("symbol"); }
	public void setSymbol(String value) { set("symbol", value); }
}
