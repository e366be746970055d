/*
 * Exports every sender-receiver interface in the package that owns the selected one (AUTOSAR 3.0)
 * to a temporary semicolon-separated file. The file is shown in a blocking Excel view, styled
 * through format, and deleted after the view closes. Each interface gets a row with its name in A
 * and its service flag in E. Then comes one row per data element, with name, type and queued flag
 * in B to D.
 */
package scripts.excel;

import autosar3x.ecucdescription.Container;
import autosar3x.ecucparameterdef.ConfigParameter;
import autosar3x.ecucparameterdef.ParamConfContainerDef;
import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.swcomponent.portinterface.DataElementPrototype;
import autosar3x.swcomponent.portinterface.SenderReceiverInterface;

import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;

/*
 * Excel Editor for SenderReceiver Interfaces - AB script for AutoSAR 3.0
 */

public class ExcelInterfaceEditor30 implements IActionScript, IExcelEditor {

	HashMap<String, Container> containerMap = new HashMap<String, Container>();

	HashMap<ConfigParameter, Integer> parametersMap = new HashMap<ConfigParameter, Integer>();

	ExcelView excelView;

	ParamConfContainerDef pcd;

	@Override
	public void initialize(ActionScriptContext sc) {
		sc.setLabel("Edit with Excel");
		sc.setCategory("");
	}

	@Override
	public boolean isActivable(ActionScriptContext sc) {
		// Offered only when a SenderReceiverInterface is selected, which run relies on when it
		// casts the selection.
		if (!sc.selectionMatches(SenderReceiverInterface.class))
			return false;
		else
			return true;
	}

	@Override
	public void release(ActionScriptContext context) {

	}

	@Override
	public boolean run(ActionScriptContext sc) {
		SenderReceiverInterface SR = (SenderReceiverInterface) sc.getSelection();
		// Every sibling interface in the owning package is exported, not just the selected one.
		ARPackage arp = SR.getARPackage();

		List<SenderReceiverInterface> lst = new ArrayList<SenderReceiverInterface>();
		for (Object o : arp.getElements()) {
			if (o instanceof SenderReceiverInterface) {
				lst.add((SenderReceiverInterface) o);
			}
		}

		File ff;
		try {
			// If the temp file cannot be created, the action returns false before anything is
			// written or shown.
			ff = File.createTempFile("ex_", ".csv");
		} catch (Exception e) {
			System.out.println("Exception=" + e);
			return false;
		}
		String fileName = ff.getAbsolutePath();

		OutputStream f = fopenw(fileName);
		fwrite(f, "SenderReceiver Interface;");
		fwrite(f, "DataElementPrototype;");
		fwrite(f, "Type;");
		fwrite(f, "IsQueued;");
		fwrite(f, "Is Service;");
		fwrite(f, "\n");

		for (SenderReceiverInterface SRInterface : lst) {
			// The interface row leaves B to D empty so that the service flag falls in column E.
			fwrite(f, SRInterface.getShortName() + ";");
			fwrite(f, ";");
			fwrite(f, ";");
			fwrite(f, ";");
			if (SRInterface.getIsService() != null)
				fwrite(f, SRInterface.getIsService() + ";");
			else {
				SRInterface.getIsService();
				fwrite(f, Boolean.getBoolean("") + ";");
			}
			fwrite(f, "\n");

			EList<DataElementPrototype> lst2 = SRInterface.getDataElements();
			for (DataElementPrototype dataElementPrototype : lst2) {
				fwrite(f, ";");
				fwrite(f, dataElementPrototype.getShortName() + ";");
				// A missing type still writes an empty cell, so the queued flag stays in column D.
				if (dataElementPrototype.getType() != null)
					fwrite(f, dataElementPrototype.getType().getShortName() + ";");
				else
					fwrite(f, ";");
				if (dataElementPrototype.getIsQueued() != null)
					fwrite(f, dataElementPrototype.getIsQueued() + ";");
				else {
					dataElementPrototype.getIsQueued();
					fwrite(f, Boolean.getBoolean("") + ";");
				}
				fwrite(f, "\n");
			}
		}

		// Closing flushes the buffered stream before ExcelView reads the file.
		fclose(f);

		excelView = new ExcelView(this, fileName);
		excelView.setBlockOnOpen(true); // if true then excelView.open() is
		// blockant
		excelView.open();

		// Runs only after the user closes the view, after which the temp file is removed.
		excelView.dispose();
		ff.delete();

		return true;
	}

	@Override
	public void format(ExcelView v) {
		// Sets the header-row orientation, autofits columns A to X, fixes A at width 10,
		// highlights A (interface names) and E (service flag), and colours the header row.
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

	}

	/**
	 * Returns null rather than throwing when the file cannot be opened.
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
	 * Encodes with the platform default charset and returns 0 in every case.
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
