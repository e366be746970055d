package com.calveria.ab.compatibility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Stand-in for the host tool's EMF helper: finds the instances of a type in a model.
 */
public final class EObjectUtil {

	private EObjectUtil() {
	}

	/**
	 * Every instance of a type, subtypes included, in the model context of an object: its
	 * ResourceSet, else its Resource, else its containment tree, in model order.
	 *
	 * @param context an object of the model
	 * @param type the type looked for
	 * @param resolve whether proxies are resolved on the way
	 * @return the instances
	 */
	public static <T> List<T> getAllInstancesInContextOf(EObject context, Class<T> type, boolean resolve) {
		Resource resource = context.eResource();
		Object scope = resource == null ? EcoreUtil.getRootContainer(context)
				: resource.getResourceSet() != null ? resource.getResourceSet() : resource;
		List<T> result = new ArrayList<T>();
		collect(EcoreUtil.getAllContents(Collections.singleton(scope), resolve), type, result);
		return result;
	}

	/**
	 * Every instance of a type, subtypes included, contained directly or indirectly in an object.
	 *
	 * @param root the object searched
	 * @param type the type looked for
	 * @return the instances
	 */
	public static <T> List<T> getAllInstancesOf(EObject root, Class<T> type) {
		List<T> result = new ArrayList<T>();
		collect(root.eAllContents(), type, result);
		return result;
	}

	private static <T> void collect(Iterator<?> objects, Class<T> type, List<T> result) {
		while (objects.hasNext()) {
			Object object = objects.next();
			if (type.isInstance(object)) {
				result.add(type.cast(object));
			}
		}
	}
}
