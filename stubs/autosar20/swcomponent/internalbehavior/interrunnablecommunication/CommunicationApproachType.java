package autosar20.swcomponent.internalbehavior.interrunnablecommunication;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public enum CommunicationApproachType implements Enumerator {
	/**
	 * Unlike an EMF-generated enum, this stub has no static lookup methods.
	 */
	EXPLICIT, IMPLICIT;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
