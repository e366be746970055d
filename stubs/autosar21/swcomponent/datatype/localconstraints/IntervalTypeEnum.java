package autosar21.swcomponent.datatype.localconstraints;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 2.1 metamodel: the kind of a limit. */
public enum IntervalTypeEnum implements Enumerator {
	CLOSED, OPEN, INFINITE;

	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
	/**
	 * As in EMF-generated enums, an unknown literal gives null; getByName and get(int) are not
	 * declared here.
	 */
	public static IntervalTypeEnum get(String literal) { for (IntervalTypeEnum v : values()) { if (v.getLiteral().equals(literal)) { return v; } } return null; }
}
