package autosar21.ecucdescription;

import autosar21.ecucparameterdef.ConfigParameter;
import autosar21.util.Autosar21Object;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public abstract class ParameterValue extends Autosar21Object {
	public ConfigParameter getDefinition() { return get("definition"); }
}
