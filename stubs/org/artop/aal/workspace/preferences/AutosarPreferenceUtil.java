package org.artop.aal.workspace.preferences;

import autosar3x.util.Autosar3xReleaseDescriptor;

import com.calveria.ab.workspace.ProjectFolder;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Stand-in for the AUTOSAR platform library's project preferences: a project's AUTOSAR release is
 * the one of its models.
 */
public final class AutosarPreferenceUtil {

	private AutosarPreferenceUtil() {
	}

	/**
	 * The release of the project's first model, by the namespace of its root element; null when
	 * the project has no model or its release has no descriptor here (only 3.x has one).
	 */
	public static AutosarReleaseDescriptor getAutosarRelease(IProject project) {
		for (Resource resource : ProjectFolder.getResourceSet(project).getResources()) {
			for (EObject root : resource.getContents()) {
				String namespace = root.eClass().getEPackage().getNsURI();
				return Autosar3xReleaseDescriptor.INSTANCE.getNamespace().equals(namespace) ? Autosar3xReleaseDescriptor.INSTANCE : null;
			}
		}
		return null;
	}
}
