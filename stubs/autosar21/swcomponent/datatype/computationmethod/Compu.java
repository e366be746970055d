package autosar21.swcomponent.datatype.computationmethod;

import autosar21.util.Autosar21Object;

import emfstub.Contained;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class Compu extends Autosar21Object {
	@Contained public CompuContent getCompuContentType() { return get("compuContentType"); }
	public void setCompuContentType(CompuContent value) { set("compuContentType", value); }
}
