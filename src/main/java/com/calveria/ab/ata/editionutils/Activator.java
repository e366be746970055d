/*
 * Plug-in class that holds the plug-in identifier and a helper that turns a plug-in relative image
 * path into an image descriptor. The path is resolved from the class path root, so icons/a.gif is
 * looked up as /icons/a.gif.
 */
package com.calveria.ab.ata.editionutils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin {

	/** The plug-in ID. */
	public static final String PLUGIN_ID = "com.calveria.ab.ata.editionutils";

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path. The
	 * image is read through the plug-in's class loader, so it is found with or without a running
	 * OSGi framework.
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return ImageDescriptor.createFromURL(Activator.class.getResource("/" + path));
	}
}
