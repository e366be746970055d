package scripts.excel;

import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.swcinternalbehavior.InternalBehavior;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.CommunicationApproachType;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.InterRunnableVariable;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.EditionScriptsUtil30;
import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/**
 * Edits the inter-runnable variables of one internal behavior through Excel, one row per
 * IRV/runnable pair. Rows are written and read back by position, so both passes must walk the IRVs
 * and runnables in the same order.
 */
public class ExcelIrvEditor30 implements IActionScript, IExcelEditor {
	private String filePath;
	/**
	 * Starts at 1 for the header row and gains one per data row, so it is the last sheet row. For
	 * example, 2 IRVs and 3 runnables give 7, so the data range is A2:F7.
	 */
	private int  nLines=1;
	private InternalBehavior internalBehavior = null;
	private AtomicSoftwareComponentType atomicSwC = null;

	
	public void setInternalBehavior( InternalBehavior internalBehavior )
	{
		this.internalBehavior = internalBehavior;
	}
	public void setAtomicSwC( AtomicSoftwareComponentType atomicSwC )
	{
		this.atomicSwC = atomicSwC;
	}
	public void initialize(ActionScriptContext context)
	{
		context.setImageDescriptor( Activator.getImageDescriptor("icons/menu/openIRVWithExcel.gif"));
		context.setLabel("Internal Runnables Variables");
		context.setCategory("Edit with Excel");
	}

	public boolean isActivable(ActionScriptContext context)
	{
		if ((context != null) &&
				(context.getSelection() != null) &&
				(context.selectionMatches(AtomicSoftwareComponentType.class) ||  // If the selection contains an atomic component
						(context.selectionMatches(InternalBehavior.class))))
			return true;
		else
			return false;
	}

	/**
	 * Either selection kind resolves both the component and its internal behavior. Without a
	 * behavior, nothing is edited and false is returned.
	 */
	public boolean run(ActionScriptContext context)
	{
		boolean ret = false;
		if (context.selectionMatches(AtomicSoftwareComponentType.class)) {
			atomicSwC = (AtomicSoftwareComponentType)context.getSelection();
			internalBehavior = EditionScriptsUtil30.findInternalBehaviorOfAtomic( atomicSwC );
		} else if ( context.selectionMatches(InternalBehavior.class) ) {
			internalBehavior = (InternalBehavior ) context.getSelection();
			atomicSwC = internalBehavior.getComponent();
		}

		if ( internalBehavior != null ) {
			ret = editIrvs( internalBehavior );
		} else {
			System.out.println( "No InternalBehavior found, aborting edition with Excel.");
		}

		return ret;
	}
	public void release(ActionScriptContext context)
	{
	}
	
	
	/**
	 * Shades the header and the name columns and restricts the editable columns C, E and F to
	 * fixed value lists.
	 */
	public void format(ExcelView excelView)
	{
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);

		ExcelOle.Worksheet w = x.activeSheet();

		// In Headers line
		ExcelOle.Range r;
		r = w.range("A1:F1"); r.color(ExcelOle.Color.grey50);

		// Format swc, irv and runnable name columns
		r = w.range("A2:B"+nLines); r.color(ExcelOle.Color.grey25);
		r = w.range("D2:D"+nLines); r.color(ExcelOle.Color.grey25);

		// Resize column
		r = w.range("A:F");
		r.columnsAutoFit();
		
		// add validation column to select explicit implicit
		r = w.range("C2:C"+nLines);
		// Uses the enum literals so that update() can compare a cell with getLiteral().
		String validExplImplList = CommunicationApproachType.EXPLICIT.getLiteral()+";"+CommunicationApproachType.IMPLICIT.getLiteral()+";";
		r.validateList(validExplImplList);
		
		// add validation columns to select YES or NO for read and write access
		r = w.range("E2:F"+nLines);
		String validYesNoList = "YES;NO;";
		r.validateList(validYesNoList);
		x.dispose();
	}

	/**
	 * Applies the edited sheet back to the model. Any exception is printed and ends the update,
	 * keeping the changes made so far.
	 */
	public void update(ExcelView excelView)
	{
		try
		{
			OleAutomation automation = new OleAutomation(excelView.getClientSite());
			ExcelOle excelOle = new ExcelOle();
			ExcelOle.Excel x = excelOle.new Excel(automation);

			ExcelOle.Worksheet w = x.activeSheet();
			ExcelOle.Range range = w.range("A2:F"+nLines);
			range.copy();
			Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
			TextTransfer transfer = TextTransfer.getInstance();
			// The copied range comes back as text, with rows separated by CRLF and cells by tabs.
			String fileContents = (String) cb.getContents(transfer);
			cb.dispose();
			x.cutCopyMode();
			x.dispose();

			String lines[] = fileContents.split("\r\n");
			String line[]  = null;
			String irvname = null;
			String comType = null;
			String runname = null;
			String s = null;
			InterRunnableVariable irv;
			RunnableEntity runnable;
			boolean readAccess;
			boolean writeAccess;
			int irvIndex = 0;
			int runIndex = 0;
			// With no IRVs or no runnables, get(0) throws, and the catch below ends the update
			// with nothing changed.
			irv      = internalBehavior.getInterRunnableVariables().get(irvIndex);
			runnable = internalBehavior.getRunnables().get(runIndex);
			
			for (int i = 0; i < lines.length; i++)
			{
				line = lines[i].split("\t", -1);
				// The -1 keeps trailing empty strings, so every row of the A-F range gives 6
				// fields and keeps its place: a cleared cell reads as empty.
				if (line.length == 6) {
					// irv name for this record
					irvname = line[1];
					// communication type
					comType = line[2];
					// update IRV mode with the value entered in the 3rd column
					if (irvname .isEmpty() == false) {
						// Only the first row of each IRV block carries the IRV name. A non-empty
						// name moves to the next IRV in model order and restarts the runnable
						// count.
						irv = internalBehavior.getInterRunnableVariables().get(irvIndex);
						runIndex = 0;
						irvIndex++;
						if ( (irvname.equals( irv.getShortName()) ) ) {
							// Change the communication type if needed
							if (irv.getCommunicationApproach().getLiteral().equals( comType ) == false) {
								irv.setCommunicationApproach( CommunicationApproachType.valueOf(comType) );
							}
						}
					}
					// Get the runnable corresponding to the record
					runnable = internalBehavior.getRunnables().get(runIndex);

					// runnable name for this record
					runname = line[3];
					runIndex++;
					// A runnable name that differs from the model at this position skips the row's
					// access flags, but the position still advances.
					if ( runname.equals( runnable.getShortName()) ) {
						// Working on the expected runnable
					} else {
						// Snapshot does not match the model element
						continue;
					}
					// Read access for this runnable for this IRV
					s = line[4];
					// Any value other than exactly "YES", including an empty cell, removes the
					// access.
					readAccess = s.equals( "YES" );
					// Write access for this runnable for this IRV
					s = line[5];
					writeAccess = s.equals( "YES" );

					if ( readAccess ) {
						// If the IRV is not in the list of read variables
						if ( runnable.getReadVariables().contains( irv ) == false ) {
							// Add it
							runnable.getReadVariables().add( irv );
						}
					} else {
						// If the IRV is in the list of read variables
						if ( runnable.getReadVariables().contains( irv ) ) {
							// Remove it
							runnable.getReadVariables().remove( irv );
						}
					}

					if ( writeAccess ) {
						// If the IRV is not in the list of written variables
						if ( runnable.getWrittenVariables().contains( irv ) == false ) {
							// Add it
							runnable.getWrittenVariables().add( irv );
						}
					} else {
						// If the IRV is in the list of written variables
						if ( runnable.getWrittenVariables().contains( irv ) ) {
							// Remove it
							runnable.getWrittenVariables().remove( irv );
						} 
					}					
				} else {
					System.out.println( "Skipping line #" + i + ". Number of fields is not 6 (" + line.length + ")." );
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}

	/**
	 * Opening blocks until the Excel view is closed. The result is true even if the CSV could not
	 * be written.
	 */
	public boolean editIrvs( InternalBehavior internalBehavior )
	{
		createTempCsvFile( internalBehavior );
		ExcelView excelView = new ExcelView( this, filePath );
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		new File(filePath).delete();
		return true;
	}

	
	/**
	 * Writes one header row, then one row per IRV and runnable pair, using ';' as the cell
	 * separator. Returns false if the temp file cannot be created or opened.
	 */
	private boolean createTempCsvFile( InternalBehavior internalBehavior)
	{
		File ff = null;
		try {
			ff = File.createTempFile("irv", ".csv" );
		} catch (IOException e) {
			return false;
		}
		filePath = ff.getAbsolutePath();
		OutputStream f = TempFileUtil.fopenw( filePath );
		if ( f == null ) {
			return false;
		}
		// Fill headers
		TempFileUtil.fwrite( f, "SWC;" );
		TempFileUtil.fwrite( f, "IRV;" );
		TempFileUtil.fwrite( f, "Explicit/Implicit;" );
		TempFileUtil.fwrite( f, "Runnable;" );
		TempFileUtil.fwrite( f, "Read;" );
		TempFileUtil.fwrite( f, "Write;" );
		TempFileUtil.fwrite( f, "\r\n");
		// The component name appears only in the first data row. Later rows leave the SWC cell
		// empty.
		AtomicSoftwareComponentType swc = internalBehavior.getComponent();
		if (swc!=null) {
			TempFileUtil.fwrite( f, swc.getShortName());
		}
		TempFileUtil.fwrite( f, ";");
		boolean firstIrv = true;
		boolean firstRunnable = true;
		for ( InterRunnableVariable irv : internalBehavior.getInterRunnableVariables() ) {

			// For every IRV after the first, the leading ';' leaves the SWC cell empty.
			if (!firstIrv) {
				TempFileUtil.fwrite( f, ";" );
			}
			TempFileUtil.fwrite( f, irv.getShortName() + ";");
			if ( CommunicationApproachType.EXPLICIT.equals(irv.getCommunicationApproach()) ) {
				TempFileUtil.fwrite( f, "EXPLICIT;");
			} else {
				TempFileUtil.fwrite( f, "IMPLICIT;");
			}
			firstRunnable = true;
			for ( RunnableEntity runnable : internalBehavior.getRunnables() ) {
				nLines++;
				if (!firstRunnable) {
					// Rows after the first of an IRV block leave the SWC, IRV and approach cells
					// empty. update() relies on this to tell block starts apart.
					TempFileUtil.fwrite( f, ";;;" );					
				}
				TempFileUtil.fwrite( f, runnable.getShortName() + ";");
				// READ
				if ( runnable.getReadVariables().contains( irv ) ) {
					TempFileUtil.fwrite( f, "YES;");
				} else {
					TempFileUtil.fwrite( f, "NO;");
				}
				// WRITE
				if ( runnable.getWrittenVariables().contains( irv ) ) {
					TempFileUtil.fwrite( f, "YES;");
				} else {
					TempFileUtil.fwrite( f, "NO;");
				}
				TempFileUtil.fwrite( f, "\r\n");
				firstRunnable = false;
			}
			firstIrv = false;
		}
		
		TempFileUtil.fclose( f );
		return true;
	}

	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}
	
}
