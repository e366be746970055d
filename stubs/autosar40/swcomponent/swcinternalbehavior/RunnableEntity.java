package autosar40.swcomponent.swcinternalbehavior;

import autosar40.util.Autosar40Object;

/** Stand-in for the AUTOSAR 4.0 metamodel. */
public class RunnableEntity extends Autosar40Object {
	public SwcInternalBehavior getSwcInternalBehavior() { return get("swcInternalBehavior"); }
	public void setSwcInternalBehavior(SwcInternalBehavior value) { set("swcInternalBehavior", value); }
}
