package com.calveria.ab.workspace;

/**
 * Stand-in for the host tool's workspace: registers the EPackage of each stand-in AUTOSAR release
 * under its namespace URI, so that model files of any release load.
 */
final class Releases {

	private Releases() {
	}

	static void register() {
		autosar3x.util.Autosar3xPackage.eINSTANCE.getName();
		autosar20.util.Autosar20Package.eINSTANCE.getName();
		autosar21.util.Autosar21Package.eINSTANCE.getName();
		autosar40.util.Autosar40Package.eINSTANCE.getName();
	}
}
