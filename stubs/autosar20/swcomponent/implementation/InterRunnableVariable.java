package autosar20.swcomponent.implementation;

import autosar20.genericstructure.infrastructure.Identifiable;
import autosar20.swcomponent.internalbehavior.interrunnablecommunication.CommunicationApproachType;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class InterRunnableVariable extends Identifiable {
	public CommunicationApproachType getCommunicationApproach() { return get("communicationApproach"); }
	public void setCommunicationApproach(CommunicationApproachType value) { set("communicationApproach", value); }
}
