package autosar21.swcomponent.datatype.computationmethod;

import autosar21.util.Autosar21Object;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CompuRationalCoeffs extends Autosar21Object {
	@Contained public CompuNominatorDenominator getCompuNumerator() { return get("compuNumerator"); }
	public void setCompuNumerator(CompuNominatorDenominator value) { set("compuNumerator", value); }
	@Contained public CompuNominatorDenominator getCompuDenominator() { return get("compuDenominator"); }
	public void setCompuDenominator(CompuNominatorDenominator value) { set("compuDenominator", value); }
}
