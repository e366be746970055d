package autosar21.swcomponent.internalbehavior.interrunnablecommunication;

import autosar21.genericstructure.infrastructure.Identifiable;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class InterRunnableVariable extends Identifiable {
	public CommunicationApproachType getCommunicationApproach() { return get("communicationApproach"); }
	public void setCommunicationApproach(CommunicationApproachType value) { set("communicationApproach", value); }
}
