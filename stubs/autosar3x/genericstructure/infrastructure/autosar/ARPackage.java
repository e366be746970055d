package autosar3x.genericstructure.infrastructure.autosar;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;
import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ARPackage extends Identifiable {
	public EList<ARElement> getElements() { return list("elements"); }
}
