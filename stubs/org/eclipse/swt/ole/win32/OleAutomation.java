package org.eclipse.swt.ole.win32;

import java.io.File;
import java.util.List;

/**
 * Stand-in for SWT's Windows-only OLE classes and for Excel: an Excel object (the workbook of a
 * client site, the application, the active sheet, a range or a part of one) answering the names the
 * Excel window's code sends, on the site's one sheet. Names are looked up regardless of case, as OLE
 * does; formats set on a range are kept per cell by the site.
 */
public class OleAutomation {
	/** The names answered; a name's id is its index. */
	private static final List<String> NAMES = List.of("Application", "CutCopyMode", "Workbooks", "Open", "ActiveSheet",
			"Range", "Copy", "Paste", "Text", "ColumnWidth", "Interior", "Font", "ColorIndex", "Size", "Bold",
			"HorizontalAlignment", "Orientation", "AddComment", "Comment", "Visible", "EntireColumn", "AutoFit",
			"Validation", "Delete", "Add");

	private final OleClientSite site;
	/** Workbook, Application, Workbooks, ActiveSheet, Range, or the range's Interior, Font, Comment or Validation. */
	private final String kind;
	/** The range's cells, null above ranges. */
	private final int[] area;

	public OleAutomation(OleClientSite clientSite) {
		this(clientSite, "Workbook", null);
	}

	private OleAutomation(OleClientSite site, String kind, int[] area) {
		this.site = site;
		this.kind = kind;
		this.area = area;
	}

	/** The id of the first name, or null when the name is not known. */
	public int[] getIDsOfNames(String[] names) {
		// Gives a one-element array for the first name only, unlike SWT, which returns an id for
		// each name passed, the member's and its named parameters'.
		for (int id = 0; id < NAMES.size(); id++) if (NAMES.get(id).equalsIgnoreCase(names[0])) return new int[] { id };
		return null;
	}

	public Variant getProperty(int dispIdMember) {
		return getProperty(dispIdMember, new Variant[0]);
	}

	/** Range takes one address (A1, A2:F7, A:F, 1:1) or two corners. */
	public Variant getProperty(int dispIdMember, Variant[] rgvarg) {
		String name = NAMES.get(dispIdMember);
		switch (name) {
		case "Application", "Workbooks", "ActiveSheet", "Interior", "Font", "Comment", "Validation":
			return new Variant(new OleAutomation(site, name, area));
		case "Range":
			String address = rgvarg[0].getString() + (rgvarg.length > 1 ? ":" + rgvarg[1].getString() : "");
			return new Variant(new OleAutomation(site, name, OleClientSite.area(address)));
		case "EntireColumn":
			return new Variant(new OleAutomation(site, "Range", new int[] { 0, area[1], OleClientSite.ALL, area[3] }));
		case "Text":
			return new Variant(site.cell(area[0], area[1]));
		default:
			return null;
		}
	}

	/** Keeps the value on the range's cells, under the name, prefixed by the part (Font.Bold). */
	public boolean setProperty(int dispIdMember, Variant[] rgvarg) {
		// CutCopyMode on the application: there is no copy marquee to cancel here.
		if (area != null) site.format(area, (kind.equals("Range") ? "" : kind + ".") + NAMES.get(dispIdMember), rgvarg[0].value);
		// Always true, even when nothing is kept, unlike SWT, which returns false when the
		// property call fails.
		return true;
	}

	public Variant invoke(int dispIdMember) {
		return invoke(dispIdMember, new Variant[0]);
	}

	public Variant invoke(int dispIdMember, Variant[] rgvarg) {
		switch (NAMES.get(dispIdMember)) {
		case "Open":
			site.open(new File(rgvarg[0].getString()));
			return new Variant(new OleAutomation(site, "Workbook", null));
		case "Copy":
			site.copy(area);
			return new Variant(true);
		case "Paste":
			site.paste();
			return new Variant(true);
		case "AddComment":
			site.format(area, "Comment", rgvarg[0].value);
			return new Variant(new OleAutomation(site, "Comment", area));
		case "Delete": // Validation.Delete, the only Delete called
			site.format(area, "Validation", null);
			return new Variant(true);
		// Any Add becomes a list validation whatever its Type, unlike Excel, where the Type
		// chooses between lists, number, date and other checks.
		case "Add":
			// Validation.Add(Type, AlertStyle, Operator, Formula1): type 3 is a list, Formula1 its values.
			site.format(area, "Validation", rgvarg[3].value);
			return new Variant(true);
		default:
			return null;
		}
	}

	/**
	 * Nothing is held to release, unlike SWT's dispose, which releases the COM dispatch interface.
	 */
	public void dispose() {
	}
}
