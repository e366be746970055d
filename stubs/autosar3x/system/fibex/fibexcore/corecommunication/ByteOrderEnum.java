package autosar3x.system.fibex.fibexcore.corecommunication;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 3.x metamodel: the byte order of a signal packed into an I-PDU. */
public enum ByteOrderEnum implements Enumerator {
	/**
	 * Unlike generated EMF enums, it lacks static get lookups.
	 */
	MOST_SIGNIFICANT_BYTE_FIRST("mostSignificantByteFirst"), MOST_SIGNIFICANT_BYTE_LAST("mostSignificantByteLast");

	private final String literal;

	ByteOrderEnum(String literal) { this.literal = literal; }

	public int getValue() { return ordinal(); }
	public String getName() { return literal; }
	public String getLiteral() { return literal; }
}
