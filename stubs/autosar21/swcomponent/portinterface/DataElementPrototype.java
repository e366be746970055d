package autosar21.swcomponent.portinterface;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.datatype.datatypes.Datatype;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class DataElementPrototype extends Identifiable {
	public Boolean getIsQueued() { return get("isQueued"); }
	public Datatype getType() { return get("type"); }
}
