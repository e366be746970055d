/*
 * Holds elements under "elements".
 */
package autosar20.genericstructure.infrastructure;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ARPackage extends Identifiable {
	public EList<ARElement> getElements() { return list("elements"); }
}
