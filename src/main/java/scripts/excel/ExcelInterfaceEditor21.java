/*
 * Lists every port interface that EObjectUtil finds in the context of the selected AUTOSAR 2.1
 * object. The list goes into a temporary semicolon-separated file shown in a blocking Excel view,
 * and the file is deleted once the view closes. createTempCsvFile writes a title line, an
 * eight-column header, and one row per data element, operation argument or parameter. Continuation
 * rows start with empty cells so that children line up under their interface. filePath links the
 * writer to run, and the index and title arrays fix the column layout.
 */
package scripts.excel;

import autosar21.swcomponent.datatype.datatypes.Datatype;
import autosar21.swcomponent.measurementandcalibration.characteristic.CalprmElementPrototype;
import autosar21.swcomponent.measurementandcalibration.characteristic.CalprmInterface;
import autosar21.swcomponent.portinterface.ArgumentPrototype;
import autosar21.swcomponent.portinterface.ClientServerInterface;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.swcomponent.portinterface.DirectionKind;
import autosar21.swcomponent.portinterface.OperationPrototype;
import autosar21.swcomponent.portinterface.PortInterface;
import autosar21.swcomponent.portinterface.SenderReceiverInterface;

import com.calveria.ab.compatibility.EObjectUtil;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.eclipse.emf.ecore.EObject;

import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/*
 * Excel Editor for AUTOSAR Port Interfaces for AutoSAR 2.1
 */

public class ExcelInterfaceEditor21 implements IActionScript, IExcelEditor {

	/**
	 * Set by createTempCsvFile and then read by run to open and delete the file.
	 */
	private String filePath;

	private int nLines = 0;

	private final int nHeaderLines = 2;

	private ArrayList<PortInterface> interfaces = new ArrayList<PortInterface>();

	/**
	 * Zero-based column positions that match the columnName letters and columnTitle entries; the
	 * header loop runs from first to last inclusive, writing all 8 titles.
	 */
	private final int firstColumnIndex = 0;

	private final int interfaceNameIndex = 0;

	private final int interfaceTypeIndex = 1;

	private final int dataElementIndex = 2;

	private final int queuedIndex = 3;

	private final int operationIndex = 4;

	private final int argumentIndex = 5;

	private final int dataTypeIndex = 6;

	private final int argumentDirectionIndex = 7;

	private final int lastColumnIndex = 7;

	private final String columnName[] = { "A", "B", "C", "D", "E", "F", "G", "H" };

	private final String columnTitle[] = { "Interface Name", "Interface Type", "Data/Prm Elements", "Queued",
			"Operations", "Arguments", "Data Type", "Argument Direction" };

	/**
	 * Windows-style line end appended to every row.
	 */
	private final String endOfLine = "\r\n";

	@Override
	public boolean run(ActionScriptContext context) {
		// Clearing first keeps interfaces found in an earlier run out of this export.
		interfaces.clear();
		interfaces.addAll(
				EObjectUtil.getAllInstancesInContextOf((EObject) context.getSelection(), PortInterface.class, false));

		createTempCsvFile();

		ExcelView excelView = new ExcelView(this, filePath); // create a new ExcelView
		excelView.setBlockOnOpen(true); // if true then excelView.open() is
		// blockant
		excelView.open();

		excelView.dispose();
		// Deleted only after the view is disposed, because the view reads the file while it is
		// open.
		new File(filePath).delete();
		return true;
	}

	@Override
	public void initialize(ActionScriptContext context) {
		context.setCategory("Edition Utilities");
		context.setLabel("Edit Interfaces with Excel");

	}

	@Override
	public boolean isActivable(ActionScriptContext context) {
		return false;
	}

	@Override
	public void release(ActionScriptContext context) {

	}

	@Override
	public void format(ExcelView excelView) {

	}

	@Override
	public void update(ExcelView excelView) {

	}

	private boolean createTempCsvFile() {
		nLines = 0;

		// Create temp file
		File ff = null;
		try {
			// On failure this returns false and leaves filePath unchanged.
			ff = File.createTempFile("runnable", ".csv");
		} catch (IOException e) {

			return false;
		}
		// Get path
		filePath = ff.getAbsolutePath();

		// Create File Stream
		OutputStream f = TempFileUtil.fopenw(filePath);
		// A null stream from TempFileUtil ends the export with no rows, and the empty temp file
		// remains.
		if (f == null)
			return false;

		// File Header
		TempFileUtil.fwrite(f, "Edit Port Interfaces;" + endOfLine);

		// Fill column header
		for (int i = firstColumnIndex; i <= lastColumnIndex; i++)
			TempFileUtil.fwrite(f, columnTitle[i] + ";");
		TempFileUtil.fwrite(f, endOfLine);

		for (PortInterface pi : interfaces) {
			// Null entries produce no output.
			if (pi != null) {
				TempFileUtil.fwrite(f, pi.getShortName() + ";");
				// Sender-receiver rows put the interface in A, the kind in B, the element in C,
				// queued in D and the data type in G; E, F and H stay empty.
				if (pi instanceof SenderReceiverInterface) {
					TempFileUtil.fwrite(f, "Sender-Receiver;");
					SenderReceiverInterface sri = (SenderReceiverInterface) pi;
					boolean firstDep = true;
					for (DataElementPrototype dep : sri.getDataElements()) {
						// A later element starts with two empty cells so that it stays under
						// columns C and D.
						if (!firstDep)
							TempFileUtil.fwrite(f, ";;");
						firstDep = false;
						TempFileUtil.fwrite(f, dep.getShortName() + ";");
						// Both a null and a false isQueued value print NO.
						if (Boolean.TRUE.equals(dep.getIsQueued()))
							TempFileUtil.fwrite(f, "YES;");
						else
							TempFileUtil.fwrite(f, "NO;");
						TempFileUtil.fwrite(f, ";;");
						Datatype type = dep.getType();
						if (type != null) {
							TempFileUtil.fwrite(f, type.getShortName());
						}
						TempFileUtil.fwrite(f, ";;");
						TempFileUtil.fwrite(f, endOfLine);
					}
					// An interface with no data elements still ends its line, padded with empty
					// cells.
					if (firstDep) {
						TempFileUtil.fwrite(f, ";;;;;;");
						TempFileUtil.fwrite(f, endOfLine);
					}
					continue;
				}
				if (pi instanceof ClientServerInterface) {
					// The two extra separators leave C and D empty, so the first operation lands
					// in column E.
					TempFileUtil.fwrite(f, "Client-Server;;;");
					ClientServerInterface csi = (ClientServerInterface) pi;
					boolean firstOp = true;
					for (OperationPrototype op : csi.getOperations()) {
						if (!firstOp)
							TempFileUtil.fwrite(f, ";;;;");
						TempFileUtil.fwrite(f, op.getShortName());
						TempFileUtil.fwrite(f, ";");
						firstOp = false;
						boolean firstArg = true;
						for (ArgumentPrototype ap : op.getArguments()) {
							// A later argument starts with five empty cells, A to E, keeping the
							// argument in F, its data type in G and the direction literal in H.
							if (!firstArg)
								TempFileUtil.fwrite(f, ";;;;;");
							firstArg = false;
							TempFileUtil.fwrite(f, ap.getShortName() + ";");
							Datatype type = ap.getType();
							if (type != null) {
								TempFileUtil.fwrite(f, type.getShortName());
							}
							TempFileUtil.fwrite(f, ";");
							DirectionKind direction = ap.getDirection();
							if (direction != null) {
								TempFileUtil.fwrite(f, direction.getLiteral());
							}
							TempFileUtil.fwrite(f, ";");
							TempFileUtil.fwrite(f, endOfLine);
						}
						// An operation without arguments still gets its line ended.
						if (firstArg) {
							TempFileUtil.fwrite(f, ";;;");
							TempFileUtil.fwrite(f, endOfLine);
						}
					}
					if (firstOp) {
						TempFileUtil.fwrite(f, ";;;;");
						TempFileUtil.fwrite(f, endOfLine);
					}
					continue;
				}
				if (pi instanceof CalprmInterface) {
					// Parameters go in column C; the three empty cells that follow skip D to F, so
					// the data type lands in G.
					TempFileUtil.fwrite(f, "Parameter;");
					CalprmInterface cpi = (CalprmInterface) pi;
					boolean firstPrm = true;
					for (CalprmElementPrototype prm : cpi.getCalprmElements()) {
						if (!firstPrm)
							TempFileUtil.fwrite(f, ";;");
						firstPrm = false;
						TempFileUtil.fwrite(f, prm.getShortName() + ";");
						TempFileUtil.fwrite(f, ";;;");
						Datatype type = prm.getType();
						if (type != null) {
							TempFileUtil.fwrite(f, type.getShortName());
						}
						TempFileUtil.fwrite(f, ";;");
						TempFileUtil.fwrite(f, endOfLine);
					}
					if (firstPrm) {
						TempFileUtil.fwrite(f, ";;;;;;");
						TempFileUtil.fwrite(f, endOfLine);
					}
					continue;
				}
			}
		}

		TempFileUtil.fclose(f);
		// Return
		return true;

	}

	@Override
	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}

}
