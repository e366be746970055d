package autosar21.swcomponent.datatype.computationmethod;

import autosar21.util.Autosar21Object;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class CompuNominatorDenominator extends Autosar21Object {
	public EList<String> getVs() { return list("vs"); }
}
