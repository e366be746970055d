package autosar21.system.pdustructure;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 2.1 metamodel: the byte order a signal is packed in. */
public enum ByteOrderEnum implements Enumerator {
	MOST_SIGNIFICANT_BYTE_FIRST, MOST_SIGNIFICANT_BYTE_LAST;
	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
