package autosar40.util;

import emfstub.MetamodelBuilder;

import org.eclipse.emf.ecore.EPackage;

/** Stand-in for the AUTOSAR 4.0 metamodel: its package, registered under its namespace URI. */
public final class Autosar40Package {
	public static final String eNS_URI = "http://autosar.org/4.0";
	public static final EPackage eINSTANCE = MetamodelBuilder.build("autosar40", eNS_URI, Autosar40Factory.class, Autosar40Object.class);
}
