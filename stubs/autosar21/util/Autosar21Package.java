package autosar21.util;

import emfstub.MetamodelBuilder;

import org.eclipse.emf.ecore.EPackage;

/** Stand-in for the AUTOSAR 2.1 metamodel: its package, registered under its namespace URI. */
public final class Autosar21Package {
	public static final String eNS_URI = "http://autosar.org/2.1";
	public static final EPackage eINSTANCE = MetamodelBuilder.build("autosar21", eNS_URI, Autosar21Factory.class, Autosar21Object.class);
}
