package org.artop.ecl.emf.util;

import com.calveria.ab.workspace.ProjectFolder;

import java.util.ArrayList;
import java.util.List;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Stand-in for the platform library's EMF workspace helper: the model resources of a project.
 */
public final class EcorePlatformUtil {

	private EcorePlatformUtil() {
	}

	/**
	 * The project's model resources of a release: those whose root elements are of its namespace.
	 * None for a null release.
	 */
	public static List<Resource> getFilteredResources(IProject project, AutosarReleaseDescriptor release) {
		List<Resource> result = new ArrayList<Resource>();
		for (Resource resource : ProjectFolder.getResourceSet(project).getResources()) {
			if (release != null && !resource.getContents().isEmpty()
					&& release.getNamespace().equals(resource.getContents().get(0).eClass().getEPackage().getNsURI())) {
				result.add(resource);
			}
		}
		return result;
	}
}
