package autosar3x.system.fibex.fibexcore.corecommunication;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ISignal extends ARElement {
	public ARElement getSystemSignal() { return get("systemSignal"); }
}
