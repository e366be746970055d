package com.calveria.ab.ata.editionutils;

import org.eclipse.ui.IStartup;

/**
 * Startup actions of the AutosarBuilder application
 */
public class Startup implements IStartup {

	/**
	 * Runs once after the workbench starts; it currently does nothing.
	 */
	@Override
	public void earlyStartup() {
	}

}
