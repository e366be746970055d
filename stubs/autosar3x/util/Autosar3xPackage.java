package autosar3x.util;

import emfstub.MetamodelBuilder;

import org.eclipse.emf.ecore.EPackage;

/** Stand-in for the AUTOSAR 3.x metamodel: its package, registered under its namespace URI. */
public final class Autosar3xPackage {
	public static final String eNS_URI = "http://autosar.org/3.x";
	public static final EPackage eINSTANCE = MetamodelBuilder.build("autosar3x", eNS_URI, Autosar3xFactory.class, Autosar3xObject.class);
}
