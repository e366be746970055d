package autosar3x.ecucparameterdef;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class EnumerationParamDef extends ConfigParameter {
	public EList<EnumerationLiteralDef> getLiterals() { return list("literals"); }
}
