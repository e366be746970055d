/*
 * Its setFileMenus keeps nothing in this stub, unlike SWT's OleFrame, which stores the menus to
 * merge with the embedded object's menus.
 */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Stand-in for SWT's Windows-only OLE classes and for Excel: the frame that holds the client site.
 */
public class OleFrame extends Composite {

	public OleFrame(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}

	/** The window's menus are kept as they are: no Excel menus are merged in here. */
	public void setFileMenus(MenuItem[] fileMenus) {
	}
}
