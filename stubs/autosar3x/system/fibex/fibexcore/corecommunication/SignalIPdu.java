package autosar3x.system.fibex.fibexcore.corecommunication;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class SignalIPdu extends ARElement {
	public Integer getLength() { return get("length"); }
	public EList<ISignalToIPduMapping> getSignalToPduMappings() { return list("signalToPduMappings"); }
}
