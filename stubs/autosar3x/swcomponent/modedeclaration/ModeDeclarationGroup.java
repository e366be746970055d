package autosar3x.swcomponent.modedeclaration;

import autosar3x.genericstructure.infrastructure.identifiable.ARElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 3.x metamodel. */
public class ModeDeclarationGroup extends ARElement {
	public EList<ModeDeclaration> getModeDeclarations() { return list("modeDeclarations"); }
}
