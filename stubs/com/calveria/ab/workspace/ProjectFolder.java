package com.calveria.ab.workspace;

import autosar3x.util.Autosar3xPackage;
import autosar3x.util.Autosar3xResourceImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * Stand-in for the host tool's workspace: a project is a folder, and its models are the XMI files
 * in it (the stand-in for the tool's ARXML files), loaded into one ResourceSet per project.
 */
public final class ProjectFolder {

	/** The file extension of the model files. */
	public static final String EXTENSION = "xmi";

	private static final Map<File, IProject> PROJECTS = new HashMap<File, IProject>();
	private static final Map<IProject, ResourceSet> MODELS = new HashMap<IProject, ResourceSet>();

	static {
		// The packages of the releases are registered before any model is read.
		Releases.register();
	}

	private ProjectFolder() {
	}

	/**
	 * Opens the project of a folder and loads its model files, once per folder.
	 *
	 * @param folder the project folder
	 * @return the project
	 * @throws IOException when a model file cannot be read
	 */
	public static synchronized IProject open(File folder) throws IOException {
		File key = folder.getCanonicalFile();
		IProject project = PROJECTS.get(key);
		if (project == null) {
			project = (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
					(proxy, method, args) -> answer(proxy, key, method.getName(), args));
			ResourceSet set = new ResourceSetImpl();
			set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(EXTENSION, (Resource.Factory) ProjectFolder::createResource);
			File[] files = key.listFiles((dir, name) -> name.endsWith("." + EXTENSION));
			if (files != null) {
				java.util.Arrays.sort(files);
				for (File file : files) {
					Resource resource = set.getResource(URI.createFileURI(file.getPath()), true);
					resource.setTrackingModification(true);
				}
			}
			PROJECTS.put(key, project);
			MODELS.put(project, set);
		}
		return project;
	}

	/** A model file's resource: the 3.x resource for a file of the 3.x release. */
	private static Resource createResource(URI uri) {
		try {
			String text = new String(Files.readAllBytes(Paths.get(uri.toFileString())), StandardCharsets.UTF_8);
			if (text.contains("\"" + Autosar3xPackage.eNS_URI + "\"")) {
				return new Autosar3xResourceImpl(uri);
			}
		} catch (IOException e) {
			// A file that is not there yet is a new model: the plain resource.
		}
		return new ModelResource(uri);
	}

	/** The ResourceSet holding the models of a project opened here, null for another project. */
	public static ResourceSet getResourceSet(IProject project) {
		return MODELS.get(project);
	}

	/**
	 * Saves the models of a project that changed since they were loaded or last saved. As in the
	 * tool, a reference to an element that is in no model file any more is left out of the file,
	 * with one warning line for each.
	 *
	 * @return the number of files saved
	 */
	public static int saveChanged(IProject project) throws IOException {
		int saved = 0;
		for (Resource resource : MODELS.get(project).getResources()) {
			if (resource.isModified()) {
				int known = resource.getErrors().size();
				resource.save(Collections.singletonMap(XMLResource.OPTION_PROCESS_DANGLING_HREF, XMLResource.OPTION_PROCESS_DANGLING_HREF_RECORD));
				for (Resource.Diagnostic error : resource.getErrors().subList(known, resource.getErrors().size())) {
					System.out.println("warning: " + error.getLocation() + ": " + error.getMessage() + " The reference is left out.");
				}
				resource.setModified(false);
				saved++;
			}
		}
		return saved;
	}

	/**
	 * The short name of a model element, null when it has none.
	 */
	public static String shortName(EObject object) {
		EStructuralFeature feature = object.eClass().getEStructuralFeature("shortName");
		return feature == null ? null : (String) object.eGet(feature);
	}

	/**
	 * The qualified short-name path of a model element, such as /Pkg/Swc: the short names of the
	 * element and of its named containers.
	 */
	public static String qualifiedName(EObject object) {
		StringBuilder path = new StringBuilder();
		for (EObject o = object; o != null; o = o.eContainer()) {
			String name = shortName(o);
			if (name != null) {
				path.insert(0, "/" + name);
			}
		}
		return path.toString();
	}

	/**
	 * The first model element of a project whose qualified short-name path is the given one.
	 */
	public static EObject find(IProject project, String path) {
		return ModelResource.find(MODELS.get(project).getAllContents(), path, null);
	}

	/**
	 * A real Eclipse IProject implements its whole interface and is equal to another project of
	 * the same workspace path; this proxy answers only the listed methods, compares by identity
	 * and throws for the rest.
	 */
	private static Object answer(Object proxy, File folder, String method, Object[] args) {
		switch (method) {
		case "getName":
			return folder.getName();
		case "getLocation":
			return new Path(folder.getPath());
		case "getFullPath":
			return new Path("/" + folder.getName());
		// In Eclipse a closed project still exists but is not open; here all three only ask
		// whether the folder is a directory.
		case "isAccessible":
		case "isOpen":
		case "exists":
			return folder.isDirectory();
		case "getType":
			return IProject.PROJECT;
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "P/" + folder.getName();
		// Eclipse resources find adapters through the platform's adapter manager; here getAdapter
		// always gives null.
		case "getAdapter":
			return null;
		default:
			throw new UnsupportedOperationException("IProject." + method + " is not part of the workspace stand-in");
		}
	}
}
