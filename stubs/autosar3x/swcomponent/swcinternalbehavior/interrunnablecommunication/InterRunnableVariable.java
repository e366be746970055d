package autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class InterRunnableVariable extends Identifiable {
	public CommunicationApproachType getCommunicationApproach() { return get("communicationApproach"); }
	public void setCommunicationApproach(CommunicationApproachType value) { set("communicationApproach", value); }
}
