package autosar21.swcomponent.internalbehavior;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.internalbehavior.dataelements.DataReadAccess;
import autosar21.swcomponent.internalbehavior.dataelements.DataReceivePoint;
import autosar21.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar21.swcomponent.internalbehavior.dataelements.DataWriteAccess;
import autosar21.swcomponent.internalbehavior.interrunnablecommunication.InterRunnableVariable;
import autosar21.swcomponent.internalbehavior.modedeclarationgroup.ModeSwitchPoint;
import autosar21.swcomponent.internalbehavior.servercall.ServerCallPoint;

import emfstub.Container;
import emfstub.Ref;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class RunnableEntity extends Identifiable {
	@Container("runnables") public InternalBehavior getInternalBehavior() { return get("internalBehavior"); }
	public EList<ServerCallPoint> getServerCallPoints() { return list("serverCallPoints"); }
	public EList<DataSendPoint> getDataSendPoints() { return list("dataSendPoints"); }
	public EList<DataReceivePoint> getDataReceivePoints() { return list("dataReceivePoints"); }
	public EList<DataReadAccess> getDataReadAccesses() { return list("dataReadAccesses"); }
	public EList<DataWriteAccess> getDataWriteAccesses() { return list("dataWriteAccesses"); }
	public EList<ModeSwitchPoint> getModeSwitchPoints() { return list("modeSwitchPoints"); }
	@Ref public EList<InterRunnableVariable> getReadVariables() { return list("readVariables"); }
	@Ref public EList<InterRunnableVariable> getWrittenVariables() { return list("writtenVariables"); }
	public String getSymbol() { return get("symbol"); }
	public void setSymbol(String value) { set("symbol", value); }
}
