package com.calveria.ab.common.ui;

/**
 * Stand-in for the host tool's page layout: tells whether its AUTOSAR explorer provides the
 * selection. Here that is the runner's explorer ({@code ScriptRunner}).
 */
public final class IABPageLayout {

	private static boolean aatExplorer;

	private IABPageLayout() {
	}

	public static boolean isAATExplorer() { return aatExplorer; }

	/** Set by the runner while its explorer provides the selection. */
	public static void setAATExplorer(boolean active) { aatExplorer = active; }
}
