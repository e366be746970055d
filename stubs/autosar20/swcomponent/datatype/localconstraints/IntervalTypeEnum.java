package autosar20.swcomponent.datatype.localconstraints;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public enum IntervalTypeEnum implements Enumerator {
	/**
	 * Unlike an EMF-generated enum, this has no lookup by name or value.
	 */
	CLOSED, OPEN, INFINITE;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
	/** The literal of that text, null for any other text. */
	public static IntervalTypeEnum get(String literal) { for (IntervalTypeEnum e : values()) { if (e.getLiteral().equals(literal)) { return e; } } return null; }
}
