package autosar3x.util;

import com.calveria.ab.workspace.ModelResource;

import org.eclipse.emf.common.util.URI;

/**
 * Stand-in for the resource of AUTOSAR 3.x model files: {@code getEObject("/Pkg/Name?type=Unit")}
 * finds the element of that qualified name and type.
 */
public class Autosar3xResourceImpl extends ModelResource {

	public Autosar3xResourceImpl(URI uri) {
		super(uri);
	}
}
