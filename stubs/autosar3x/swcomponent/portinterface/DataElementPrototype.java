package autosar3x.swcomponent.portinterface;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;
import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class DataElementPrototype extends Identifiable {
	/**
	 * This stub has no setType or setIsQueued, unlike the generated AUTOSAR 3.x metamodel, which
	 * has a setter for each single-valued feature.
	 */
	public ARElement getType() { return get("type"); }
	public Boolean getIsQueued() { return get("isQueued"); }
}
