package autosar20.swcomponent.modedeclaration;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public enum ModeActivationKind implements Enumerator {
	/**
	 * Unlike an EMF-generated enum, this stub has no static lookup methods.
	 */
	ENTRY, EXIT;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
