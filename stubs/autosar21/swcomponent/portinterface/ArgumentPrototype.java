package autosar21.swcomponent.portinterface;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.datatype.datatypes.Datatype;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ArgumentPrototype extends Identifiable {
	public Datatype getType() { return get("type"); }
	public DirectionKind getDirection() { return get("direction"); }
}
