package autosar40.swcomponent.composition;

import autosar40.swcomponent.components.SwComponentType;
import autosar40.util.Autosar40Object;

/** Stand-in for the AUTOSAR 4.0 metamodel. */
public class SwComponentPrototype extends Autosar40Object {
	public SwComponentType getType() { return get("type"); }
	public void setType(SwComponentType value) { set("type", value); }
}
