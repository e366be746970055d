package com.calveria.ab.common30.utils;

import autosar3x.genericstructure.infrastructure.identifiable.Identifiable;

import com.calveria.ab.workspace.ProjectFolder;

/**
 * Stand-in for the host tool's 3.x naming helper.
 */
public final class IdentifiableUtil30 {

	private IdentifiableUtil30() {
	}

	/** The qualified short-name path of an element, such as /Pkg/Sub/Name; empty for null. */
	public static String getFullyQualifiedName(Identifiable identifiable) {
		return ProjectFolder.qualifiedName(identifiable);
	}
}
