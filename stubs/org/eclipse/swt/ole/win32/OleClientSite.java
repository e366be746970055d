package org.eclipse.swt.ole.win32;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for SWT's Windows-only OLE classes and for Excel: the site opens a CSV file as Excel
 * opens it (cells split at ';', rows at CRLF) and shows its one sheet as a grid whose cells the user
 * edits; a cell with a list validation takes only a value of its list. It keeps every format it is
 * given per cell, and prints to standard output, the printer not being here.
 */
public class OleClientSite extends Composite {
	/** An area's end that reaches the end of the sheet (whole rows or whole columns). */
	static final int ALL = Integer.MAX_VALUE;
	private static final Pattern CORNER = Pattern.compile("([A-Z]*)([0-9]*)");
	private static final int SPARE_ROWS = 20, SPARE_COLUMNS = 2;
	/** Excel's palette, by ColorIndex from 1 to 56. */
	private static final int[] PALETTE = { 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF,
			0x00FFFF, 0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080, 0x9999FF, 0x993366,
			0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF, 0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080,
			0x800000, 0x008080, 0x0000FF, 0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
			0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696, 0x003366, 0x339966, 0x003300,
			0x333300, 0x993300, 0x993366, 0x333399, 0x333333 };

	/** Column 0 holds the row numbers; sheet column c is table column c + 1. */
	private final Table table;
	/** Every format given, in order: {area, name, value}; the last one covering a cell holds. */
	private final List<Object[]> formats = new ArrayList<>();
	private final int[] active = { 0, 0 };
	private Font bold;

	public OleClientSite(Composite parent, int style, File file) {
		super(parent, style);
		setLayout(new FillLayout());
		table = new Table(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.addListener(SWT.MouseDown, this::click);
		// Cells are edited one by one: no row stays selected over the cells' colours.
		table.addListener(SWT.Selection, e -> table.deselectAll());
		table.addListener(SWT.FocusIn, e -> table.deselectAll());
		addListener(SWT.Dispose, e -> { if (bold != null) bold.dispose(); });
		open(file);
	}

	/** At least the size of a small Excel window, so that the sheet shows more than a few rows. */
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);
		return new Point(Math.max(size.x, 800), Math.max(size.y, 500));
	}

	public int doVerb(int verb) {
		return 0;
	}

	public int queryStatus(int cmd) {
		return cmd == OLE.OLECMDID_PRINT ? OLE.OLECMDF_SUPPORTED | OLE.OLECMDF_ENABLED : 0;
	}

	/** Printing writes the sheet's rows to standard output, cells separated by tabs. */
	public int exec(int cmdID, int options, Variant in, Variant out) {
		if (cmdID == OLE.OLECMDID_PRINT) {
			int[] used = used();
			for (int r = 0; r < used[0]; r++) {
				StringJoiner row = new StringJoiner("\t");
				for (int c = 0; c < used[1]; c++) row.add(cell(r, c));
				System.out.println(row);
			}
		}
		return 0;
	}

	/** Nothing is active in place here; also called once the window has closed. */
	public void deactivateInPlaceClient() {
	}

	/** The value of a format (such as Validation or Interior.ColorIndex) on a cell such as C2, or null. */
	public Object format(String cell, String name) {
		int[] a = area(cell);
		return format(a[0], a[1], name);
	}

	/** Rows and columns from 0, {first row, first column, last row, last column}, of A1, A2:F7, A:F or 1:1. */
	static int[] area(String address) {
		int[] a = { ALL, ALL, 0, 0 };
		for (String corner : address.toUpperCase().split(":")) {
			Matcher m = CORNER.matcher(corner.trim());
			m.matches();
			int col = 0;
			for (char ch : m.group(1).toCharArray()) col = col * 26 + ch - 'A' + 1;
			int row = m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2));
			a[0] = Math.min(a[0], row == 0 ? 0 : row - 1);
			a[1] = Math.min(a[1], col == 0 ? 0 : col - 1);
			a[2] = Math.max(a[2], row == 0 ? ALL : row - 1);
			a[3] = Math.max(a[3], col == 0 ? ALL : col - 1);
		}
		return a;
	}

	/** Opens the file as the sheet, in place of the one shown. */
	void open(File file) {
		String text = null;
		try {
			text = Files.readString(file.toPath(), Charset.defaultCharset());
		} catch (IOException e) {
			SWT.error(SWT.ERROR_IO, e);
		}
		table.removeAll();
		for (TableColumn c : table.getColumns()) c.dispose();
		formats.clear();
		String[] rows = text.split("\r\n");
		for (int r = 0; r < rows.length; r++) {
			String[] cells = rows[r].split(";", -1);
			for (int c = 0; c < cells.length; c++) if (!cells[c].isEmpty()) put(r, c, cells[c]);
		}
		int[] used = used();
		put(used[0] + SPARE_ROWS - 1, used[1] + SPARE_COLUMNS - 1, "");
		for (TableColumn c : table.getColumns()) c.pack();
	}

	String cell(int row, int col) {
		return row < table.getItemCount() && col + 1 < table.getColumnCount() ? table.getItem(row).getText(col + 1) : "";
	}

	/** Puts the area on the clipboard as Excel does: cells joined by tabs, each row ended by CRLF. */
	void copy(int[] a) {
		int[] used = used();
		StringBuilder text = new StringBuilder();
		for (int r = a[0]; r <= (a[2] == ALL ? used[0] - 1 : a[2]); r++) {
			for (int c = a[1]; c <= (a[3] == ALL ? used[1] - 1 : a[3]); c++) text.append(c > a[1] ? "\t" : "").append(cell(r, c));
			text.append("\r\n");
		}
		Clipboard clipboard = new Clipboard(getDisplay());
		clipboard.setContents(new Object[] { text.toString() }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	/** Pastes the clipboard's text (tabs and CRLF) at the active cell. */
	void paste() {
		Clipboard clipboard = new Clipboard(getDisplay());
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		String[] rows = text == null ? new String[0] : text.split("\r\n");
		for (int r = 0; r < rows.length; r++) {
			String[] cells = rows[r].split("\t", -1);
			for (int c = 0; c < cells.length; c++) put(active[0] + r, active[1] + c, cells[c]);
		}
	}

	/** Keeps a format given to an area and shows it on the grid's cells that show it. */
	void format(int[] a, String name, Object value) {
		formats.add(new Object[] { a, name, value });
		for (int c = a[1]; c <= a[3] && c + 1 < table.getColumnCount(); c++) {
			if (name.equals("ColumnWidth")) table.getColumn(c + 1).setWidth((Integer) value * 7 + 5);
			if (name.equals("AutoFit")) table.getColumn(c + 1).pack();
			for (int r = a[0]; r <= a[2] && r < table.getItemCount(); r++) paint(r, c);
		}
	}

	Object format(int row, int col, String name) {
		for (int i = formats.size() - 1; i >= 0; i--) {
			Object[] f = formats.get(i);
			int[] a = (int[]) f[0];
			if (f[1].equals(name) && a[0] <= row && row <= a[2] && a[1] <= col && col <= a[3]) return f[2];
		}
		return null;
	}

	private void paint(int row, int col) {
		TableItem item = table.getItem(row);
		item.setBackground(col + 1, color(format(row, col, "Interior.ColorIndex")));
		item.setForeground(col + 1, color(format(row, col, "Font.ColorIndex")));
		if (bold == null) {
			FontData data = table.getFont().getFontData()[0];
			bold = new Font(getDisplay(), data.getName(), data.getHeight(), SWT.BOLD);
		}
		item.setFont(col + 1, Boolean.TRUE.equals(format(row, col, "Font.Bold")) ? bold : null);
	}

	private static Color color(Object index) {
		if (!(index instanceof Integer i) || i < 1 || i > PALETTE.length) return null;
		int rgb = PALETTE[i - 1];
		return new Color(rgb >> 16, rgb >> 8 & 0xFF, rgb & 0xFF);
	}

	/** The number of rows and columns up to the last cell that holds a value. */
	private int[] used() {
		int[] used = { 0, 0 };
		for (int r = 0; r < table.getItemCount(); r++)
			for (int c = 1; c < table.getColumnCount(); c++)
				if (!table.getItem(r).getText(c).isEmpty()) {
					used[0] = r + 1;
					used[1] = Math.max(used[1], c);
				}
		return used;
	}

	private void put(int row, int col, String value) {
		while (table.getColumnCount() < col + 2) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			int n = table.getColumnCount() - 1;
			column.setText(n == 0 ? "" : n <= 26 ? "" + (char) ('A' + n - 1) : "" + (char) ('A' + (n - 1) / 26 - 1) + (char) ('A' + (n - 1) % 26));
			column.setWidth(60);
		}
		while (table.getItemCount() < row + 1) new TableItem(table, SWT.NONE).setText(0, "" + (table.getItemCount()));
		table.getItem(row).setText(col + 1, value);
	}

	/** A click on a cell opens an editor on it. */
	private void click(Event e) {
		Point p = new Point(e.x, e.y);
		for (int r = table.getTopIndex(); r < table.getItemCount(); r++)
			for (int c = 1; c < table.getColumnCount(); c++)
				if (table.getItem(r).getBounds(c).contains(p)) {
					edit(r, c - 1);
					return;
				}
	}

	/**
	 * Edits a cell: Enter or leaving the cell keeps the value, Escape drops it. A cell with a list
	 * validation offers its list and keeps only a value of it (or nothing).
	 */
	private void edit(int row, int col) {
		active[0] = row;
		active[1] = col;
		String list = (String) format(row, col, "Validation");
		List<String> values = list == null ? null : Arrays.asList(list.split("[;,]"));
		Control editor;
		if (values == null) {
			editor = new Text(table, SWT.NONE);
			((Text) editor).setText(cell(row, col));
		} else {
			CCombo combo = new CCombo(table, SWT.NONE);
			combo.setItems(values.toArray(new String[0]));
			combo.setText(cell(row, col));
			editor = combo;
		}
		TableEditor tableEditor = new TableEditor(table);
		tableEditor.grabHorizontal = true;
		tableEditor.horizontalAlignment = SWT.LEFT;
		tableEditor.minimumWidth = values == null ? 0 : 100;
		tableEditor.setEditor(editor, table.getItem(row), col + 1);
		Listener done = new Listener() {
			public void handleEvent(Event e) {
				if (e.type == SWT.Traverse && e.detail != SWT.TRAVERSE_ESCAPE || editor.isDisposed() || editor.getData() != null) return;
				editor.setData(Boolean.TRUE);
				String value = editor instanceof Text t ? t.getText() : ((CCombo) editor).getText();
				if (e.type != SWT.Traverse && (values == null || value.isEmpty() || values.contains(value))) put(row, col, value);
				else if (e.type != SWT.Traverse) getDisplay().beep();
				tableEditor.dispose();
				editor.dispose();
			}
		};
		for (int type : new int[] { SWT.DefaultSelection, SWT.Selection, SWT.FocusOut, SWT.Traverse }) editor.addListener(type, done);
		editor.setFocus();
	}
}
