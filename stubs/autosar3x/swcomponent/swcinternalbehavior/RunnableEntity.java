package autosar3x.swcomponent.swcinternalbehavior;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataReadAccess;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataReceivePoint;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataSendPoint;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataWriteAccess;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.InterRunnableVariable;
import autosar3x.swcomponent.swcinternalbehavior.servercall.ServerCallPoint;

import emfstub.Container;
import emfstub.Ref;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class RunnableEntity extends Identifiable {
	@Container("runnables") public InternalBehavior getInternalBehavior() { return get("internalBehavior"); }
	public void setInternalBehavior(InternalBehavior value) { set("internalBehavior", value); }
	public EList<ServerCallPoint> getServerCallPoints() { return list("serverCallPoints"); }
	public EList<DataReceivePoint> getDataReceivePoints() { return list("dataReceivePoints"); }
	public EList<DataSendPoint> getDataSendPoints() { return list("dataSendPoints"); }
	public EList<DataReadAccess> getDataReadAccesses() { return list("dataReadAccesses"); }
	public EList<DataWriteAccess> getDataWriteAccesses() { return list("dataWriteAccesses"); }
	@Ref public EList<InterRunnableVariable> getReadVariables() { return list("readVariables"); }
	@Ref public EList<InterRunnableVariable> getWrittenVariables() { return list("writtenVariables"); }
}
