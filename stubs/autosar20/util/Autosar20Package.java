package autosar20.util;

import emfstub.MetamodelBuilder;

import org.eclipse.emf.ecore.EPackage;

/** Stand-in for the AUTOSAR 2.0 metamodel: its package, registered under its namespace URI. */
public final class Autosar20Package {
	public static final String eNS_URI = "http://autosar.org/2.0";
	public static final EPackage eINSTANCE = MetamodelBuilder.build("autosar20", eNS_URI, Autosar20Factory.class, Autosar20Object.class);
}
