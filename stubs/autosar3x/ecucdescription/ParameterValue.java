package autosar3x.ecucdescription;

import autosar3x.ecucparameterdef.ConfigParameter;
import autosar3x.util.Autosar3xObject;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public abstract class ParameterValue extends Autosar3xObject {
	public ConfigParameter getDefinition() { return get("definition"); }
}
