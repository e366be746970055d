package org.eclipse.swt.ole.win32;

/**
 * Stand-in for SWT's Windows-only OLE classes and for Excel: the OLE constants the Excel window
 * uses, with Windows' values.
 */
public final class OLE {
	public static final int OLEVERB_SHOW = -1;
	public static final int OLECMDID_PRINT = 6;
	public static final int OLECMDF_SUPPORTED = 1;
	public static final int OLECMDF_ENABLED = 2;
	public static final int OLECMDEXECOPT_PROMPTUSER = 1;

	private OLE() {
	}
}
