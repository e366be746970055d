package autosar20.swcomponent.modedeclaration;

import autosar20.genericstructure.infrastructure.ARElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.0 metamodel. */
public class ModeDeclarationGroup extends ARElement {
	public EList<ModeDeclaration> getModeDeclarations() { return list("modeDeclarations"); }
}
