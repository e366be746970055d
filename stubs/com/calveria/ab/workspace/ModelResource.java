package com.calveria.ab.workspace;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Stand-in for the host tool's model files: an XMI file whose elements are referred to by their
 * qualified short-name path, such as {@code /Pkg/Swc}, optionally followed by {@code ?type=Name}
 * to ask for an element of that type. Elements without a short name keep EMF's positional
 * fragments.
 */
public class ModelResource extends XMIResourceImpl {

	public ModelResource(URI uri) {
		super(uri);
	}

	@Override
	public String getURIFragment(EObject object) {
		String path = ProjectFolder.qualifiedName(object);
		if (ProjectFolder.shortName(object) != null && find(getAllContents(), path, null) == object) {
			return path;
		}
		return super.getURIFragment(object);
	}

	@Override
	public EObject getEObject(String fragment) {
		if (fragment.startsWith("/") && !fragment.startsWith("//")) {
			int query = fragment.indexOf("?type=");
			EObject object = query < 0 ? find(getAllContents(), fragment, null)
					: find(getAllContents(), fragment.substring(0, query), fragment.substring(query + 6));
			// Only a root's index, such as /0, is left to EMF; a name not found yet is a forward reference.
			if (object != null || !fragment.matches("/\\d+(/.*)?")) {
				return object;
			}
		}
		return super.getEObject(fragment);
	}

	/**
	 * The first element with a short name whose qualified path is the given one and, when a type
	 * name is given, whose type or one of its supertypes has that name.
	 */
	static EObject find(TreeIterator<?> contents, String path, String type) {
		while (contents.hasNext()) {
			Object o = contents.next();
			if (o instanceof EObject) {
				EObject object = (EObject) o;
				if (ProjectFolder.shortName(object) != null && path.equals(ProjectFolder.qualifiedName(object))
						&& (type == null || isA(object.eClass(), type))) {
					return object;
				}
			}
		}
		return null;
	}

	private static boolean isA(EClass eClass, String type) {
		if (eClass.getName().equals(type)) {
			return true;
		}
		for (EClass superType : eClass.getEAllSuperTypes()) {
			if (superType.getName().equals(type)) {
				return true;
			}
		}
		return false;
	}
}
