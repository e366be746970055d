package autosar21.swcomponent.portinterface;

import org.eclipse.emf.common.util.Enumerator;

/** Stand-in for the AUTOSAR 2.1 metamodel: the direction of an operation's argument. */
public enum DirectionKind implements Enumerator {
	IN, OUT, INOUT;
	public int getValue() { return ordinal(); }
	public String getName() { return name(); }
	public String getLiteral() { return name(); }
}
