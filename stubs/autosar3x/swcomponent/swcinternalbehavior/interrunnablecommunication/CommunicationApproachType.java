package autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public enum CommunicationApproachType implements Enumerator {
	/**
	 * Unlike EMF-generated enums, this stub has no static get, getByName or VALUES lookups.
	 */
	EXPLICIT, IMPLICIT;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
