package autosar21.swcomponent.modedeclaration;

import autosar21.genericstructure.infrastructure.PackageableElement;

import org.eclipse.emf.common.util.EList;

/** Stand-in for the AUTOSAR 2.1 metamodel. */
public class ModeDeclarationGroup extends PackageableElement {
	public EList<ModeDeclaration> getModeDeclarations() { return list("modeDeclarations"); }
}
