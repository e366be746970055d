package autosar21.swcomponent.portinterface;

import autosar21.genericstructure.infrastructure.Identifiable;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class OperationPrototype extends Identifiable {
	public EList<ArgumentPrototype> getArguments() { return list("arguments"); }
}
