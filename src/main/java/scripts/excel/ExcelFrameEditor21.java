/*
 * Exports the PDUs of one AUTOSAR 2.1 package to a temporary semicolon-separated file and shows it
 * in a blocking Excel view. run gathers the PDUTypes from the selected package, or from the
 * package of a selected PDU. It writes one row per PDU followed by one row per included signal in
 * start-position order. It then opens ExcelView, which calls back into format to style the sheet.
 * The temporary file is deleted once the view closes.
 */
package scripts.excel;

import autosar21.ecucdescription.Container;
import autosar21.ecucparameterdef.ConfigParameter;
import autosar21.ecucparameterdef.ParamConfContainerDef;
import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.system.pdustructure.PDUType;
import autosar21.system.pdustructure.SignalPosition;
import autosar21.system.systemsignal.SystemSignal;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.ole.win32.OleAutomation;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;

public class ExcelFrameEditor21 implements IActionScript, IExcelEditor {

	HashMap<String, Container> containerMap = new HashMap<String, Container>();

	HashMap<ConfigParameter, Integer> parametersMap = new HashMap<ConfigParameter, Integer>();

	ExcelView excelView;

	ParamConfContainerDef pcd;

	@Override
	public void initialize(ActionScriptContext sc) {
		sc.setLabel("View PDUs with Excel");
		sc.setCategory("Edition Utilities");
	}

	@Override
	public boolean isActivable(ActionScriptContext sc) {
		// Offered for either an ARPackage or a PDUType selection.
		if (!sc.selectionMatches(ARPackage.class) && !sc.selectionMatches(PDUType.class))
			return false;
		else
			return true;
	}

	@Override
	public void release(ActionScriptContext context) {
	}

	@Override
	public boolean run(ActionScriptContext sc) {
		ARPackage arp;
		if (sc.selectionMatches(PDUType.class)) {
			// A selected PDU widens the export to every PDU in its owning package.
			arp = ((PDUType) sc.getSelection()).getARPackage();
		} else
			arp = (ARPackage) sc.getSelection();
		System.out.println("arp" + arp);

		List<PDUType> lst = new ArrayList<PDUType>();
		// Only direct elements of the package are scanned; elements of other kinds are skipped.
		for (Object o : arp.getElements()) {
			if (o instanceof PDUType) {
				lst.add((PDUType) o);
			}
		}

		File ff;
		try {
			// If the temp file cannot be created, the action returns false before any view opens.
			ff = File.createTempFile("ex_", ".csv");
		} catch (Exception e) {
			System.out.println("Exception=" + e);
			return false;
		}
		String fileName = ff.getAbsolutePath();

		// Five header columns; a PDU row fills A (name) and E (length), and a signal row fills B
		// to D, so signals appear under their PDU.
		OutputStream f = fopenw(fileName);
		fwrite(f, "PDU Type;");
		fwrite(f, "SystemSignal;");
		fwrite(f, "Signal Start Position;");
		fwrite(f, "Signal Length;");
		fwrite(f, "PDU Length;");
		fwrite(f, "\n");
		for (PDUType pdu : lst) {
			fwrite(f, pdu.getShortName() + ";");
			fwrite(f, ";");
			fwrite(f, ";");
			fwrite(f, ";");
			fwrite(f, pdu.getPDULength() + ";");
			fwrite(f, "\n");
			// Sorts a copy so the model's own list of included signals keeps its order.
			List<SignalPosition> lst2 = new ArrayList<SignalPosition>(pdu.getIncludedSignals());
			Collections.sort(lst2, new Comparator<SignalPosition>() {
				@Override
				public int compare(SignalPosition sp1, SignalPosition sp2) {
					// Ascending by start position; for example, signals starting at 8 and 0 are
					// written as 0, then 8.
					return sp1.getStartPosition().intValue() - sp2.getStartPosition().intValue();
				}
			});
			for (SignalPosition sp : lst2) {
				SystemSignal ss = sp.getSystemSignal();
				fwrite(f, ";");
				fwrite(f, ss.getShortName() + ";");
				fwrite(f, sp.getStartPosition() + ";");
				fwrite(f, ss.getSignalLength() + ";");
				fwrite(f, "\n");
			}
		}
		// The buffered stream must be closed before ExcelView reads the file, or the last rows may
		// not yet be on disk.
		fclose(f);

		excelView = new ExcelView(this, fileName);
		excelView.setBlockOnOpen(true); // if true then excelView.open() is blockant
		excelView.open();

		// Reached only after the user closes the view, so the file is deleted only after Excel has
		// finished with it.
		excelView.dispose();
		ff.delete();

		return true;
	}

	@Override
	public void format(ExcelView v) {
		// Styles the sheet through OLE: it sets the header-row orientation, autofits columns A to
		// X, fixes A at width 10, highlights the PDU name column A and the PDU length column E,
		// and colours the header row.
		OleAutomation automation = new OleAutomation(v.getClientSite());
		ExcelOle excelOle = new ExcelOle();

		// ExcelOle.Excel is a wrapper to work on
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		ExcelOle.Range r = w.range("1:1");
		r.orientation(82);
		r = w.range("A:X");
		r.columnsAutoFit();
		r = w.range("A:A");
		r.columnWidth(10);
		r.fontColor(ExcelOle.Color.blue);
		r.bold();
		r = w.range("E:E");
		r.fontColor(ExcelOle.Color.blue);
		r.color(ExcelOle.Color.yellow);
		r.bold();
		r = w.range("1:1");
		r.fontColor(ExcelOle.Color.blue);
		r.bold();
		r.color(ExcelOle.Color.lightturquoise);
		x.dispose();
	}

	@Override
	public void update(ExcelView v) {
		System.out.println("Warning : update feature not yet implemented for PDUs");
	}

	/**
	 * Returns null instead of throwing when the file cannot be opened.
	 */
	public OutputStream fopenw(String fileName) {
		OutputStream o;
		try {
			File f = new File(fileName);
			o = new BufferedOutputStream(new FileOutputStream(f));
		} catch (Exception e) {
			return null;
		}
		return o;
	}

	/**
	 * Encodes with the platform default charset and returns 0 whether or not the write succeeds.
	 */
	public int fwrite(OutputStream o, String text) {
		byte b[] = text.getBytes();
		try {
			o.write(b);
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}

	public void fclose(OutputStream o) {
		try {
			o.close();
		} catch (Exception e) {
			return;
		}
		return;
	}

	@Override
	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}
}
