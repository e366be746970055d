/*
 * Lets a user edit the runnables of an atomic software component, and the RTE events that trigger
 * them, in an embedded Excel sheet. run finds the InternalBehavior from the selection.
 * createTempCsvFile writes a semicolon-separated temporary file with one row per event, or one
 * empty row for a runnable without events. An ExcelView is opened on that file with this object as
 * its IExcelEditor, and it blocks until closed. format colours the rows and adds drop-down
 * validation lists, while update reads the edited rows back through the clipboard and renames
 * runnables and modifies, replaces or adds events. nLines, events and runnableEventMap are filled
 * by createTempCsvFile and must exist before format or update run; data row i sits on sheet row i
 * + 3.
 */
package scripts.excel;

import autosar20.swcomponent.components.AtomicSoftwareComponentType;
import autosar20.swcomponent.components.PPortPrototype;
import autosar20.swcomponent.components.PortPrototype;
import autosar20.swcomponent.components.RPortPrototype;
import autosar20.swcomponent.internalbehavior.InternalBehavior;
import autosar20.swcomponent.internalbehavior.RunnableEntity;
import autosar20.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar20.swcomponent.internalbehavior.rteevents.AsynchronousServerCallReturnsEvent;
import autosar20.swcomponent.internalbehavior.rteevents.DataReceiveErrorEvent;
import autosar20.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar20.swcomponent.internalbehavior.rteevents.DataSendCompletedEvent;
import autosar20.swcomponent.internalbehavior.rteevents.ModeSwitchEvent;
import autosar20.swcomponent.internalbehavior.rteevents.OperationInvokedEvent;
import autosar20.swcomponent.internalbehavior.rteevents.RTEEvent;
import autosar20.swcomponent.internalbehavior.rteevents.TimingEvent;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.DataReceiveErrorEventData;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.DataReceivedEventData;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.ModeSwitchEventMode;
import autosar20.swcomponent.internalbehavior.rteevents.instanceref.OperationInvokedEventOperation;
import autosar20.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar20.swcomponent.internalbehavior.servercall.ServerCallPoint;
import autosar20.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar20.swcomponent.modedeclaration.ModeActivationKind;
import autosar20.swcomponent.modedeclaration.ModeDeclaration;
import autosar20.swcomponent.modedeclaration.ModeDeclarationGroup;
import autosar20.swcomponent.portinterface.ClientServerInterface;
import autosar20.swcomponent.portinterface.DataElementPrototype;
import autosar20.swcomponent.portinterface.ModeDeclarationGroupPrototype;
import autosar20.swcomponent.portinterface.OperationPrototype;
import autosar20.swcomponent.portinterface.PortInterface;
import autosar20.swcomponent.portinterface.SenderReceiverInterface;
import autosar20.util.Autosar20Factory;

import com.calveria.ab.ata.editionutils.Activator;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.ole.win32.OleAutomation;

import util.EditionScriptsUtil20;
import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/**
 * Edit RunnableEntity of an SWC, user then uses Excel to show and update the data.
 *
 */

public class ExcelRunnableEditor20 implements IActionScript, IExcelEditor {


	/**
	 * Absolute path of the temporary CSV file, set by createTempCsvFile and handed to the
	 * ExcelView as the file to show.
	 */
	private String filePath;
	/**
	 * Number of data rows below the header. createTempCsvFile counts one per event plus one per
	 * runnable without events, and each update helper adds one when it appends a new event; format
	 * and update size their ranges from it.
	 */
	private int nLines = 0;
	/**
	 * The two lines are the "SWC:" line and the title line written by createTempCsvFile, so data
	 * row i, counted from 0, lands on sheet row i + 3.
	 */
	private final int nHeaderLines = 2; // header lines in the Excel tab
	/**
	 * Set by run, either from the selection or looked up from the selected component; every later
	 * step reads runnables and events through it.
	 */
	private InternalBehavior internalBehavior = null;
	/**
	 * Source of the P-Port and R-Port names used for validation lists and for resolving port names
	 * typed in the sheet.
	 */
	private AtomicSoftwareComponentType atomicSwC = null;
	/**
	 * Events of each runnable in row order, captured when the CSV is written. The update helpers
	 * index it with the row's position inside the runnable's block and replace or append entries
	 * in place, so the list keeps tracking the sheet during one update.
	 */
	private HashMap<RunnableEntity, ArrayList<RTEEvent>> runnableEventMap = new HashMap<RunnableEntity, ArrayList<RTEEvent>>();
	/**
	 * One entry per data row in sheet order, with null for the placeholder row of a runnable
	 * without events; format reads it to choose which per-row validation lists to add.
	 */
	private ArrayList<RTEEvent> events = new ArrayList<RTEEvent>();
	
	/**
	 * Column positions shared by the CSV and the sheet: each index selects a letter in columnName
	 * and a title in columnTitle, so index 6 is column G, titled Data Element.
	 */
	private final int firstColumnIndex = 0;
	private final int runnableNameIndex = 0;
	private final int runnableSymbolIndex = 1;
	private final int eventTypeIndex = 2;
	private final int periodIndex = 3;
	private final int pPortIndex = 4;
	private final int rPortIndex = 5;
	private final int dataElementIndex = 6;
	private final int operationIndex = 7;
	private final int modeGroupProtoIndex = 8;
	private final int modeIndex = 9;
	private final int activationIndex = 10;
	private final int lastColumnIndex = activationIndex;
	/**
	 * Eleven letters A to K, one per index 0 to 10; the titles and all range strings depend on the
	 * two arrays staying aligned with the indices.
	 */
	private final String[] columnName = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
	private final String[] columnTitle = {"Runnable Name", "Symbol", "Event Type", "Period", "P-Port", "R-Port", "Data Element", "Operation",
		"Mode Group Prototype", "Mode", "Activation Type"}; 
	/**
	 * Row separator both for writing the CSV and for splitting the clipboard text read back in
	 * update.
	 */
	private final String endOfLine = "\r\n";

	@Override
	public void initialize(ActionScriptContext context) {
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/openRunnableWithExcel.gif")); //$NON-NLS-1$
		context.setCategory("Edition Utilities"); //$NON-NLS-1$
		context.setLabel("Edit Runnables with Excel"); //$NON-NLS-1$
	}

	@Override
	public boolean isActivable(ActionScriptContext context) {
		return false;
	}

	@Override
	public boolean run(ActionScriptContext context) {
		boolean ret = false;

		// The selection may be the component, whose InternalBehavior is then looked up, or the
		// InternalBehavior, whose component is taken; any other selection leaves both fields as
		// they were.
		if (context.selectionMatches(AtomicSoftwareComponentType.class)) {
			atomicSwC = (AtomicSoftwareComponentType) context.getSelection();
			internalBehavior = EditionScriptsUtil20.findInternalBehaviorOfAtomic(atomicSwC);
		} else if (context.selectionMatches(InternalBehavior.class)) {
			internalBehavior = (InternalBehavior) context.getSelection();
			atomicSwC = internalBehavior.getComponent();
		}

		// Editing goes ahead only when an InternalBehavior is known; the result of editRunnables
		// becomes the result of the action.
		if (internalBehavior != null) {
			ret = editRunnables();
		} 
		else {
			System.out.println("No InternalBehavior found, aborting edition with Excel.");
		}

		return ret;
	}

	@Override
	public void release(ActionScriptContext context) {
	}


	@Override
	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}


	@Override
	public void format(ExcelView excelView) {
		// Each formatting call opens its own OLE automation wrapper on the view's client site and
		// disposes it at the end; the per-row helpers below follow the same pattern.
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		String rs;
		ExcelOle.Range r;
		
		// header lines: background color, font color and bold characters
		rs = columnName[firstColumnIndex] + "1" + ":" + columnName[lastColumnIndex] + nHeaderLines;
		r = w.range(rs);
		r.color(ExcelOle.Color.black);
		r.fontColor(ExcelOle.Color.white);
		r.bold();
		
		// alternate background color per Runnable (2 colors)
		int currentLine = 3;
		// Data starts on sheet row 3 and each runnable's block spans as many rows as it has
		// events, or one row for the placeholder. Example: runnables with 2 and 0 events give
		// A3:K4 in ocre and A5:K5 in lavender, matching the order in which createTempCsvFile wrote
		// them.
		int color = ExcelOle.Color.ocre;
		boolean even = false;
		for (RunnableEntity re : internalBehavior.getRunnables())
		{
			if( even )
			{
				even = false;
				color = ExcelOle.Color.lavender;
			}
			else
			{
				even = true;
				color = ExcelOle.Color.ocre;
			}
			// runnableEventMap is filled only by createTempCsvFile, so format relies on that
			// having run for the same InternalBehavior; an entry missing from the map makes this
			// size() call fail.
			int runnableLines = runnableEventMap.get(re).size();
			if( runnableLines == 0 )
			{
				runnableLines = 1;
			}
			rs = columnName[firstColumnIndex] + currentLine + ":" + columnName[lastColumnIndex] + (currentLine + runnableLines - 1);
			r = w.range(rs);
			r.color(color);
			currentLine += runnableLines;
		}
		
		// A range made of column letters only, here "A:K", makes every used row in those columns
		// fit its content width.
		rs = columnName[firstColumnIndex] + ":" + columnName[lastColumnIndex];
		r = w.range(rs);
		r.columnsAutoFit();
		
		// event Type validation
		String validEventTypeList = "AsynchronousServerCallReturns;DataReceived;DataReceiveError;DataSendCompleted;ModeSwitch;OperationInvoked;Timing;";
		// Validation covers rows 3 to nLines + 3, one row past the data, so one appended row also
		// gets the list; with nLines = 4 the range is C3:C7.
		rs = columnName[eventTypeIndex] + (nHeaderLines + 1) + ":" + columnName[eventTypeIndex] + (nLines + nHeaderLines + 1);
		r = w.range(rs);
		r.validateList(validEventTypeList);
		
		// P-Port, R-Port validation
		String validPPortsList = "";
		String validRPortsList = "";
		// Port names are sorted by kind into two lists, each name followed by ';', the same
		// separator validEventTypeList uses.
		for( PortPrototype pp : atomicSwC.getPorts())
		{
			if( pp instanceof PPortPrototype )
			{
				validPPortsList = validPPortsList + pp.getShortName() + ";";
			}
			if( pp instanceof RPortPrototype )
			{
				validRPortsList = validRPortsList + pp.getShortName() + ";";
			}
		}
		
		rs = columnName[pPortIndex] + (nHeaderLines + 1) + ":" + columnName[pPortIndex] + (nLines + nHeaderLines + 1);
		r = w.range(rs);
		r.validateList(validPPortsList);
		rs = columnName[rPortIndex] + (nHeaderLines + 1) + ":" + columnName[rPortIndex] + (nLines + nHeaderLines + 1);
		r = w.range(rs);
		r.validateList(validRPortsList);
		
		// Per-row lists depend on the event type stored for that row; a null entry from a runnable
		// without events matches none of the checks. Because no port or mode group is passed, the
		// getListOf helpers return an empty string here, and update refills a row's list once its
		// port is known.
		for(int i = 0; i < nLines; i++)
		{
			RTEEvent evt = events.get(i);
			if( evt instanceof DataReceivedEvent || evt instanceof DataReceiveErrorEvent || 
					evt instanceof DataSendCompletedEvent )
			{
				// data element list, no port resolved here
				formatValidationListForDataElt(excelView, null, i); 
			}
			if( evt instanceof OperationInvokedEvent || evt instanceof AsynchronousServerCallReturnsEvent )
			{
				// operation list, no port resolved here
				formatValidationListForOperation(excelView, null, i);
			}
			if( evt instanceof ModeSwitchEvent )
			{
				// Mode Declaration Group Prototype list, no port resolved here
				formatValidationListForModeDeclarationGroupPrototype(excelView, null, i);
			}
			if( evt instanceof ModeSwitchEvent )
			{
				// Mode Declarations list, no mode group resolved here
				formatValidationListForModeDeclarations(excelView, null, i);
				formatValidationListForActivationKind(excelView, i);
			}
		}
		x.dispose();
	}
	
	/**
	 * Puts a drop-down on the single Data Element cell of data row index, sheet row index + 3,
	 * listing the data elements of the port's interface; a null port gives an empty list.
	 */
	private void formatValidationListForDataElt(ExcelView excelView, PortPrototype pp, int index)
	{
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		String rs;
		String list;
		ExcelOle.Range r;
		
		rs = columnName[dataElementIndex] + (index + nHeaderLines + 1) + ":" + columnName[dataElementIndex] + (index + nHeaderLines + 1);
		r = w.range(rs);
		list = getListOfDataElementsInPort(pp);
		r.validateList(list);
		x.dispose();
	}
	
	/**
	 * Same as for data elements but for the Operation cell in column H, with the operations of the
	 * port's client-server interface.
	 */
	private void formatValidationListForOperation(ExcelView excelView, PortPrototype pp, int index)
	{
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		String rs;
		String list;
		ExcelOle.Range r;
		
		rs = columnName[operationIndex] + (index + nHeaderLines + 1) + ":" + columnName[operationIndex] + (index + nHeaderLines + 1);
		r = w.range(rs);
		list = getListOfOperationsInPort(pp);
		r.validateList(list);
		x.dispose();
	}
	
	/**
	 * Drop-down for the Mode Group Prototype cell in column I, built from the mode groups of the
	 * port's sender-receiver interface.
	 */
	private void formatValidationListForModeDeclarationGroupPrototype(ExcelView excelView, PortPrototype pp, int index)
	{
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		String rs;
		String list;
		ExcelOle.Range r;
		
		rs = columnName[modeGroupProtoIndex] + (index + nHeaderLines + 1) + ":" + columnName[modeGroupProtoIndex] + (index + nHeaderLines + 1);
		r = w.range(rs);
		list = getListOfModeDeclarationGroupProtosInPort(pp);
		r.validateList(list);
		x.dispose();
	}
	
	/**
	 * Drop-down for the Mode cell in column J, built from the declarations of the given mode
	 * group, or empty when the group is null.
	 */
	private void formatValidationListForModeDeclarations(ExcelView excelView, ModeDeclarationGroup mdg, int index)
	{
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		String rs;
		String list;
		ExcelOle.Range r;
		
		rs = columnName[modeIndex] + (index + nHeaderLines + 1) + ":" + columnName[modeIndex] + (index + nHeaderLines + 1);
		r = w.range(rs);
		list = getListOfModesInModeGroup(mdg);
		r.validateList(list);
		x.dispose();
	}
	
	/**
	 * Drop-down for the Activation Type cell in column K; the choices are the ENTRY and EXIT
	 * literals, the only strings getModeActivationKindMatchingString accepts.
	 */
	private void formatValidationListForActivationKind(ExcelView excelView, int index)
	{
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation);
		ExcelOle.Worksheet w = x.activeSheet();
		String rs;
		String validActivationKindList = ModeActivationKind.ENTRY.getLiteral() + ";" + ModeActivationKind.EXIT.getLiteral() + ";" ;
		ExcelOle.Range r;
		
		rs = columnName[activationIndex] + (index + nHeaderLines + 1) + ":" + columnName[activationIndex] + (index + nHeaderLines + 1);
		r = w.range(rs);
		r.validateList(validActivationKindList);
		x.dispose();
	}

	
	

	/**
	 * Reads the edited sheet back and applies it to the model. A non-empty name starts the next
	 * runnable in InternalBehavior order and a blank name adds another event row to the current
	 * one. Within a block, the row position eventIndex selects the event in runnableEventMap to
	 * modify or replace, and rows past the known events add new ones.
	 */
	@Override
	public void update(ExcelView excelView) {
		String rs;
		ExcelOle.Range range;
		
		try {
			OleAutomation automation = new OleAutomation(excelView.getClientSite());
			ExcelOle excelOle = new ExcelOle();
			ExcelOle.Excel x = excelOle.new Excel(automation);
			ExcelOle.Worksheet w = x.activeSheet();
			// The copied range reaches 100 rows past the data so that rows the user appended are
			// read too; for nLines = 4 it is A3:K104.
			rs = columnName[firstColumnIndex] + (nHeaderLines + 1) + ":" + columnName[lastColumnIndex] + (nLines + nHeaderLines + 100);
			range = w.range(rs);
			// The cells are copied to the system clipboard and read back as tab-separated text,
			// which is how the cell contents come back into Java here.
			range.copy();
			Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
			TextTransfer transfer = TextTransfer.getInstance();
			String fileContents = (String) cb.getContents(transfer);
			cb.dispose();
			x.cutCopyMode();
			x.dispose();

			// String.split removes trailing empty strings, so empty rows at the very end of the
			// copied text add no lines.
			String[] lines = fileContents.split(endOfLine); // end of line

			// runnableIndex starts at -1 so the first named row selects runnable 0. Example: rows
			// "R1 Timing", " DataReceived", "R2 ModeSwitch" give runnable 0 event 0, runnable 0
			// event 1, then runnable 1 event 0.
			int runnableIndex = -1;
			int eventIndex = 0;
			// A row that is entirely empty splits into tabs only, which split turns into a
			// zero-length array, so its name and type both read as blank.
			for(int i = 0; i < lines.length; ++i) {
				String[] fields = lines[i].split("\t"); // fields delimiter
				// split drops trailing empty fields, so a missing cell is read as blank
				String runnableName = fields.length > runnableNameIndex ? fields[runnableNameIndex] : "";
				String runnableSymbol = fields.length > runnableSymbolIndex ? fields[runnableSymbolIndex] : "";

				// get Runnable
				
				if( "".equals(runnableName) == false ) {
					// if no name => unchanged
					runnableIndex ++;
					eventIndex = 0;
				}
				else
				{
					// A row with a blank name, including an empty row copied from below the data,
					// counts as the next event of the current runnable.
					eventIndex ++;
				}
				// Runnables are matched by position, not by name, so rows after the last existing
				// runnable are ignored, and rows read before any named row are skipped.
				if( (runnableIndex >= 0) && (runnableIndex < internalBehavior.getRunnables().size()) )
				{
					RunnableEntity re = internalBehavior.getRunnables().get(runnableIndex);

					if( "".equals(runnableName) == false ) {
						// if no name => unchanged
						re.setShortName(runnableName);
					}
					if( "".equals(runnableSymbol) == false )  {
						// if no name => unchanged
						re.setSymbol(runnableSymbol);
					}
					
					// get or create RTEEvent
					String eventType = fields.length > eventTypeIndex ? fields[eventTypeIndex] : "";

					// Event types are compared as exact strings from validEventTypeList; a blank
					// or unknown type falls through every branch, so the row changes no event
					// though it still took an eventIndex.
					if( "Timing".equals(eventType) ) {
						String period = "";
						if( fields.length <= periodIndex ) {
							// trailing empty fields are dropped by split
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i + nHeaderLines + 1));
						}
						else
						{
							period = fields[periodIndex];
						}
						updateTimingEvent(w, re, eventIndex, i, period);
					}
					else if( "DataReceived".equals(eventType) ) {
						// DataReceived rows read the R-Port column; the warning is printed only
						// when even the Data Element column is missing, and missing cells stay
						// empty strings.
						String port = "";
						String data = "";
						if( fields.length > dataElementIndex ) {
							data = fields[dataElementIndex];
						} else {
							// trailing empty fields are dropped by split
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i + nHeaderLines + 1));
						}
						if( fields.length > rPortIndex  ) {
							port = fields[rPortIndex];
						}
						updateDataReceivedEvent(excelView, re, eventIndex, i, port, data);
					}
					else if( "DataReceiveError".equals(eventType) ) {
						String port = "";
						String data = "";
						if( fields.length > dataElementIndex ) {
							data = fields[dataElementIndex];
						} else {
							// trailing empty fields are dropped by split
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i + nHeaderLines + 1));
						}
						if( fields.length > rPortIndex  ) {
							port = fields[rPortIndex];
						}
						updateDataReceiveErrorEvent(excelView, re, eventIndex, i, port, data);
					}
					else if( "DataSendCompleted".equals(eventType) ) {
						// DataSendCompleted reads the P-Port column, not the R-Port column.
						String port = "";
						String data = "";
						if( fields.length > dataElementIndex ) {
							data = fields[dataElementIndex];
						} else {
							// trailing empty fields are dropped by split
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i + nHeaderLines + 1));
						}
						if( fields.length > pPortIndex  ) {
							port = fields[pPortIndex];
						}
						updateDataSendCompletedEvent(excelView, re, eventIndex, i, port, data);
					}
					else if( "ModeSwitch".equals(eventType) ) {
						// Activation is the last column, so the warning fires for any row shorter
						// than column K, while the mode, group and port cells it does have are
						// still read.
						String port = "";
						String modeGroup = "";
						String mode = "";
						String activation = "";
						if( fields.length > activationIndex ) {
							activation = fields[activationIndex];
						} else {
							// trailing empty fields are dropped by split
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i + nHeaderLines + 1));
						}
						if( fields.length > modeIndex ) {
							mode = fields[modeIndex];
						}
						if( fields.length > modeGroupProtoIndex ) {
							modeGroup = fields[modeGroupProtoIndex];
						}
						if( fields.length > rPortIndex  ) {
							port = fields[rPortIndex];
						}
						updateModeSwitchEvent(excelView, re, eventIndex, i, port, modeGroup, mode, activation);
					}
					else if( "AsynchronousServerCallReturns".equals(eventType) ) {
						// AsynchronousServerCallReturns takes its port from the R-Port column and
						// its name from Operation.
						String port = "";
						String operation = "";
						if( fields.length > operationIndex ) {
							operation = fields[operationIndex];
						} else {
							// trailing empty fields are dropped by split
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i + nHeaderLines + 1));
						}
						if( fields.length > rPortIndex  ) {
							port = fields[rPortIndex];
						}
						updateAsynchronousServerCallReturnsEvent(excelView, re, eventIndex, i, port, operation);
					}
					else if( "OperationInvoked".equals(eventType) ) {
						// OperationInvoked takes its port from the P-Port column, matching the
						// provided interface the helper resolves against.
						String port = "";
						String operation = "";
						if( fields.length > operationIndex ) {
							operation = fields[operationIndex];
						} else {
							// trailing empty fields are dropped by split
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i + nHeaderLines + 1));
						}
						if( fields.length > pPortIndex  ) {
							port = fields[pPortIndex];
						}
						updateOperationInvokedEvent(excelView, re, eventIndex, i, port, operation);
					}					
				}
			}
		} catch (Exception e) {
			// Any exception, such as the clipboard holding no text, ends the update at that point;
			// changes made for earlier rows stay in the model.
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}

	private boolean editRunnables()
	{
		
		// The CSV must be written before the view opens, since writing it fills nLines, events and
		// runnableEventMap used by format and update.
		createTempCsvFile();
		
		ExcelView excelView = new ExcelView(this, filePath);
		// Blocking makes open return only after the user closes the view, which is then disposed.
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		
		return true;
	}
	
	
	private boolean createTempCsvFile()
	{
		// Row state is reset before writing; runnableEventMap is not cleared, but each runnable's
		// entry is overwritten in the loop below.
		nLines = 0;
		events.clear();
		File ff = null;
		try {
			// If the temporary file can't be created, or opened for writing, nothing is written
			// and false is returned.
			ff = File.createTempFile("runnable", ".csv");
		} catch (IOException e) {
			return false;
		}
		filePath = ff.getAbsolutePath();
		OutputStream f = TempFileUtil.fopenw(filePath);
		if (f == null) {
			return false;
		}

		// First header line; with the title line it forms the two rows that nHeaderLines counts.
		TempFileUtil.fwrite(f, "SWC: " + atomicSwC.getShortName() + ";" + endOfLine);

		// titles
		for( int i = firstColumnIndex; i <= lastColumnIndex; i++)
		{
			TempFileUtil.fwrite(f, columnTitle[i] + ";");
		}
		TempFileUtil.fwrite(f, endOfLine);
		
		// one line per RunnableEntity
		for (RunnableEntity re : internalBehavior.getRunnables()) {
			// name
			if (re != null)
				TempFileUtil.fwrite(f, re.getShortName());
			TempFileUtil.fwrite(f, ";");
			// symbol
			if (re != null)
				TempFileUtil.fwrite(f, re.getSymbol());
			TempFileUtil.fwrite(f, ";");

			// lines of events triggering the runnable
			boolean firstEvt = true;
			// The list stored here is the one the update helpers index by eventIndex, so the rows
			// written below follow its order.
			ArrayList<RTEEvent> eventArray = EditionScriptsUtil20.getEventsTriggeringRunnable(re);
			runnableEventMap.put(re, eventArray);
			for( RTEEvent evt : eventArray )
			{
				// Events after the first begin with two empty cells, leaving name and symbol
				// blank, which update reads as a further event of the same runnable.
				if( !firstEvt )
				{
					TempFileUtil.fwrite(f, ";;");
				}
				firstEvt = false;

				// A row written with all its data has eleven cells A to K: type, empty cells up to
				// the column filled, then empty cells to the end. Port and mode group cells are
				// always left blank; only period, data element, operation, mode and activation are
				// filled from the event.
				if( evt instanceof TimingEvent )
				{
					TempFileUtil.fwrite(f, "Timing;" + (( (TimingEvent) evt).getPeriod()) + ";");
					TempFileUtil.fwrite(f, ";;;;;;;"); // after period: P-Port, R-Port, Data, Operation, ModeGroup, Mode, Activation
					TempFileUtil.fwrite(f, endOfLine);
				}
				else if( evt instanceof DataReceivedEvent )
				{
					// Cells so far: C type, D period, E P-Port; the next separator closes F, so
					// the data element lands in G. Without event data the row stops after E.
					TempFileUtil.fwrite(f, "DataReceived" + ";;;"); // Period, P-Port, R-Port
					DataReceivedEventData dreData = ((DataReceivedEvent) evt).getData();
					if( dreData != null )
					{
						DataElementPrototype dep = dreData.getDataElementPrototype();
						TempFileUtil.fwrite(f, ";");
						if( dep != null )
							TempFileUtil.fwrite(f, dep.getShortName());
						TempFileUtil.fwrite(f, ";;;;;");
					}
					TempFileUtil.fwrite(f, endOfLine);
				}
				else if( evt instanceof DataReceiveErrorEvent )
				{
					TempFileUtil.fwrite(f, "DataReceiveError" + ";;;"); // Period, P-Port, R-Port,
					DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent) evt).getData();
					if( dreeData != null )
					{
						DataElementPrototype dep = dreeData.getDataElementPrototype();
						TempFileUtil.fwrite(f, ";");
						if( dep != null )
							TempFileUtil.fwrite(f, dep.getShortName());
						TempFileUtil.fwrite(f, ";;;;;");
					}
					TempFileUtil.fwrite(f, endOfLine);
				}
				else if( evt instanceof DataSendCompletedEvent )
				{
					// Only period and P-Port are closed here; the two separators before the data
					// element close E and F, so a row without send point or data element stops
					// after D.
					TempFileUtil.fwrite(f, "DataSendCompleted" + ";;"); // Period, P-Port, 
					DataSendPoint dsp = ((DataSendCompletedEvent) evt).getEventSource();
					if( dsp != null )
					{
						DataSendPointDataElement dspDe = dsp.getDataElement();
						if( dspDe != null )
						{
							DataElementPrototype dep = dspDe.getDataElementPrototype();
							TempFileUtil.fwrite(f, ";;");
							if( dep != null )
								TempFileUtil.fwrite(f, dep.getShortName());
							TempFileUtil.fwrite(f, ";;;;;");
						}
					}
					TempFileUtil.fwrite(f, endOfLine);
				}
				else if( evt instanceof ModeSwitchEvent )
				{
					TempFileUtil.fwrite(f, "ModeSwitch" + ";;;"); // Period, P-Port, R-Port
					ModeSwitchEventMode mseM = ((ModeSwitchEvent) evt).getMode();
					if( mseM != null )
					{
						ModeDeclaration mode = mseM.getModeDeclaration();
						TempFileUtil.fwrite(f, ";;;");
						TempFileUtil.fwrite(f, ";");
						if( mode != null )
							TempFileUtil.fwrite(f, mode.getShortName());
						TempFileUtil.fwrite(f, ";");
						ModeActivationKind modeActKind = ((ModeSwitchEvent) evt).getActivation();
						if( modeActKind != null )
							TempFileUtil.fwrite(f, modeActKind.getLiteral());
						TempFileUtil.fwrite(f, ";");
					}
				TempFileUtil.fwrite(f, endOfLine);
				}
				else if( evt instanceof OperationInvokedEvent )
				{
					// The operation name lands in H after empty cells E, F and G.
					TempFileUtil.fwrite(f, "OperationInvoked" + ";;"); // Period, P-Port
					OperationInvokedEventOperation oieOp = ((OperationInvokedEvent) evt).getOperation();
					if( oieOp != null )
					{
						OperationPrototype op = oieOp.getOperationPrototype();
						TempFileUtil.fwrite(f, ";;;");
						if( op != null )
							TempFileUtil.fwrite(f, op.getShortName());
						TempFileUtil.fwrite(f, ";;;;");
					}
					TempFileUtil.fwrite(f, endOfLine);
				}
				else if( evt instanceof AsynchronousServerCallReturnsEvent )
				{
					// Only the first operation of the asynchronous call point is written, the same
					// one update compares and edits.
					TempFileUtil.fwrite(f, "AsynchronousServerCallReturns" + ";;;"); // Period, P-Port, R-Port,
					AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent) evt).getEventSource();
					if( ascp != null && !ascp.getOperations().isEmpty())
					{
						ServerCallPointOperation ascpOp = ascp.getOperations().get(0);
						if( ascpOp != null )
						{
							OperationPrototype op = ascpOp.getOperationPrototype();
							TempFileUtil.fwrite(f, ";;");
							if( op != null )
								TempFileUtil.fwrite(f, op.getShortName());
							TempFileUtil.fwrite(f, ";;;;");
						}
					}
					TempFileUtil.fwrite(f, endOfLine);
				}
				// TODO: add other cases (other event types)
				nLines ++;
				// Each event from the list adds one to nLines and its entry to events.
				events.add(evt);
			}
			// if no event (else)
			if(firstEvt)
			{
				// A runnable without events still gets one row: nine empty cells C to K after name
				// and symbol, plus a null in events, so every later row keeps its sheet position.
				TempFileUtil.fwrite(f, ";;;;;;;;;");
				TempFileUtil.fwrite(f, endOfLine);
				nLines ++;
				events.add(null);
			}
		}
		TempFileUtil.fclose(f);

		
		return true;
	};
	
	/**
	 * Returns null when runnable is null; otherwise the new event is named, set to start the
	 * runnable and attached to the InternalBehavior. A null period leaves the factory default in
	 * place.
	 */
	private TimingEvent createNewTimingEventTriggeringRunnable(RunnableEntity runnable, String eventShortName, Double period)
	{
		TimingEvent te = null;
		
		if( runnable != null )
		{
			te = Autosar20Factory.eINSTANCE.createTimingEvent();
			te.setShortName(eventShortName);
			if(!(period == null))
			{
				te.setPeriod(period);
			}
			te.setStartOnEvent(runnable);
			te.setInternalBehavior(internalBehavior);
		}
		return te;
	}
	/**
	 * The data element is stored through a new DataReceivedEventData linked to the event; with a
	 * null dep the link is still made but holds no element.
	 */
	private DataReceivedEvent createNewDataReceivedEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, DataElementPrototype dep)
	{
		DataReceivedEvent dre = null;
		
		if( runnable != null )
		{
			dre = Autosar20Factory.eINSTANCE.createDataReceivedEvent();
			dre.setShortName(eventName);
			dre.setStartOnEvent(runnable);
			dre.setInternalBehavior(internalBehavior);
			DataReceivedEventData dreData = Autosar20Factory.eINSTANCE.createDataReceivedEventData();
			dreData.setDataElementPrototype(dep);
			dreData.setDataReceivedEvent(dre);
		}
		return dre;
	}
	/**
	 * Same shape as the DataReceived case, with a DataReceiveErrorEventData carrying the data
	 * element.
	 */
	private DataReceiveErrorEvent createNewDataReceiveErrorEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, DataElementPrototype dep)
	{
		DataReceiveErrorEvent dree = null;
		
		if( runnable != null )
		{
			dree = Autosar20Factory.eINSTANCE.createDataReceiveErrorEvent();
			dree.setShortName(eventName);
			dree.setStartOnEvent(runnable);
			dree.setInternalBehavior(internalBehavior);
			DataReceiveErrorEventData dreData = Autosar20Factory.eINSTANCE.createDataReceiveErrorEventData();
			dreData.setDataElementPrototype(dep);
			dreData.setDataReceiveErrorEvent(dree);
		}
		return dree;
	}
	/**
	 * The event source is the DataSendPoint found for the data element; it is null when port or
	 * dep is null or when no runnable sends that element.
	 */
	private DataSendCompletedEvent createNewDataSendCompletedEventTriggeringRunnable(RunnableEntity runnable, String eventName, PPortPrototype port, DataElementPrototype dep)
	{
		DataSendCompletedEvent dscEvent = null;
		if( runnable != null )
		{
			dscEvent = Autosar20Factory.eINSTANCE.createDataSendCompletedEvent();
			dscEvent.setShortName(eventName);
			dscEvent.setStartOnEvent(runnable);
			dscEvent.setInternalBehavior(internalBehavior);
			DataSendPoint dsp = getDataSendPointMatchingPortData(port, dep);
			dscEvent.setEventSource(dsp);
		}
		return dscEvent;
	}
	/**
	 * Activation is set on the event and the mode is carried by a new ModeSwitchEventMode linked
	 * to it; either may be null when the sheet values did not resolve.
	 */
	private ModeSwitchEvent createNewModeSwitchEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port,
			ModeDeclarationGroupPrototype mdgp, ModeDeclaration mode, ModeActivationKind activation)
	{
		ModeSwitchEvent msEvent = null;
		if( runnable != null )
		{
			msEvent = Autosar20Factory.eINSTANCE.createModeSwitchEvent();
			msEvent.setShortName(eventName);
			msEvent.setStartOnEvent(runnable);
			msEvent.setInternalBehavior(internalBehavior);
			msEvent.setActivation(activation);
			ModeSwitchEventMode mseMode = Autosar20Factory.eINSTANCE.createModeSwitchEventMode();
			mseMode.setModeDeclaration(mode);
			mseMode.setModeSwitchEvent(msEvent);
		}
		return msEvent;
	}
	/**
	 * The event source is the asynchronous call point found for the operation, or null when none
	 * matches.
	 */
	private AsynchronousServerCallReturnsEvent createNewAsynchServerCallReturnsEventTriggeringRunnable(RunnableEntity runnable, String eventName,
			RPortPrototype port, OperationPrototype op)
	{
		AsynchronousServerCallReturnsEvent ascrEvent = null;
		if( runnable != null )
		{
			ascrEvent = Autosar20Factory.eINSTANCE.createAsynchronousServerCallReturnsEvent();
			ascrEvent.setShortName(eventName);
			ascrEvent.setStartOnEvent(runnable);
			ascrEvent.setInternalBehavior(internalBehavior);
			AsynchronousServerCallPoint ascp = getAsynchServerCallPointMatchingPortOperation(port, op);
			ascrEvent.setEventSource(ascp);
		}
		return ascrEvent;
	}
	/**
	 * The operation is carried by a new OperationInvokedEventOperation linked to the event.
	 */
	private OperationInvokedEvent createNewOperationInvokedEventTriggeringRunnable(RunnableEntity runnable, String eventName,
			PPortPrototype port, OperationPrototype op)
	{
		OperationInvokedEvent oie = null;
		
		if( runnable != null )
		{
			oie = Autosar20Factory.eINSTANCE.createOperationInvokedEvent();
			oie.setShortName(eventName);
			oie.setStartOnEvent(runnable);
			oie.setInternalBehavior(internalBehavior);
			OperationInvokedEventOperation oieOp = Autosar20Factory.eINSTANCE.createOperationInvokedEventOperation();
			oieOp.setOperationInvokedEvent(oie);
			oieOp.setOperationPrototype(op);
		}
		return oie;
	}
	/**
	 * First R-Port of the component whose short name equals name exactly; null when name is null
	 * or nothing matches.
	 */
	private RPortPrototype getRPortMatchingName(String name)
	{
		RPortPrototype port = null;
		if( name != null )
		{
			for( PortPrototype pp : atomicSwC.getPorts() )
			{
				if( pp instanceof RPortPrototype )
				{
					if( name.equals(pp.getShortName()) == true )
					{
						port = (RPortPrototype) pp;
						break;
					}
				}
			}
		}
		return port;
	}
	/**
	 * First P-Port of the component with that exact short name, or null.
	 */
	private PPortPrototype getPPortMatchingName(String name)
	{
		PPortPrototype port = null;
		if( name != null )
		{
			for( PortPrototype pp : atomicSwC.getPorts() )
			{
				if( pp instanceof PPortPrototype )
				{
					if( name.equals(pp.getShortName()) == true )
					{
						port = (PPortPrototype) pp;
						break;
					}
				}
			}
		}
		return port;
	}
	/**
	 * First data element of the interface with that short name; null when the interface or the
	 * name is null or nothing matches.
	 */
	private DataElementPrototype getDataElementMatchingName(SenderReceiverInterface srInterface, String name)
	{
		DataElementPrototype dep = null;
		if( (srInterface != null) && (name != null) )
		{
			for( DataElementPrototype d : srInterface.getDataElements() )
			{
				if( name.equals(d.getShortName()) )
				{
					dep = d;
					break;
				}
			}
		}
		return dep;
	}
	/**
	 * Both arguments must be non-null. The port is only checked for null, and every runnable's
	 * send points are scanned, so an element sent from several runnables resolves to the last one
	 * in runnable order.
	 */
	private DataSendPoint getDataSendPointMatchingPortData(PPortPrototype port, DataElementPrototype dep)
	{
		DataSendPoint dsp = null;
		
		if( (port != null) && (dep != null) )
		{
			for( RunnableEntity re : internalBehavior.getRunnables() )
			{
				// for all runnables: search for a DataSendPoint matching data (last match wins)
				for( DataSendPoint dspTemp : re.getDataSendPoints() )
				{
					DataSendPointDataElement dspDe = dspTemp.getDataElement();
					if( (dspDe != null) && dep.equals(dspDe.getDataElementPrototype()) )
					{
						dsp = dspTemp;
					}
				}
			}
		}
		
		return dsp;
	}
	/**
	 * Stops at the first asynchronous call point, in runnable order, whose first operation
	 * references op; the other operations of a call point are not compared.
	 */
	private AsynchronousServerCallPoint getAsynchServerCallPointMatchingPortOperation(RPortPrototype port, OperationPrototype op)
	{
		AsynchronousServerCallPoint ascp = null;
		
		if( (port != null) && (op != null) )
		{
			for( RunnableEntity re : internalBehavior.getRunnables() )
			{
				// for all runnables: search for an AsynchronousServerCallPoint matching operation
				for( ServerCallPoint scp : re.getServerCallPoints() )
				{
					if( scp instanceof AsynchronousServerCallPoint )
					{
						if( scp.getOperations().isEmpty() == false )
						{
							ServerCallPointOperation scpo = scp.getOperations().get(0);
							if( (scpo != null) && op.equals(scpo.getOperationPrototype()) )
							{
								ascp = (AsynchronousServerCallPoint) scp;
								break;
							}
						}
					}
				}
				if( ascp != null ) break;
			}
		}
		
		return ascp;
	}
	/**
	 * Mode groups are looked up in a SenderReceiverInterface, the interface type
	 * updateModeSwitchEvent passes in.
	 */
	private ModeDeclarationGroupPrototype getModeDeclGroupProtoMatchingName(SenderReceiverInterface sri, String name )
	{
		ModeDeclarationGroupPrototype mdgp = null;
		
		if( (sri != null) && (name != null) )
		{
			for( ModeDeclarationGroupPrototype modeGroup : sri.getModeGroups() )
			{
				if( name.equals(modeGroup.getShortName()) )
				{
					mdgp = modeGroup;
					break;
				}
			}
		}
		return mdgp;
	}
	/**
	 * The mode is searched in the group prototype's type; a prototype without a type gives null.
	 */
	private ModeDeclaration getModeDeclarationMatchingName(ModeDeclarationGroupPrototype mdgp, String modeName)
	{
		ModeDeclaration mode = null;
		
		if( (mdgp != null) && (modeName != null) )
		{
			ModeDeclarationGroup mdg = mdgp.getType();
			if( mdg != null )
			{
				for( ModeDeclaration m : mdg.getModeDeclarations() )
				{
					if( modeName.equals(m.getShortName()) )
					{
						mode = m;
						break;
					}
				}
			}
		}

		return mode;
	}
	/**
	 * Only the exact ENTRY or EXIT literal matches; anything else, blank included, gives null,
	 * which is then stored as the activation.
	 */
	private ModeActivationKind getModeActivationKindMatchingString(String activationKind)
	{
		ModeActivationKind ak = null;
		
		if( activationKind != null )
		{
			if( activationKind.equals(ModeActivationKind.ENTRY.getLiteral()) )
			{
				ak = ModeActivationKind.ENTRY;
			}
			else if( activationKind.equals(ModeActivationKind.EXIT.getLiteral()) )
			{
				ak = ModeActivationKind.EXIT;
			}
		}
		
		return ak;
	}
	/**
	 * First operation of the client-server interface with that short name, or null.
	 */
	private OperationPrototype getOperationMatchingName(ClientServerInterface csi, String opName)
	{
		OperationPrototype op = null;
		
		if( (csi != null) && (opName != null) )
		{
			for( OperationPrototype opProto : csi.getOperations() )
			{
				if( opName.equals(opProto.getShortName()) )
				{
					op = opProto;
					break;
				}
			}
		}
		return op;
	}
	
	/**
	 * Modify the TimingEvent at eventIndex, or replace/add one.
	 */
	private void updateTimingEvent(ExcelOle.Worksheet w, RunnableEntity re, int eventIndex, int lineIndex, String periodString)
	{
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re); // old events found by event triggering the same Runnable
		// Period stays 0 when the cell isn't a number: an empty cell throws NumberFormatException
		// and prints the warning, any other exception is caught without message, and both leave 0.
		Double period = 0D;
		try{
			period = Double.parseDouble(periodString);
		}
		catch(Exception e) {
			if( e instanceof NumberFormatException )
			{
				System.out.println("WARNING ExcelUpdate for TimingEvent: Period must be a number with double format.");
			}
		}
		// eventIndex is the row's position within the runnable's block, so values below the stored
		// list size address existing events.
		if( eventIndex < oldEvents.size() ) // if some events already exist
		{
			RTEEvent oldEvent = oldEvents.get(eventIndex); // get event with index value
			if( oldEvent instanceof TimingEvent )
			{
				if( (period != null) && (period != ((TimingEvent) oldEvent).getPeriod()) )
				{
					((TimingEvent) oldEvent).setPeriod(period);
				}
			}
			else // not a TimingEvent => replace by a new TimingEvent
			{
				// The replacement takes the old event's slot in the list and a name built from the
				// row, "te" plus lineIndex; only then is the old event detached from its
				// container.
				TimingEvent te = createNewTimingEventTriggeringRunnable(re, "te" + lineIndex, period);
				oldEvents.set(eventIndex, te);
				EcoreUtil.remove(oldEvent);
			}
		}
		else // if no old event matching => new TimingEvent
		{
			// nLines grows first, so the name uses the new count: with nLines = 6 the event is
			// "te7". Adding it keeps the list size equal to the next row's eventIndex, so further
			// new rows of this runnable are appended too.
			nLines ++;
			TimingEvent te = createNewTimingEventTriggeringRunnable(re, "te" + nLines, period);
			oldEvents.add(te);
		}
	}
	/**
	 * Modify the DataReceivedEvent at eventIndex, or replace/add one.
	 */
	private void updateDataReceivedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String rPortName, String dataName)
	{
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re); // old events found by event triggering the same Runnable
		// An unknown port, a required interface that isn't sender-receiver, or an unknown data
		// name leaves newDep null, and that null is then written into the event.
		RPortPrototype newPort = getRPortMatchingName(rPortName);
		DataElementPrototype newDep = null;
		if( newPort != null )
		{
			PortInterface pi = newPort.getRequiredInterface();
			if( pi instanceof SenderReceiverInterface )
			{
				newDep = getDataElementMatchingName((SenderReceiverInterface) pi, dataName);
			}
		}
		
		if( eventIndex < oldEvents.size() ) // if some events already exist
		{
			RTEEvent oldEvent = oldEvents.get(eventIndex); // get event with index number; should be at index number
			if( oldEvent instanceof DataReceivedEvent )
			{
				// modify old
				DataReceivedEventData dreData = ((DataReceivedEvent) oldEvent).getData();
				if( dreData != null )
				{
					DataElementPrototype dep = dreData.getDataElementPrototype();
					// A matching element is left as is; anything else, including a null newDep,
					// overwrites the reference.
					if( (dep != null) && dep.equals(newDep) )
					{
						// nothing to do
					}
					else
					{
						dreData.setDataElementPrototype(newDep);
					}
				}
				else
				{
					// An event without data gets a new DataReceivedEventData. This path,
					// replacement and appending refresh the row's Data Element list with the
					// resolved port; an existing data object does not.
					dreData = Autosar20Factory.eINSTANCE.createDataReceivedEventData();
					((DataReceivedEvent) oldEvent).setData(dreData);
					dreData.setDataElementPrototype(newDep);
					
					// create Data list
					formatValidationListForDataElt(excelView, newPort, lineIndex);
				}
			}
			else // not a DataReceivedEvent => replace by a new DataReceivedEvent
			{
				// Replacement uses the row-based name "dre" plus lineIndex and keeps the list slot
				// before the old event is detached.
				DataReceivedEvent dre = createNewDataReceivedEventTriggeringRunnable(re, "dre" + lineIndex, newPort, newDep);
				oldEvents.set(eventIndex, dre);
				EcoreUtil.remove(oldEvent);
				
				// create Data list
				formatValidationListForDataElt(excelView, newPort, lineIndex);
			}
		}
		else // if no old event matching => new event
		{
			// The name uses the increased nLines, as for timing events.
			nLines ++;
			DataReceivedEvent dre = createNewDataReceivedEventTriggeringRunnable(re, "dre" + nLines, newPort, newDep);
			oldEvents.add(dre);
			
			// create Data list
			formatValidationListForDataElt(excelView, newPort, lineIndex);
		}
		return;
	}
	
	/**
	 * Modify the DataReceiveErrorEvent at eventIndex, or replace/add one.
	 */
	private void updateDataReceiveErrorEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String dataName)
	{
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re); // old events found by event triggering the same Runnable
		// Resolved like DataReceived: the R-Port by name, then the data element in its required
		// sender-receiver interface.
		RPortPrototype newPort = getRPortMatchingName(portName);
		DataElementPrototype newDep = null;
		if( newPort != null )
		{
			PortInterface pi = newPort.getRequiredInterface();
			if( pi instanceof SenderReceiverInterface )
			{
				newDep = getDataElementMatchingName((SenderReceiverInterface) pi, dataName);
			}
		}
		
		if( eventIndex < oldEvents.size() ) // if some events already exist
		{
			RTEEvent oldEvent = oldEvents.get(eventIndex); // get event with index number; should be at index number
			if( oldEvent instanceof DataReceiveErrorEvent )
			{
				// modify old
				DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent) oldEvent).getData();
				if( dreeData != null )
				{
					DataElementPrototype dep = dreeData.getDataElementPrototype();
					if( (dep != null) && dep.equals(newDep) )
					{
						// nothing to do
					}
					else
					{
						dreeData.setDataElementPrototype(newDep);
					}
				}
				else
				{
					dreeData = Autosar20Factory.eINSTANCE.createDataReceiveErrorEventData();
					// The new data object sets its own link to the event, so the event gains it
					// through that reference.
					dreeData.setDataReceiveErrorEvent((DataReceiveErrorEvent) oldEvent);
					dreeData.setDataElementPrototype(newDep);
					
					// create Data list
					formatValidationListForDataElt(excelView, newPort, lineIndex);
				}
			}
			else // not a DataReceiveErrorEvent => replace by a new DataReceiveErrorEvent
			{
				DataReceiveErrorEvent dree = createNewDataReceiveErrorEventTriggeringRunnable(re, "dree" + lineIndex, newPort, newDep);
				oldEvents.set(eventIndex, dree);
				EcoreUtil.remove(oldEvent);
				
				// create Data list
				formatValidationListForDataElt(excelView, newPort, lineIndex);
			}
		}
		else // if no old event matching => new event
		{
			nLines ++;
			DataReceiveErrorEvent dree = createNewDataReceiveErrorEventTriggeringRunnable(re, "dree" + nLines, newPort, newDep);
			oldEvents.add(dree);
			
			// create Data list
			formatValidationListForDataElt(excelView, newPort, lineIndex);
		}
		return;
	}

	/**
	 * Modify the DataSendCompletedEvent at eventIndex, or replace/add one.
	 */
	private void updateDataSendCompletedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String dataName)
	{
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re); // old events found by event triggering the same Runnable
		// Resolved through the P-Port's provided interface, since completed sends belong to
		// provided ports.
		PPortPrototype newPort = getPPortMatchingName(portName);
		DataElementPrototype newDep = null;
		if( newPort != null )
		{
			PortInterface pi = newPort.getProvidedInterface();
			if( pi instanceof SenderReceiverInterface )
			{
				newDep = getDataElementMatchingName((SenderReceiverInterface) pi, dataName);
			}
		}
		
		if( eventIndex < oldEvents.size() ) // if some events already exist
		{
			RTEEvent oldEvent = oldEvents.get(eventIndex); // get event with index number; should be at index number
			if( oldEvent instanceof DataSendCompletedEvent )
			{
				// modify old
				DataSendPoint dsp = ((DataSendCompletedEvent) oldEvent).getEventSource();
				// changed becomes true when any link from event source to data element prototype
				// is missing or points to an element other than newDep.
				boolean changed = false;
				if( dsp != null )
				{
					DataSendPointDataElement dspDe = dsp.getDataElement();
					if( dspDe != null )
					{
						DataElementPrototype dep = dspDe.getDataElementPrototype();
						if( dep != null )
						{
							if( dep.equals(newDep) )
							{
								// same data, nothing to do
							}
							else // different Data
							{
								changed = true;
							}
						}
						else // no data
						{
							changed = true;
						}
					}
					else // no data sending
					{
						changed = true;
					}
				}
				else // no data sending
				{
					changed = true;
				}
				if( changed )
				{
					// The event then takes whichever send point references newDep, which is null
					// when none does or when newPort or newDep is null.
					DataSendPoint newDsp = getDataSendPointMatchingPortData(newPort, newDep);
					((DataSendCompletedEvent) oldEvent).setEventSource(newDsp);
					
					// create Data list
					formatValidationListForDataElt(excelView, newPort, lineIndex);
				}
			}
			else // not a DataSendCompletedEvent => replace by a new DataSendCompletedEvent
			{
				DataSendCompletedEvent dsc = createNewDataSendCompletedEventTriggeringRunnable(re, "dsc" + lineIndex, newPort, newDep);
				oldEvents.set(eventIndex, dsc);
				EcoreUtil.remove(oldEvent);
				
				// create Data list
				formatValidationListForDataElt(excelView, newPort, lineIndex);
			}
		}
		else // if no old event matching => new event
		{
			nLines ++;
			DataSendCompletedEvent dsc = createNewDataSendCompletedEventTriggeringRunnable(re, "dsc" + nLines, newPort, newDep);
			oldEvents.add(dsc);
			
			// create Data list
			formatValidationListForDataElt(excelView, newPort, lineIndex);
		}
		return;
	}
	
	/**
	 * Modify the ModeSwitchEvent at eventIndex, or replace/add one.
	 */
	private void updateModeSwitchEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex,
			String portName, String modeGroupName, String modeName, String modeActivation)
	{
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re); // old events found by event triggering the same Runnable
		RPortPrototype newPort = getRPortMatchingName(portName);
		ModeDeclarationGroupPrototype newMdgp = null;
		ModeDeclaration newMode = null;
		ModeActivationKind newActivation = null;
		
		// Group, mode and activation are resolved only when the port is found with a
		// sender-receiver interface; otherwise all three stay null, and an existing event's
		// activation is cleared as well.
		if( newPort != null )
		{
			PortInterface pi = newPort.getRequiredInterface();
			if( pi instanceof SenderReceiverInterface )
			{
				newMdgp = getModeDeclGroupProtoMatchingName((SenderReceiverInterface) pi, modeGroupName);
				newMode = getModeDeclarationMatchingName(newMdgp, modeName);
				newActivation = getModeActivationKindMatchingString(modeActivation);
			}
		}
		
		if( eventIndex < oldEvents.size() ) // if some events already exist
		{
			RTEEvent oldEvent = oldEvents.get(eventIndex); // get event with index number; should be at index number
			if( oldEvent instanceof ModeSwitchEvent )
			{
				// modify old
				ModeSwitchEventMode mseMode = ((ModeSwitchEvent) oldEvent).getMode();
				// An existing mode object only has its declaration swapped; the validation lists
				// are refreshed only when the object is created, replaced or appended.
				if( mseMode != null )
				{
					ModeDeclaration mode = mseMode.getModeDeclaration();
					if( (mode != null) && mode.equals(newMode) )
					{
						// correct, nothing to do
					}
					else
					{
						mseMode.setModeDeclaration(newMode);
					}
				}
				else
				{
					mseMode = Autosar20Factory.eINSTANCE.createModeSwitchEventMode();
					mseMode.setModeDeclaration(newMode);
					mseMode.setModeSwitchEvent((ModeSwitchEvent) oldEvent);
					
					// create Data list(s)
					formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
					// The Mode list is filled from the group prototype's type only when the group
					// name resolved.
					if( newMdgp != null )
					{
						formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
					}
				}
				((ModeSwitchEvent) oldEvent).setActivation(newActivation);
			}
			else // not a ModeSwitchEvent => replace by a new ModeSwitchEvent
			{
				ModeSwitchEvent mse = createNewModeSwitchEventTriggeringRunnable(re, "mse" + lineIndex, newPort, newMdgp, newMode, newActivation);
				oldEvents.set(eventIndex, mse);
				EcoreUtil.remove(oldEvent);
				
				// create Data list(s)
				formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
				if( newMdgp != null )
				{
					formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
				}
			}
		}
		else // if no old event matching => new event
		{
			nLines ++;
			ModeSwitchEvent mse = createNewModeSwitchEventTriggeringRunnable(re, "mse" + nLines, newPort, newMdgp, newMode, newActivation);
			oldEvents.add(mse);
			
			// create Data list(s)
			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
			if( newMdgp != null )
			{
				formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
			}
		}
		return;
	}
	/**
	 * Modify the AsynchronousServerCallReturnsEvent at eventIndex, or replace/add one.
	 */
	private void updateAsynchronousServerCallReturnsEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String operationName)
	{
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re); // old events found by event triggering the same Runnable
		// Resolved through the R-Port's required interface, which must be client-server for an
		// operation to be found.
		RPortPrototype newPort = getRPortMatchingName(portName);
		OperationPrototype newOp = null;
		
		if( newPort != null )
		{
			PortInterface pi = newPort.getRequiredInterface();
			if( pi instanceof ClientServerInterface )
			{
				newOp = getOperationMatchingName((ClientServerInterface) pi, operationName);
			}
		}
		
		if( eventIndex < oldEvents.size() ) // if some events already exist
		{
			RTEEvent oldEvent = oldEvents.get(eventIndex); // get event with index number; should be at index number
			if( oldEvent instanceof AsynchronousServerCallReturnsEvent )
			{
				// modify old
				AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent) oldEvent).getEventSource();
				// With an existing call point, its first operation entry is edited or added in
				// place; the event keeps pointing at the same call point.
				if( ascp != null )
				{
					if( ascp.getOperations().isEmpty() == false )
					{
						ServerCallPointOperation scpo = ascp.getOperations().get(0);
						if( scpo != null )
						{
							OperationPrototype op = scpo.getOperationPrototype();
							if( (op != null) && op.equals(newOp) )
							{
								// nothing to do
							}
							else
							{
								scpo.setOperationPrototype(newOp);
							}
						}
						else
						{
							scpo = Autosar20Factory.eINSTANCE.createServerCallPointOperation();
							scpo.setOperationPrototype(newOp);
							ascp.getOperations().add(scpo);
							
							// create Data list(s)
							formatValidationListForOperation(excelView, newPort, lineIndex);
						}
					}
					else
					{
						ServerCallPointOperation scpo = Autosar20Factory.eINSTANCE.createServerCallPointOperation();
						scpo.setOperationPrototype(newOp);
						ascp.getOperations().add(scpo);
						
						// create Data list(s)
						formatValidationListForOperation(excelView, newPort, lineIndex);
					}
				}
				else
				{
					// Without a call point, one is looked up by operation among all runnables and
					// may be null.
					AsynchronousServerCallPoint newAscp = getAsynchServerCallPointMatchingPortOperation(newPort, newOp);
					((AsynchronousServerCallReturnsEvent) oldEvent).setEventSource(newAscp);
					
					// create Data list(s)
					formatValidationListForOperation(excelView, newPort, lineIndex);
				}
			}
			else // not a AsynchronousServerCallReturnsEvent => replace by a new AsynchronousServerCallReturnsEvent
			{
				AsynchronousServerCallReturnsEvent ascre = createNewAsynchServerCallReturnsEventTriggeringRunnable(re, "ascre" + lineIndex, newPort, newOp);
				oldEvents.set(eventIndex, ascre);
				EcoreUtil.remove(oldEvent);
				
				// create Data list(s)
				formatValidationListForOperation(excelView, newPort, lineIndex);
			}
		}
		else // if no old event matching => new event
		{
			nLines ++;
			AsynchronousServerCallReturnsEvent ascre = createNewAsynchServerCallReturnsEventTriggeringRunnable(re, "ascre" + nLines, newPort, newOp);
			oldEvents.add(ascre);
			
			// create Data list(s)
			formatValidationListForOperation(excelView, newPort, lineIndex);
		}
		return;
	}
	
	/**
	 * Modify the OperationInvokedEvent at eventIndex, or replace/add one.
	 */
	private void updateOperationInvokedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String operationName)
	{
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re); // old events found by event triggering the same Runnable
		// Resolved through the P-Port's provided interface, which must be client-server for an
		// operation to be found.
		PPortPrototype newPort = getPPortMatchingName(portName);
		OperationPrototype newOp = null;
		
		if( newPort != null )
		{
			PortInterface pi = newPort.getProvidedInterface();
			if( pi instanceof ClientServerInterface )
			{
				newOp = getOperationMatchingName((ClientServerInterface) pi, operationName);
			}
		}
		
		if( eventIndex < oldEvents.size() ) // if some events already exist
		{
			RTEEvent oldEvent = oldEvents.get(eventIndex); // get event with index number; should be at index number
			if( oldEvent instanceof OperationInvokedEvent )
			{
				// modify old
				OperationInvokedEventOperation oieOp = ((OperationInvokedEvent) oldEvent).getOperation();
				if( oieOp != null )
				{
					OperationPrototype op = oieOp.getOperationPrototype();
					if( (op != null) && op.equals(newOp) )
					{
						// nothing to do
					}
					else
					{
						oieOp.setOperationPrototype(newOp);
					}
					// For an existing operation object the Operation list is refreshed too,
					// whether or not the reference changed.
					formatValidationListForOperation(excelView, newPort, lineIndex);
				}
				else
				{
					oieOp = Autosar20Factory.eINSTANCE.createOperationInvokedEventOperation();
					oieOp.setOperationInvokedEvent((OperationInvokedEvent) oldEvent);
					oieOp.setOperationPrototype(newOp);
					
					// create Data list(s)
					formatValidationListForOperation(excelView, newPort, lineIndex);
				}
			}
			else // not a OperationInvokedEvent => replace by a new OperationInvokedEvent
			{
				OperationInvokedEvent oie = createNewOperationInvokedEventTriggeringRunnable(re, "oie" + lineIndex, newPort, newOp);
				oldEvents.set(eventIndex, oie);
				EcoreUtil.remove(oldEvent);
				
				// create Data list(s)
				formatValidationListForOperation(excelView, newPort, lineIndex);
			}
		}
		else // if no old event matching => new event
		{
			nLines ++;
			OperationInvokedEvent oie = createNewOperationInvokedEventTriggeringRunnable(re, "oie" + nLines, newPort, newOp);
			oldEvents.add(oie);
			
			// create Data list(s)
			formatValidationListForOperation(excelView, newPort, lineIndex);
		}
		return;
	}

	/**
	 * Names of the data elements of the port's interface, each followed by ';' for validateList;
	 * "speed" and "torque" give "speed;torque;". The interface is the required one for an R-Port
	 * and the provided one for a P-Port. A null port or a non sender-receiver interface gives "".
	 */
	private String getListOfDataElementsInPort(PortPrototype pp)
	{
		String list = "";
		
		if( pp != null )
		{
			PortInterface pi = null;
			if( pp instanceof RPortPrototype )
			{
				pi = ((RPortPrototype) pp).getRequiredInterface();
			}
			if( pp instanceof PPortPrototype )
			{
				pi = ((PPortPrototype) pp).getProvidedInterface();
			}
			if( pi != null )
			{
				if( pi instanceof SenderReceiverInterface )
				{
					for( DataElementPrototype dep : (((SenderReceiverInterface) pi).getDataElements()) )
					{
						list = list + dep.getShortName() + ";";
					}
				}
			}
		}
		
		return list;
	}
	/**
	 * Same scheme for operations of a client-server interface, giving "" for a null port or
	 * another interface type.
	 */
	private String getListOfOperationsInPort(PortPrototype pp)
	{
		String list = "";
		
		if( pp != null )
		{
			PortInterface pi = null;
			if( pp instanceof RPortPrototype )
			{
				pi = ((RPortPrototype) pp).getRequiredInterface();
			}
			if( pp instanceof PPortPrototype )
			{
				pi = ((PPortPrototype) pp).getProvidedInterface();
			}
			if( pi != null )
			{
				if( pi instanceof ClientServerInterface )
				{
					for( OperationPrototype op : (((ClientServerInterface) pi).getOperations()) )
					{
						list = list + op.getShortName() + ";";
					}
				}
			}
		}
		
		return list;
	}
	/**
	 * Same scheme for the mode group prototypes of a sender-receiver interface.
	 */
	private String getListOfModeDeclarationGroupProtosInPort(PortPrototype pp)
	{
		String list = "";
		
		if( pp != null )
		{
			PortInterface pi = null;
			if( pp instanceof RPortPrototype )
			{
				pi = ((RPortPrototype) pp).getRequiredInterface();
			}
			if( pp instanceof PPortPrototype )
			{
				pi = ((PPortPrototype) pp).getProvidedInterface();
			}
			if( pi != null )
			{
				if( pi instanceof SenderReceiverInterface )
				{
					for( ModeDeclarationGroupPrototype mdgp : (((SenderReceiverInterface) pi).getModeGroups()) )
					{
						list = list + mdgp.getShortName() + ";";
					}
				}
			}
		}
		
		return list;
	}
	/**
	 * Mode declaration names of the group, each followed by ';'; a null group gives "".
	 */
	private String getListOfModesInModeGroup(ModeDeclarationGroup mdg)
	{
		String list = "";
		
		if( mdg != null )
		{
			for( ModeDeclaration m : mdg.getModeDeclarations() )
			{
				list = list + m.getShortName() + ";";
			}
		}
		
		return list;
	}
}
