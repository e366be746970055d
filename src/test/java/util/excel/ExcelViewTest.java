/*
 * Runs a minimal sheet editor through a real Excel window. The editor writes a two-row CSV, opens
 * it and blocks, and on update copies a range to the clipboard, so the tests can check printing
 * and typed edits from the outside.
 */
package util.excel;

import static org.junit.Assert.assertEquals;
import static util.excel.ExcelUser.excel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.junit.Test;

public class ExcelViewTest {

	/** A sheet editor as the scripts' editors are: writes a CSV, opens it, reads its rows back on update. */
	static class SheetEditor implements IExcelEditor {
		String copied;

		public void format(ExcelView v) {
			ExcelOle.Excel x = new ExcelOle().new Excel(new OleAutomation(v.getClientSite()));
			// B2:B3 accept only YES or NO, which is why typing MAYBE leaves YES in the test below.
			x.activeSheet().range("B2:B3").validateList("YES;NO;");
			x.dispose();
		}

		public void update(ExcelView v) {
			ExcelOle.Excel x = new ExcelOle().new Excel(new OleAutomation(v.getClientSite()));
			x.activeSheet().range("A2:C3").copy();
			// The copied range is read back as text from the clipboard.
			copied = (String) new Clipboard(v.getShell().getDisplay()).getContents(TextTransfer.getInstance());
			x.cutCopyMode();
			x.dispose();
		}

		public int fillCsv(OutputStream f, int nbLines) {
			// Each line ends with ';' and CRLF; nbLines is ignored, and the two written lines are
			// returned.
			TempFileUtil.fwrite(f, "Name;Read;\r\nr1;YES;\r\n");
			return 2;
		}

		Void open() throws Exception {
			File file = File.createTempFile("sheet", ".csv");
			file.deleteOnExit();
			OutputStream f = TempFileUtil.fopenw(file.getAbsolutePath());
			fillCsv(f, 0);
			TempFileUtil.fclose(f);
			ExcelView view = new ExcelView(this, file.getAbsolutePath());
			// open returns only after the window is closed, so play's step must close it.
			view.setBlockOnOpen(true);
			view.open();
			view.dispose();
			return null;
		}
	}

	@Test
	public void printWritesTheSheetsRows() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ExcelUser.play(new SheetEditor()::open, excel(u -> {
				u.print();
				u.close();
			}));
		} finally {
			System.setOut(out);
		}
		// Print writes tab-separated rows to standard output, and the empty third column gives no
		// trailing tab.
		assertEquals("Name\tRead" + System.lineSeparator() + "r1\tYES" + System.lineSeparator(), printed.toString());
	}

	@Test
	public void editsReachUpdateThroughTheClipboard() throws Exception {
		SheetEditor editor = new SheetEditor();
		ExcelUser.play(editor::open, excel(u -> {
			u.type("B2", "MAYBE");
			assertEquals("YES", u.cell("B2"));
			u.type("B2", "NO");
			u.type("A3", "r2");
			u.update();
			u.close();
		}));
		// A2:C3 copies three columns, so each row ends with a tab for the empty C cell and then
		// CRLF.
		assertEquals("r1\tNO\t\r\nr2\t\t\r\n", editor.copied);
	}
}
