package autosar21.swcomponent.internalbehavior.interrunnablecommunication;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 2.1 metamodel: how runnables access an inter-runnable variable. */
public enum CommunicationApproachType implements Enumerator {
	/**
	 * Only the Enumerator methods are declared here; EMF-generated enums also have static
	 * get(String), getByName and get(int).
	 */
	EXPLICIT, IMPLICIT;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
