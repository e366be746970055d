package autosar3x.swcomponent.portinterface;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class SenderReceiverInterface extends ARElement {
	public Boolean getIsService() { return get("isService"); }
	public EList<DataElementPrototype> getDataElements() { return list("dataElements"); }
}
