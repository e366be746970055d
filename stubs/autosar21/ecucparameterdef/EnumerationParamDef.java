package autosar21.ecucparameterdef;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class EnumerationParamDef extends ConfigParameter {
	public EList<EnumerationLiteralDef> getLiterals() { return list("literals"); }
}
