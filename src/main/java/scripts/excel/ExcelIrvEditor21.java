package scripts.excel;

import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.interrunnablecommunication.CommunicationApproachType;
import autosar21.swcomponent.internalbehavior.interrunnablecommunication.InterRunnableVariable;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.EditionScriptsUtil21;
import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/**
 * Excel IRV (InterRunnableVariable) Editor
 */
public class ExcelIrvEditor21 implements IActionScript, IExcelEditor {

	// File path of the temp CSV file.
	private String filePath;

	// Keeps track of the lines used.
	private int nLines = 1;

	// The internal behavior to edit.
	private InternalBehavior internalBehavior = null;

	// The atomic SWC to edit.
	private AtomicSoftwareComponentType atomicSwC = null;

	/**
	 * The instance carries its state from one callback to the next. nLines only ever grows, so
	 * each instance is meant to serve a single edit.
	 */
	public ExcelIrvEditor21() {
	}

	/**
	 * update reads this field rather than the argument of editIrvs. A caller that bypasses run
	 * must set it to the same behaviour before calling editIrvs.
	 */
	public void setInternalBehavior(InternalBehavior internalBehavior) {
		this.internalBehavior = internalBehavior;
	}

	public void setAtomicSwC(AtomicSoftwareComponentType atomicSwC) {
		this.atomicSwC = atomicSwC;
	}

	/**
	 * Sets only the menu icon, label and category. Nothing is prepared for editing here.
	 */
	@Override
	public void initialize(ActionScriptContext context) {
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/openIRVWithExcel.gif"));
		context.setLabel("Internal Runnables Variables");
		context.setCategory("Edit with Excel");
	}

	/**
	 * Offered only for a non-null context whose selection is an atomic SWC or an InternalBehavior.
	 */
	@Override
	public boolean isActivable(ActionScriptContext context) {
		// Check the current selection
		if (context == null || context.getSelection() == null
				|| !(  (context.selectionMatches(AtomicSoftwareComponentType.class))
						|| (context.selectionMatches(InternalBehavior.class))
					)
			) {
			return false;
		}

		return true;
	}

	@Override
	public boolean run(ActionScriptContext context) {
		boolean ret = false;

		// Both fields are set from the selection so that update later works on the same behaviour.
		// If an atomic SWC has no behaviour, nothing is opened and false is returned.
		if (context.selectionMatches(AtomicSoftwareComponentType.class)) {
			atomicSwC = (AtomicSoftwareComponentType) context.getSelection();
			internalBehavior = EditionScriptsUtil21.findInternalBehaviorOfAtomic(atomicSwC);
		} else if (context.selectionMatches(InternalBehavior.class)) {
			internalBehavior = (InternalBehavior) context.getSelection();
			atomicSwC = internalBehavior.getComponent();
		}

		if (internalBehavior != null) {
			ret = editIrvs(internalBehavior);
		} else {
			System.out.println("No InternalBehavior found, aborting edition with Excel.");
		}

		return ret;
	}

	@Override
	public void release(ActionScriptContext context) {
		return;
	}

	/**
	 * Shades the header and the name columns A, B and D, which update matches by name. Columns C,
	 * E and F are limited to drop-down values. nLines must already count the data rows, so this
	 * must run after createTempCsvFile.
	 */
	@Override
	public void format(ExcelView excelView) {
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();

		{
			ExcelOle.Excel x = excelOle.new Excel(automation);
			{
				ExcelOle.Worksheet w = x.activeSheet();
				// 1st row colouring
				{
					// row 1 grey
					ExcelOle.Range r = w.range("A1:F1");
					r.color(ExcelOle.Color.grey50);
					// A and B columns cells
					r = w.range("A2:B" + nLines);
					r.color(ExcelOle.Color.grey25);
					// D columns cells
					r = w.range("D2:D" + nLines);
					r.color(ExcelOle.Color.grey25);
					// Fit all used columns
					r = w.range("A:F");
					r.columnsAutoFit();

					// C columns cells
					r = w.range("C2:C" + nLines);
					// Built from the enum literals because update compares column C against
					// getLiteral().
					String validExplImplList = CommunicationApproachType.EXPLICIT.getLiteral() + ';'
						+ CommunicationApproachType.IMPLICIT.getLiteral() + ';';
					r.validateList(validExplImplList);

					// E and F columns cells
					r = w.range("E2:F" + nLines);
					String validYesNoList = "YES;NO;";
					r.validateList(validYesNoList);
				}
			}
			x.dispose();
		}
	}

	/**
	 * Copies the sheet back into the model through the clipboard. Rows are matched by position, in
	 * the order createTempCsvFile wrote them. The n-th IRV block belongs to the n-th IRV, and the
	 * k-th row in a block to the k-th runnable. Rows must not be reordered, inserted or deleted in
	 * Excel.
	 */
	@Override
	public void update(ExcelView excelView) {
		try {
			OleAutomation automation = new OleAutomation(excelView.getClientSite());
			ExcelOle excelOle = new ExcelOle();

			{
				ExcelOle.Excel x = excelOle.new Excel(automation);
				{

					ExcelOle.Worksheet w = x.activeSheet();
					ExcelOle.Range range = w.range("A2:F" + nLines);

					// Copy range into clipboard
					range.copy();

					Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
					TextTransfer transfer = TextTransfer.getInstance();
					String fileContents = (String) cb.getContents(transfer);
					cb.dispose();

					// close automation
					x.cutCopyMode();
					x.dispose();

					// Excel copies cells as tab-separated text with CRLF row ends.
					String[] lines = fileContents.split("\r\n");

					// Read all the lines of the worksheet
					int irvIndex = 0, runIndex = 0;
					// If the IRV or runnable list is empty, this get throws. The catch below then
					// reports it and nothing is changed.
					InterRunnableVariable irv = internalBehavior.getInterRunnableVariables().get(irvIndex);
					RunnableEntity runnable = internalBehavior.getRunnables().get(runIndex);

					for (int i = 0; i < lines.length; i++) {
						// The -1 keeps trailing empty strings as well as leading ones, so every
						// row of the A-F range gives 6 fields and keeps its place: a cleared cell
						// reads as empty.
						String[] fields = lines[i].split("\t", -1); // Tab is used as a separator in copied text from worksheet

						// Check if line was correctly read
						if (fields.length == 6) {
							// Info. about the IRV, only when non-empty in Excel
							String irvName = fields[1];
							String comType = fields[2];
							// A non-empty column B starts the next IRV block, and runnable
							// counting restarts at the first runnable.
							if (! irvName.isEmpty()) {
								// New IRV information to create a new list of runnables based on the same IRV in the new line
								irv = internalBehavior.getInterRunnableVariables().get(irvIndex);
								runIndex = 0;
								irvIndex++;

								// Assume change only if name of IRV stays the same
								if (irvName.equals(irv.getShortName())) {
									// Set the type of communication if it was changed.
									if (! irv.getCommunicationApproach().getLiteral().equals(comType)) {
										// Renaming an IRV in the sheet changes nothing. Only the
										// approach is written back, and only while the name still
										// matches the IRV at this position.
										irv.setCommunicationApproach(CommunicationApproachType.valueOf(comType));
									}
								} // equal irv names
							} // if found irv info

							// Info. about the runnable
							runnable = internalBehavior.getRunnables().get(runIndex);
							String runnableName = fields[3];
							// runIndex advances even when the name does not match. A mismatching
							// row is therefore ignored without shifting the rows after it.
							runIndex++;

							// Respects the order of runnables
							if (runnableName.equals(runnable.getShortName())) {
								// Check the access
								boolean readAccess = "YES".equals(fields[4]);
								// Any value but exactly "YES", including "yes", removes the
								// access.
								boolean writeAccess = "YES".equals(fields[5]);

								// Modify the access
								if (readAccess) {
									// The contains checks keep each list free of duplicates and
									// leave it untouched when nothing changed.
									if (! runnable.getReadVariables().contains(irv)) {
										runnable.getReadVariables().add(irv);
									} // else: nothing to change
								} else {
									if (runnable.getReadVariables().contains(irv)) {
										runnable.getReadVariables().remove(irv);
									} // else: nothing to change
								}

								if (writeAccess) {
									if (! runnable.getWrittenVariables().contains(irv)) {
										runnable.getWrittenVariables().add(irv);
									} // else: nothing to change
								} else {
									if (runnable.getWrittenVariables().contains(irv)) {
										runnable.getWrittenVariables().remove(irv);
									} // else: nothing to change
								}
							} // runnableName equal with index runnable
						} else {
							System.out.println("Skipping line #" + i + ". Number of fields is not 6 (" + fields.length + ").");
						} // length == 6:
					} // forall lines
				} // Range
			} // Excel()
		} catch (Exception e) {
			// The loop stops here, but the rows already processed stay applied to the model.
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}

	/**
	 * Public so a caller can open the editor without run. See setInternalBehavior for what must be
	 * set first.
	 */
	public boolean editIrvs(InternalBehavior internalBehavior) {

		createTempCsvFile(internalBehavior);
		ExcelView excelView = new ExcelView(this, filePath);
		// open() returns only after the Excel view is closed, so dispose runs after editing ends.
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		new File(filePath).delete();

		return true;
	}

	/**
	 * Writes a header and then one row per IRV and runnable pair, in the layout format and update
	 * expect. For SWC S, IRVs V1 and V2, and runnables R1 and R2, the rows are
	 * "S;V1;EXPLICIT;R1;YES;NO;", ";;;R2;NO;NO;", ";V2;IMPLICIT;R1;NO;YES;" and ";;;R2;NO;NO;".
	 * Returns false if the temp file cannot be created or opened.
	 */
	private boolean createTempCsvFile(InternalBehavior internalBehavior) {
		// Create temp csv file
		File ff = null;
		try {
			ff = File.createTempFile("irv", ".csv");
		} catch (IOException e) {
			return false;
		}
		filePath = ff.getAbsolutePath();
		OutputStream f = TempFileUtil.fopenw(filePath);
		if (f == null) {
			return false;
		}
		// Write header line
		TempFileUtil.fwrite(f, "SWC;");
		TempFileUtil.fwrite(f, "IRV;");
		TempFileUtil.fwrite(f, "Explicit/Implicit;");
		TempFileUtil.fwrite(f, "Runnable;");
		TempFileUtil.fwrite(f, "Read;");
		TempFileUtil.fwrite(f, "Write;");
		TempFileUtil.fwrite(f, "\r\n");
		// Get the SWC to work on.
		AtomicSoftwareComponentType swc = internalBehavior.getComponent();
		if (swc != null) {
			TempFileUtil.fwrite(f, swc.getShortName());
		}
		// Ends the SWC field of the first data row only. Later IRV blocks write their own empty
		// first field below. With no IRVs, just this field follows the header.
		TempFileUtil.fwrite(f, ";");

		boolean firstIrv = true;
		boolean firstRunnable = true;
		// For all IRV of this internal behavior
		for (InterRunnableVariable irv : internalBehavior.getInterRunnableVariables()) {
			if (! firstIrv) {
				TempFileUtil.fwrite(f, ";");
			}
			TempFileUtil.fwrite(f, irv.getShortName() + ';');

			// The Communication Approach
			if (CommunicationApproachType.EXPLICIT.equals(irv.getCommunicationApproach())) {
				TempFileUtil.fwrite(f, "EXPLICIT;");
			} else {
				TempFileUtil.fwrite(f, "IMPLICIT;");
			}

			// For each runnable, creates a new line to display IRV information
			firstRunnable = true;
			for (RunnableEntity runnable : internalBehavior.getRunnables()) {
				// nLines starts at 1 for the header and counts each data row, so it ends as the
				// last used sheet row.
				nLines++;
				if (! firstRunnable) {
					TempFileUtil.fwrite(f, ";;;"); // 3 empty fields: SWC item, IRV item, Explicit/Implicit item
				}
				TempFileUtil.fwrite(f, runnable.getShortName() + ";");

				if (runnable.getReadVariables().contains(irv)) {
					TempFileUtil.fwrite(f, "YES;");
				} else {
					TempFileUtil.fwrite(f, "NO;");
				}

				if (runnable.getWrittenVariables().contains(irv)) {
					TempFileUtil.fwrite(f, "YES;");
				} else {
					TempFileUtil.fwrite(f, "NO;");
				}
				TempFileUtil.fwrite(f, "\r\n");

				firstRunnable = false;
			}
			firstIrv = false;
		}
		TempFileUtil.fclose(f);

		return true;
	}

	@Override
	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}
}
