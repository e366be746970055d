package scripts.excel;

import autosar3x.swcomponent.components.SensorActuatorSoftwareComponentType;

import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.components.PPortPrototype;
import autosar3x.swcomponent.components.PortPrototype;
import autosar3x.swcomponent.components.RPortPrototype;
import autosar3x.swcomponent.composition.ComponentPrototype;
import autosar3x.swcomponent.composition.CompositionType;
import autosar3x.swcomponent.modedeclaration.ModeActivationKind;
import autosar3x.swcomponent.modedeclaration.ModeDeclaration;
import autosar3x.swcomponent.modedeclaration.ModeDeclarationGroup;
import autosar3x.swcomponent.portinterface.ClientServerInterface;
import autosar3x.swcomponent.portinterface.DataElementPrototype;
import autosar3x.swcomponent.portinterface.ModeDeclarationGroupPrototype;
import autosar3x.swcomponent.portinterface.OperationPrototype;
import autosar3x.swcomponent.portinterface.PortInterface;
import autosar3x.swcomponent.portinterface.SenderReceiverInterface;
import autosar3x.swcomponent.swcinternalbehavior.InternalBehavior;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataSendPoint;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup.ModeSwitchPoint;
import autosar3x.swcomponent.swcinternalbehavior.modedeclarationgroup.instanceref.ModeSwitchPointModeGroup;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.AsynchronousServerCallReturnsEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataReceiveErrorEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataReceivedEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataSendCompletedEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.ModeSwitchEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.ModeSwitchedAckEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.OperationInvokedEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.RTEEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.TimingEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.DataReceiveErrorEventData;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.DataReceivedEventData;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.ModeSwitchEventMode;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.OperationInvokedEventOperation;
import autosar3x.swcomponent.swcinternalbehavior.servercall.AsynchronousServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.ServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar3x.util.Autosar3xFactory;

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

import util.EditionScriptsUtil30;
import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/**
 * This class contains the functions to edit a runnable via copy/past with Excel.<br>
 * It allows doing the edition of inner runnables of root composition in one shot.
 */
public class ExcelRunnableEditor30 implements IActionScript, IExcelEditor {
	
	// Attributes
	private String filePath;
	/**
	 * Number of data rows below the two header rows. format uses it to size ranges, update uses it
	 * for the copied range, and the update methods raise it when rows are added in Excel.
	 */
	private int nLines = 0;
	/**
	 * The title row plus the composition or SWC name row. Data starts on sheet row 3, which the
	 * literal "3" in format also assumes.
	 */
	private final int nHeaderLines = 2;
	private ArrayList<InternalBehavior> internalBehavior = null;
	private ArrayList<AtomicSoftwareComponentType> atomicSwC = null;
	private ArrayList<RunnableEntity> runnableList = null;
	private CompositionType composition = null;
	/**
	 * For each runnable, its triggering events in sheet row order. The update methods read and
	 * edit these lists by eventIndex, replacing entries with set and appending new ones with add.
	 */
	private HashMap<RunnableEntity, ArrayList<RTEEvent>> runnableEventMap = new HashMap<RunnableEntity, ArrayList<RTEEvent>>();
	/**
	 * One entry per written data row in sheet order, with null for a runnable written without
	 * events. Only format reads it.
	 */
	private ArrayList<RTEEvent> events = new ArrayList<RTEEvent>();
	/**
	 * These indexes follow the order of columnTitle and pick a letter from columnName, so column A
	 * is 0 and L is 11. Adding a column needs a title, a letter, an index and matching separator
	 * counts in createTempCsvFile.
	 */
	private final int firstColumnIndex = 0;
	private final int componentIndex = 0;
	private final int runnableNameIndex = 1;
	private final int runnableSymbolIndex = 2;
	private final int eventTypeIndex = 3;
	private final int periodIndex = 4;
	private final int pPortIndex = 5;
	private final int rPortIndex = 6;
	private final int dataElementIndex = 7;
	private final int operationIndex = 8;
	private final int modeGroupProtoIndex = 9;
	private final int modeIndex = 10;
	private final int activationIndex = 11;
	private final int lastColumnIndex = 11;
	/**
	 * Twelve letters, one per index from firstColumnIndex to lastColumnIndex.
	 */
	private final String[] columnName = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};	
	private final String[] columnTitle = {	
			"Component Name",
			"Runnable Name",
			"Symbol",
			"Event Type", 
			"Period",
			"P-Port",
			"R-Port",
			"Data Element",
			"Operation",
			"Mode Group Prototype",
			"Mode",
			"Activation Type"};
	/**
	 * Used both to end the CSV lines and to split the clipboard text in update.
	 */
	private final String endOfLine = "\r\n";

	
	/** 
	 * This method initializes the parameters of the edition with Excel.
	 * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#initialize(com.calveria.ecl.pluglet.scripting.context.ActionScriptContext)
	 */
	@Override
	public void initialize(ActionScriptContext context) {	
		// Define menu item title and icon
		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/openRunnableWithExcel.gif"));
		context.setCategory("Edit with Excel");
		context.setLabel("Runnable");
	}
	
	
	/** 
	 * This method determines if the edition with Excel is possible.<br>
	 * It is possible only with an AtomicSoftwareComponentType, InternalBehavior or CompositionType selection.
	 * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#isActivable(com.calveria.ecl.pluglet.scripting.context.ActionScriptContext)
	 */
	@Override
	public boolean isActivable(ActionScriptContext context) {
		// A null context or selection gives false. Any of the three selection types enables the
		// menu entry.
		boolean activable = false;
		
		if (context != null) {
			if (context.getSelection() != null) {
				if (context.selectionMatches(AtomicSoftwareComponentType.class)
						|| context.selectionMatches(InternalBehavior.class)
						|| context.selectionMatches(CompositionType.class)) {
					activable = true;
				}
				else {
					activable = false;
				}
			}
		}
		
		return activable;
	}
	
	
	/**
	 * This method collects the Runnables of the selection and then opens an Excel sheet to edit them.<br>
	 * If the selected object is an AtomicSoftwareComponentType, it lists the Runnables of this component. If it is a InternalBehavior, it lists the Runnables of this InternalBehavior.
	 * If the selection is a CompositionType, it lists the Runnables of this composition including all the sub-compositions Runnables.
	 * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#run(com.calveria.ecl.pluglet.scripting.context.ActionScriptContext)
	 */
	@Override
	public boolean run(ActionScriptContext context) {
		boolean ret = false;
		
		// runnableList and the composition are rebuilt from the selection on every run.
		runnableList = new ArrayList<RunnableEntity>();
		composition = null;

		if (context.selectionMatches(AtomicSoftwareComponentType.class)) {
			// Runnables of the selected AtomicSoftwareComponent
			InternalBehavior ib = EditionScriptsUtil30.findInternalBehaviorOfAtomic((AtomicSoftwareComponentType)context.getSelection());
			// A component without an InternalBehavior adds no runnables, and run then stops with
			// the "No Runnable found" message.
			if (ib != null) {
				for (RunnableEntity run : ib.getRunnables()) {
					runnableList.add(run);
				}
			}
		}
		else if (context.selectionMatches(InternalBehavior.class)) {
			// Runnables of the selected InternalBehavior
			InternalBehavior ib = (InternalBehavior)context.getSelection();
			for (RunnableEntity run : ib.getRunnables()) {
				runnableList.add(run);
			}	
		}
		else if (context.selectionMatches(CompositionType.class)) {
			// Runnables of the selected CompositionType (including all the sub-compositions Runnables)
			composition = (CompositionType)context.getSelection();
			// This fills runnableList in the order the prototypes are listed. That order is the
			// row order of the sheet and the order update matches rows against.
			collectRunnablesOfComposition(composition);	
		}

		if (runnableList.size() == 0) {
			System.out.println("No Runnable found, aborting edition with Excel.");
		} else {
			if (runnableList.get(0) != null){
				ret = editRunnables();
			}
			else {
				System.out.println("No InternalBehavior found, aborting edition with Excel.");
			}
		}

		
		return ret;
	}
	
	
	public ArrayList<RunnableEntity> getRunnableList() {
		return runnableList;
	}

	
	public void setRunnableList(ArrayList<RunnableEntity> runnableList) {
		this.runnableList = runnableList;
	}
	
	
	/**
	 * This method add all the RunnableEntity of the composition prop as input to the total RunnableEntity list of the active editor.
	 * If this is a ComponentType, it adds there RunnableEntity to this list, otherwise, if this is a sub-CompositionType, it extracts the
	 * RunnableEntity of its ComponentPrototype.
	 * @param compostion The CompositionType containing the ComponentPrototype
	 */
	public void collectRunnablesOfComposition(CompositionType compostion) {
		// Depth-first: a nested composition's runnables are inserted where its prototype appears.
		// A type used by several prototypes adds its runnables once per prototype.
		for (ComponentPrototype swcPrototype : compostion.getComponents()) {
			if (swcPrototype.getType() instanceof AtomicSoftwareComponentType) {
				AtomicSoftwareComponentType aSwc = (AtomicSoftwareComponentType)swcPrototype.getType();
				InternalBehavior ib = EditionScriptsUtil30.findInternalBehaviorOfAtomic(aSwc);
				if (ib != null) {
					for (RunnableEntity run : ib.getRunnables()) {
						runnableList.add(run);
					}
				}
			}
			else if (swcPrototype.getType() instanceof SensorActuatorSoftwareComponentType) {			
				SensorActuatorSoftwareComponentType saSwc = (SensorActuatorSoftwareComponentType)swcPrototype.getType();
				InternalBehavior ib = EditionScriptsUtil30.findInternalBehaviorOfAtomic((AtomicSoftwareComponentType)saSwc);
				if (ib != null) {
					for (RunnableEntity run : ib.getRunnables()) {
						runnableList.add(run);
					}
				}
			}
			else if (swcPrototype.getType() instanceof CompositionType) {
				collectRunnablesOfComposition((CompositionType)swcPrototype.getType());
			}
		}
	}
	

	/** 
	 * This method does nothing when the edition with Excel closes.
	 * @see com.calveria.ecl.pluglet.scripting.iscript.IActionScript#release(com.calveria.ecl.pluglet.scripting.context.ActionScriptContext)
	 */
	@Override
	public void release(ActionScriptContext context) {
		// Nothing to do
	}
	
	
	@Override
	public int fillCsv(OutputStream f, int offsetLines) {		
		// Writes nothing to f and returns 0. This editor fills its sheet through the file written
		// by createTempCsvFile.
		return 0;
	}


	/**
	 * This method references the editable cells, sets right color and format, columns set auto fit, define content of validation lists for the Excel sheet.
	 * @param excelView Instance of the GUI which contains the Excel sheet
	 * @see util.excel.IExcelEditor#format(util.excel.ExcelView)
	 */
	@Override
	public void format(ExcelView excelView) {
		
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation); // instantiate the next class level
		ExcelOle.Worksheet w = x.activeSheet();
		
		// Formatting of the first 2 lines of the sheet (header)
		String rs = columnName[firstColumnIndex] + "1" + ":" + columnName[lastColumnIndex] + String.valueOf(nHeaderLines);
		// With nHeaderLines = 2 the header range is "A1:L2".
		ExcelOle.Range r = w.range(rs);
		r.color(ExcelOle.Color.black); // Black background
		r.fontColor(ExcelOle.Color.white); // White text
		r.bold();

		// Formatting of the Runnables lines
		int currentLine = nHeaderLines + 1;
		// Each runnable gets one band of rows in one of two alternating colors. The first runnable
		// gets 40.
		int color = ExcelOle.Color.ocre;
		boolean even = false;
		for (RunnableEntity re : runnableList) {
			// Change color when runnable change
			if (even) {
				even = false;
				color = ExcelOle.Color.lavender;
			} else {
				even = true;
				color = ExcelOle.Color.ocre;
			}
			
			// This needs runnableEventMap to already hold the runnable, so format relies on
			// createTempCsvFile having run first. A runnable without events still covers its one
			// blank row.
			int runnableLines = runnableEventMap.get(re).size();
			if (runnableLines == 0) {
				runnableLines = 1;
			}
			// A runnable starting at row 3 with two events colors "A3:L4", and the next runnable
			// starts at row 5.
			rs = columnName[firstColumnIndex] + String.valueOf(currentLine) + ":" + columnName[lastColumnIndex] + String.valueOf(currentLine+runnableLines-1);
			r = w.range(rs);
			r.color(color); // Depending on the value of color
			
			// Update next current runnable line
			currentLine += runnableLines;
		}

		// Columns set auto fit
		rs = columnName[firstColumnIndex] + ":" + columnName[lastColumnIndex];
		r = w.range(rs);
		r.columnsAutoFit();
		
		// Formatting of validation list of event type
		String validEventTypeList = 
				"AsynchronousServerCallReturns" + ";" +
				"DataReceived" + ";" +
				"DataReceiveError" + ";" +
				"DataSendCompleted" + ";" +
				"ModeSwitchedAck" + ";" +
				"ModeSwitch" + ";" + 
				"OperationInvoked" + ";" +
				"Timing" + ";";
		// The list covers every written row plus one spare row: with nLines = 5 the range is
		// "D3:D8". The words must stay equal to the strings compared in update.
		rs = columnName[eventTypeIndex] + "3" + ":" + columnName[eventTypeIndex] + String.valueOf(nLines + nHeaderLines + 1);
		r = w.range(rs);
		r.validateList(validEventTypeList);
		
		// Formatting of validation list of P-port
		String validPPortsList = "";
		String validRPortsList = "";
		int nbPPorts = 0;
		int nbRPorts = 0;
		// Every runnable adds all ports of its component. A component with three listed runnables
		// therefore appears three times in each list, and nbPPorts and nbRPorts count those
		// repeats.
		for (RunnableEntity run : runnableList) {
			// A behavior without component has no ports to list; its component cell is left empty.
			if (run.getInternalBehavior().getComponent() == null) {
				continue;
			}
			for (PortPrototype pp : run.getInternalBehavior().getComponent().getPorts()) {
				if (pp instanceof PPortPrototype) {
					validPPortsList = validPPortsList + pp.getShortName() + ";";
					nbPPorts++;
				}
				if (pp instanceof RPortPrototype) {
					validRPortsList = validRPortsList + pp.getShortName() + ";";
					nbRPorts++;
				}
			}
		}
		// A list over 256 characters is shortened by cutting every name to an equal share of 256.
		// With 20 entries, maxNameLength = 256/20 - 1 = 11, so each entry is at most 11 characters
		// plus ";", 240 characters in all. nbPPorts is at least 1 here, since only counted entries
		// make the list this long.
		if (validPPortsList.length() > 256) {
			String[] portNames = validPPortsList.split(";");
			int maxNameLength = (256/nbPPorts) - 1;
			validPPortsList = "";
			for (String portName : portNames) {
				if (portName.length() > maxNameLength) {
					portName = portName.substring(0, maxNameLength);
				}
				validPPortsList = validPPortsList.concat(portName + ";");
			}
		}
		if (validRPortsList.length() > 256) {
			String[] portNames = validRPortsList.split(";");
			int maxNameLength = (256/nbRPorts) - 1;
			validRPortsList = "";
			for (String portName : portNames) {
				if (portName.length() > maxNameLength) {
					portName = portName.substring(0, maxNameLength);
				}
				validRPortsList = validRPortsList.concat(portName + ";");
			}
		}
		
		// Same row span as the Event Type list, for the P-Port column F.
		rs = columnName[pPortIndex] + "3" + ":" + columnName[pPortIndex] + String.valueOf(nLines + nHeaderLines + 1);
		r = w.range(rs);
		r.validateList(validPPortsList);
		
		// Formatting of validation list of R-port
		rs = columnName[rPortIndex] + "3" + ":" + columnName[rPortIndex] + String.valueOf(nLines + nHeaderLines + 1);
		r = w.range(rs);
		r.validateList(validRPortsList);

		// For each event, formatting of next cells with validation list
		for (int i = 0 ; i < nLines ; i++) {
			// i is the 0-based data row. The event is the one written on sheet row i + 3, or null
			// for a runnable without events.
			RTEEvent evt = events.get(i);
			// Formatting of validation list of Data Element cell for the DataReceivedEvent, DataReceiveErrorEvent and DataSendCompletedEvent
			if (evt instanceof DataReceivedEvent || evt instanceof DataReceiveErrorEvent || evt instanceof DataSendCompletedEvent) {
				PortPrototype pp = null;
				if (evt instanceof DataReceivedEvent) {
					DataReceivedEventData dreData = ((DataReceivedEvent)evt).getData();
					if (dreData != null) {
						pp = dreData.getRPortPrototype();	
					}
				}
				if (evt instanceof DataReceiveErrorEvent) {
					DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent)evt).getData();
					if (dreeData != null) {
						pp = dreeData.getRPortPrototype();
					}
				}
				if (evt instanceof DataSendCompletedEvent) {
					DataSendPoint dsp = ((DataSendCompletedEvent)evt).getEventSource();
					if (dsp != null) {
						DataSendPointDataElement dspDe = dsp.getDataElement();
						if (dspDe != null) {
							pp = dspDe.getPPortPrototype();
						}
					}
				}
				
				// pp stays null when the event lacks its port reference, and the cell then gets an
				// empty list.
				formatValidationListForDataElt(excelView, pp, i);
			}
			// Formatting of validation list of Operation cell for OperationInvokedEvent and AsynchronousServerCallReturnsEvent
			if (evt instanceof OperationInvokedEvent || evt instanceof AsynchronousServerCallReturnsEvent) {
				PortPrototype pp = null;
				if (evt instanceof OperationInvokedEvent) {
					OperationInvokedEventOperation oieOp = ((OperationInvokedEvent)evt).getOperation();
					if (oieOp != null) {
						pp = oieOp.getPPortPrototype();
					}
				}
				if (evt instanceof AsynchronousServerCallReturnsEvent) {
					AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent)evt).getEventSource();
					if (ascp != null && !ascp.getOperations().isEmpty()) {
						// Only the first operation of the call point is used, matching what the
						// CSV shows in column I.
						ServerCallPointOperation scpOp = ascp.getOperations().get(0);
						if (scpOp != null){
							pp = scpOp.getRPortPrototype();
						}
					}
				}
				
				formatValidationListForOperation(excelView, pp, i);
			}
			// Formatting of validation list of ModeDeclarationGroupPrototype cell for ModeSwitchedAckEvent and ModeSwitchEvent
			if (evt instanceof ModeSwitchedAckEvent || evt instanceof ModeSwitchEvent) {
				PortPrototype pp = null;
				if (evt instanceof ModeSwitchedAckEvent) {
					ModeSwitchPoint msp = ((ModeSwitchedAckEvent)evt).getEventSource();
					if (msp != null) {
						ModeSwitchPointModeGroup mspMg = msp.getModeGroup();
						if (mspMg != null) {
							pp = mspMg.getPPortPrototype();
						}
					}
				}
				if (evt instanceof ModeSwitchEvent) {
					ModeSwitchEventMode mseM = ((ModeSwitchEvent)evt).getMode();
					if (mseM != null) {
						pp = mseM.getRPortPrototype();
					}
				}
				
				formatValidationListForModeDeclarationGroupPrototype(excelView, pp, i);
			}
			// Formatting of validation list of Mode cell for ModeSwitchEvent
			if (evt instanceof ModeSwitchEvent) {
				ModeDeclarationGroup mdg = null;
				ModeSwitchEventMode mseM = ((ModeSwitchEvent)evt).getMode();
				if (mseM != null) {
					ModeDeclarationGroupPrototype mdgp = mseM.getModeDeclarationGroupPrototype();
					if (mdgp != null) {
						mdg = mdgp.getType();
					}
				}
				
				// The Mode list comes from the type of the event's mode group prototype. Only
				// ModeSwitch rows get Mode and Activation Type lists; ModeSwitchedAck rows get
				// only the mode group list.
				formatValidationListForModeDeclarations(excelView, mdg, i);
				formatValidationListForActivationKind(excelView, i);
			}
		}
		x.dispose();
	}
	
	
	/**
	 * This method defines the cell in the specified line and the Data Element column as an editable cell with a validation list containing the Data Element of the port prototype "pp"
	 * @param excelView Instance of the GUI which contains the Excel sheet
	 * @param pp Port prototype of the cell
	 * @param index Line number with runnable
	 */
	private void formatValidationListForDataElt(ExcelView excelView, PortPrototype pp, int index) {
		
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation); // instantiate the next class level
		ExcelOle.Worksheet w = x.activeSheet();
		
		// index is the 0-based data row, so the sheet row is index + 3. Index 0 gives the
		// single-cell range "H3:H3".
		String rs = columnName[dataElementIndex] + String.valueOf(index+nHeaderLines+1) + ":" + columnName[dataElementIndex] + String.valueOf(index+nHeaderLines+1);
		ExcelOle.Range r = w.range(rs);
		String list = getListOfDataElementsInPort(pp);
		r.validateList(list);	
		x.dispose();
	}
	
	
	/**
	 * This method defines the cell in the specified line and the Operation column as an editable cell with a validation list containing the Operations of the port prototype "pp"
	 * @param excelView Instance of the GUI which contains the Excel sheet
	 * @param pp Port prototype of the cell
	 * @param index Line number with runnable
	 */
	private void formatValidationListForOperation(ExcelView excelView, PortPrototype pp, int index) {
		
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation); // instantiate the next class level
		ExcelOle.Worksheet w = x.activeSheet();
		
		// Same row mapping as for data elements: index 0 gives "I3:I3".
		String rs = columnName[operationIndex] + String.valueOf(index+nHeaderLines+1) + ":" + columnName[operationIndex] + String.valueOf(index+nHeaderLines+1);
		ExcelOle.Range r = w.range(rs);
		String list = getListOfOperationsInPort(pp);
		r.validateList(list);
		x.dispose();
	}
	
	
	/**
	 * This method defines the cell in the specified line and the ModeDeclarationGroupPrototype column as an editable cell with a validation list containing the ModeDeclarationGroups of the port prototype "pp"
	 * @param excelView Instance of the GUI which contains the Excel sheet
	 * @param pp Port prototype of the cell
	 * @param index Line number with runnable
	 */
	private void formatValidationListForModeDeclarationGroupPrototype(ExcelView excelView, PortPrototype pp, int index) {
		
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation); // instantiate the next class level
		ExcelOle.Worksheet w = x.activeSheet();
		
		// Index 0 gives "J3:J3".
		String rs = columnName[modeGroupProtoIndex] + String.valueOf(index+nHeaderLines+1) + ":" + columnName[modeGroupProtoIndex] + String.valueOf(index+nHeaderLines+1);
		ExcelOle.Range r = w.range(rs);
		String list = getListOfModeDeclarationGroupProtosInPort(pp);
		r.validateList(list);
		x.dispose();
	}
	
	
	/**
	 * This method defines the cell in the specified line and the Mode column as an editable cell with a validation list containing the Modes of the ModeDeclarationGroup "mdg"
	 * @param excelView Instance of the GUI which contains the Excel sheet
	 * @param mdg ModeDeclarationGroup of the cell
	 * @param index Line number with runnable
	 */
	private void formatValidationListForModeDeclarations(ExcelView excelView, ModeDeclarationGroup mdg, int index) {
		
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation); // instantiate the next class level
		ExcelOle.Worksheet w = x.activeSheet();
		
		// Index 0 gives "K3:K3".
		String rs = columnName[modeIndex] + String.valueOf(index+nHeaderLines+1) + ":" + columnName[modeIndex] + String.valueOf(index+nHeaderLines+1);
		ExcelOle.Range r = w.range(rs);
		String list = getListOfModesInModeGroup(mdg);
		r.validateList(list);
		x.dispose();
	}
	
	
	/**
	 * This method defines the cell in the specified line and the ActivationKind column as an editable cell with a validation list containing the ActivationKind possible (ENTRY or EXIT)
	 * @param excelView Instance of the GUI which contains the Excel sheet
	 * @param index Line number with runnable
	 */
	private void formatValidationListForActivationKind(ExcelView excelView, int index) {
		
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
		ExcelOle excelOle = new ExcelOle();
		ExcelOle.Excel x = excelOle.new Excel(automation); // instantiate the next class level
		ExcelOle.Worksheet w = x.activeSheet();
		
		// Index 0 gives "L3:L3". The list holds exactly the literals that
		// getModeActivationKindMatchingString accepts.
		String rs = columnName[activationIndex] + String.valueOf(index+nHeaderLines+1) + ":" + columnName[activationIndex] + String.valueOf(index+nHeaderLines+1);
		String validActivationKindList = ModeActivationKind.ENTRY.getLiteral() + ";" + ModeActivationKind.EXIT.getLiteral() + ";";
		ExcelOle.Range r = w.range(rs);
		r.validateList(validActivationKindList);
		x.dispose();
	}
	

	/**
	 * This method parses the content of the edited Excel sheet and updates the InternalBehavior in the model with all the properties updated.
	 * @param excelView Instance of the GUI which contains the Excel sheet
	 * @see util.excel.IExcelEditor#update(util.excel.ExcelView)
	 */
	@Override
	public void update(ExcelView excelView) {
		try {

			OleAutomation automation = new OleAutomation(excelView.getClientSite());
			ExcelOle excelOle = new ExcelOle();
			ExcelOle.Excel x = excelOle.new Excel(automation); // instantiate the next class level
			ExcelOle.Worksheet w = x.activeSheet();
			
			// With nLines = 5 this builds "A3:L107". Rows 3 to 7 hold the written events, and the
			// other rows leave room for event rows added in the sheet.
			String rs = columnName[firstColumnIndex] + String.valueOf(nHeaderLines + 1) + ":" + columnName[lastColumnIndex] + String.valueOf(nLines + nHeaderLines + 100);
			// Copy the cells from columns "A" to "L" of the active worksheet
			// + 100 was adding to include possible new additional events. Result range is that large
			ExcelOle.Range range = w.range(rs);
			range.copy();
			
			// Now, get the clipboard, so we can get a copy and parse the tab
			Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
			TextTransfer transfer = TextTransfer.getInstance();
			String fileContents= (String)cb.getContents(transfer);
			cb.dispose();
			
			x.cutCopyMode(); // stop copy mode on the range so we can close w/o the Excel saying it's still in copy mode
			x.dispose(); // Make sure Excel is released
			
			// Update of the InternalBehavior for each line
			String[] lines = fileContents.split(endOfLine);
			int runnableIndex = -1;
			int eventIndex = 0;
			for (int i=0 ; i<lines.length ; i++) {
				// String.split drops trailing empty strings, so a row whose last cells are blank
				// gives fewer than 12 fields. That is why each cell is read only after a check of
				// fields.length, a missing cell being blank. A row whose cells are all blank splits
				// into an empty array and changes nothing.
				String[] fields = lines[i].split("\t");
				String runnableName = fields.length > runnableNameIndex ? fields[runnableNameIndex] : "";
				String runnableSymbol = fields.length > runnableSymbolIndex ? fields[runnableSymbolIndex] : "";
				// Detect new Runnable
				if (!"".equals(runnableName)) {
					runnableIndex++;
					eventIndex = 0;
				} else {
					// Increment the index of event of the current Runnable
					eventIndex++;
				}
				
				// Some rows are skipped and change nothing in the model: rows before the first
				// named row (runnableIndex still -1), and rows past the last listed runnable. This
				// covers the spare rows of the copied range and runnables typed below the list.
				if (runnableIndex >= 0 && runnableIndex < runnableList.size()) {
					RunnableEntity re = runnableList.get(runnableIndex);
					// Name update
					if (!"".equals(runnableName)) {
						re.setShortName(runnableName);
					}
					// Symbol update
					if (!"".equals(runnableSymbol)) {
						// A blank Symbol cell leaves the symbol as it is.
						re.setSymbol(runnableSymbol);
					}
					// Event update
					String eventType = fields.length > eventTypeIndex ? fields[eventTypeIndex] : "";
					
					// These event type strings are the same words written by createTempCsvFile and
					// offered in the Event Type validation list built in format. A blank cell or
					// any other text only updates the name and symbol for that row.
					if ("Timing".equals(eventType)) {
						// Period
						String period = "";
						// The period is in column E, so the row needs at least 5 fields; otherwise
						// the period stays "" and becomes 0.0 in updateTimingEvent.
						if (fields.length <= periodIndex) {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						} else {
							period = fields[periodIndex];
						}						
						updateTimingEvent(w, re, eventIndex, i, period);
					}
					else if ("DataReceived".equals(eventType)) {
						// RPort
						String port = "";
						// DataElement
						String data = "";
						// The data element in column H needs at least 8 fields. A shorter row with
						// 7 fields still gives the R-port from column G.
						if (fields.length > dataElementIndex) {
							data = fields[dataElementIndex];
						} else {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						}	
						if (fields.length > rPortIndex) {
							port = fields[rPortIndex];
						}
						updateDataReceivedEvent(excelView, re, eventIndex, i, port, data);
					}
					else if ("DataReceiveError".equals(eventType)) {
						// RPort
						String port = "";
						// DataElement
						String data = "";
						if (fields.length > dataElementIndex) {
							data = fields[dataElementIndex];
						} else {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						}
						if (fields.length > rPortIndex) {
							port = fields[rPortIndex];
						}
						updateDataReceiveErrorEvent(excelView, re, eventIndex, i, port, data);						
					}
					else if ("DataSendCompleted".equals(eventType)) {
						// PPort
						String port = "";
						// DataElement
						String data = "";
						// The P-port is in column F and needs at least 6 fields. The data element
						// in H needs 8.
						if (fields.length > dataElementIndex) {
							data = fields[dataElementIndex];
						} else {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						}
						if (fields.length > pPortIndex) {
							port = fields[pPortIndex];
						}
						updateDataSendCompletedEvent(excelView, re, eventIndex, i, port, data);
					}
					else if ("ModeSwitch".equals(eventType)) {
						// RPort
						String port = "";
						// ModeDeclarationGroupPrototype
						String modeGroup = "";
						// Mode
						String mode = "";
						// ActivationKind
						String activation = "";
						// The activation is in column L, so only a full 12-field row carries it.
						// Because trailing blanks are dropped, a ModeSwitch row with an empty
						// Activation Type cell always prints this warning, and its activation
						// becomes null.
						if (fields.length > activationIndex) {
							activation = fields[activationIndex];
						} else {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						}
						if (fields.length > modeIndex) {
							mode = fields[modeIndex];
						}
						if (fields.length > modeGroupProtoIndex) {
							modeGroup = fields[modeGroupProtoIndex];
						}
						if (fields.length > rPortIndex) {
							port = fields[rPortIndex];
						}
						updateModeSwitchEvent(excelView, re, eventIndex, i, port, modeGroup, mode, activation);
					}
					else if ("AsynchronousServerCallReturns".equals(eventType)) {
						// RPort
						String port = "";
						// Operation
						String operation = "";
						if (fields.length > operationIndex) {
							operation = fields[operationIndex];
						} else {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						}
						if (fields.length > rPortIndex) {
							port = fields[rPortIndex];
						}
						updateAsynchronousServerCallReturnsEvent(excelView, re, eventIndex, i, port, operation);
					}
					else if ("ModeSwitchedAck".equals(eventType)) {
						// PPort
						String port = "";
						// ModeDeclarationGroupPrototype
						String modeGroup = "";
						// The mode group prototype is in column J and needs at least 10 fields.
						// The P-port in F needs 6.
						if (fields.length > modeGroupProtoIndex) {
							modeGroup = fields[modeGroupProtoIndex];
						} else {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						}
						if (fields.length > pPortIndex) {
							port = fields[pPortIndex];
						}
						updateModeSwitchedAckEvent(excelView, re, eventIndex, i, port, modeGroup);
					}
					else if ("OperationInvoked".equals(eventType)) {
						// PPort
						String port = "";
						// Operation
						String operation = "";
						if (fields.length > operationIndex) {
							operation = fields[operationIndex];
						} else {
							System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
						}
						if (fields.length > pPortIndex) {
							port = fields[pPortIndex];
						}
						updateOperationInvokedEvent(excelView, re, eventIndex, i, port, operation);
					}
				}

			}

		} catch (Exception e) {
			// Any exception ends the loop at the row that raised it. Model changes made for
			// earlier rows are kept, since nothing is rolled back.
			System.out.println("An exception occurred during the update process!");
			e.printStackTrace();
		}
	}

	
	/**
	 * This method writes the Runnables to a temporary CSV file and opens it in a blocking Excel view.
	 * @return always true
	 */
	public boolean editRunnables() {
		
		// Creation of temporary file
		createTempCsvFile();
		
		// Deployment of Excel sheet with runnables of the selected AtomicSoftwareComponent
		ExcelView excelView = new ExcelView(this, filePath);
		excelView.setBlockOnOpen(true);
		excelView.open();
		excelView.dispose();
		
		return true;
	}

	
	/**
	 * This method creates a CSV temporary file with a list of all the Runnables included in the selection.<br>
	 * It describes each Runnable with a ";" delimited table with 12 columns and one line for each event of the Runnable.<br>
	 * Periodical events and data reception events are also filled in.
	 * @return Boolean true or false corresponding to an edition success or not
	 */
	private boolean createTempCsvFile() {

		// nLines and events describe the rows of this file only, so they restart from zero for
		// every file. runnableEventMap is not cleared; its entries are overwritten per runnable
		// below.
		nLines = 0;
		events.clear();
		OutputStream f;
		
		// Creation of temporary file
		File ff = null;
		try {
			// createTempFile places the file in the default temporary directory with a generated
			// name starting with "runnable" and ending in ".csv". On failure the method returns
			// false before filePath is set.
			ff = File.createTempFile("runnable", ".csv");
		} catch (IOException e) {
			return false;
		}
		
		filePath = ff.getAbsolutePath();
		
		// Get file as OutputStream
		f = TempFileUtil.fopenw(filePath);
		if (f == null){
			return false;
		} else {
			// First column titles
			for (int i=firstColumnIndex ; i<=lastColumnIndex ; i++) {
				// Each title is followed by ";", giving the header row the 12 columns A to L.
				TempFileUtil.fwrite(f, columnTitle[i] + ";");
			}
			TempFileUtil.fwrite(f, endOfLine);

			// Name of the root composition
			if (composition != null) {
				// This second header line is why nHeaderLines is 2 and data starts on sheet row 3.
				TempFileUtil.fwrite(f, "COMPOSITION : " + composition.getShortName()+ ";" + endOfLine);
			}
			else {
				// Without a composition, the line carries the short name of the first entry of
				// runnableList.
				TempFileUtil.fwrite(f, "SWC: " + runnableList.get(0).getShortName() + ";" + endOfLine);
			}
			
			// For each Runnable found to edit
			for (RunnableEntity re : runnableList) {
				// Component name
				if (re.getInternalBehavior().getComponent() != null) {
					// The separator after this cell is written even without a component, so the
					// cell stays empty and the following columns keep their place.
					TempFileUtil.fwrite(f, re.getInternalBehavior().getComponent().getShortName());
				}
				// Runnable name
				TempFileUtil.fwrite(f, ";");
				TempFileUtil.fwrite(f, re.getShortName());
				// Runnable symbol
				TempFileUtil.fwrite(f, ";");
				TempFileUtil.fwrite(f, re.getSymbol());
				// Event lines
				TempFileUtil.fwrite(f, ";");
				
				// firstEvt stays true only when the runnable has no triggering event. In that case
				// it gets a single blank event row below.
				boolean firstEvt = true;
				
				// Detect all the event types that triggers the current Runnable
				ArrayList<RTEEvent> eventArray = EditionScriptsUtil30.getEventsTriggeringRunnable(re);
				// This list is the one update edits in place. The eventIndex of a sheet row is a
				// position in it, and events added in the sheet are appended to it. put replaces
				// any list stored for the same runnable by an earlier run.
				runnableEventMap.put(re, eventArray);
				
				for (RTEEvent evt : eventArray) {
					// Leave the component, runnable and symbol cells empty on subsequent event lines
					if (!firstEvt) {
						TempFileUtil.fwrite(f, ";;;");
					}
					firstEvt = false;
					
					// Event type and its related parameters
					if (evt instanceof TimingEvent) {
						// Event type
						TempFileUtil.fwrite(f, "Timing;");
						// Period
						TempFileUtil.fwrite(f, ((TimingEvent)evt).getPeriod() + ";");
						// Timing fills D and the period fills E. The seven separators then close
						// the empty cells F to L.
						TempFileUtil.fwrite(f, ";;;;;;;");
						TempFileUtil.fwrite(f, endOfLine);	
					}
					else if (evt instanceof DataReceivedEvent) {
						// Event type
						TempFileUtil.fwrite(f, "DataReceived;;;");
						// R-port
						// DataElement
						DataReceivedEventData dreData = ((DataReceivedEvent)evt).getData();
						// Without data, the row stops after column F and reads back with fewer
						// fields.
						if (dreData != null) {
							DataElementPrototype dep = dreData.getDataElementPrototype();
							RPortPrototype rpp = dreData.getRPortPrototype();
							if (rpp != null){
								TempFileUtil.fwrite(f, rpp.getShortName());
							}
							TempFileUtil.fwrite(f, ";");
							if (dep != null){
								TempFileUtil.fwrite(f, dep.getShortName());
							}
							TempFileUtil.fwrite(f, ";;;;;");
						}
						TempFileUtil.fwrite(f, endOfLine);	
					}
					else if (evt instanceof DataReceiveErrorEvent) {
						// Event type
						TempFileUtil.fwrite(f, "DataReceiveError;;;");
						// R-port
						// DataElement
						DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent)evt).getData();
						if (dreeData != null) {
							DataElementPrototype dep = dreeData.getDataElementPrototype();
							RPortPrototype rpp = dreeData.getRPortPrototype();
							if (rpp != null){
								TempFileUtil.fwrite(f, rpp.getShortName());
							}
							TempFileUtil.fwrite(f, ";");
							if (dep != null){
								TempFileUtil.fwrite(f, dep.getShortName());
							}
							TempFileUtil.fwrite(f, ";;;;;");
						}
						TempFileUtil.fwrite(f, endOfLine);	
					}
					else if (evt instanceof DataSendCompletedEvent) {
						// Event type
						TempFileUtil.fwrite(f, "DataSendCompleted;;");
						// P-port
						// DataElement
						DataSendPoint dsp = ((DataSendCompletedEvent)evt).getEventSource();
						if (dsp != null) {
							DataSendPointDataElement dspDe = dsp.getDataElement(); 
							if (dspDe != null) {
								DataElementPrototype dep = dspDe.getDataElementPrototype();
								PPortPrototype ppp = dspDe.getPPortPrototype();
								if (ppp != null) {
									TempFileUtil.fwrite(f, ppp.getShortName());
								}
								TempFileUtil.fwrite(f, ";;");
								if (dep != null) {
									TempFileUtil.fwrite(f, dep.getShortName());
								}
								TempFileUtil.fwrite(f, ";;;;;");
							}
						}
						TempFileUtil.fwrite(f, endOfLine);	
					}
					else if (evt instanceof ModeSwitchEvent) {
						// Event type
						TempFileUtil.fwrite(f, "ModeSwitch;;;");
						// R-port
						// ModeDeclarationGroupPrototype
						// Mode
						ModeSwitchEventMode mseM = ((ModeSwitchEvent)evt).getMode();
						if (mseM != null) {
							ModeDeclaration mode = mseM.getModeDeclaration();
							ModeDeclarationGroupPrototype mdgp = mseM.getModeDeclarationGroupPrototype();
							RPortPrototype rpp = mseM.getRPortPrototype();
							if (rpp != null) {
								TempFileUtil.fwrite(f, rpp.getShortName());
							}
							TempFileUtil.fwrite(f, ";;;");
							if (mdgp != null) {
								TempFileUtil.fwrite(f, mdgp.getShortName());
							}
							TempFileUtil.fwrite(f, ";");
							if (mode != null) {
								TempFileUtil.fwrite(f, mode.getShortName());
							}
							// Activation
							TempFileUtil.fwrite(f, ";");
							ModeActivationKind modeActKind = ((ModeSwitchEvent)evt).getActivation();
							if (modeActKind != null) {
								TempFileUtil.fwrite(f, modeActKind.getLiteral()); 
							}
							TempFileUtil.fwrite(f, ";");
						}
						TempFileUtil.fwrite(f, endOfLine);	
					}
					else if (evt instanceof ModeSwitchedAckEvent) {
						// Event type
						TempFileUtil.fwrite(f, "ModeSwitchedAck;;");
						// P-port
						// ModeDeclarationGroupPrototype
						ModeSwitchPoint msp = ((ModeSwitchedAckEvent)evt).getEventSource();
						if (msp != null) {
							ModeSwitchPointModeGroup mspMg = msp.getModeGroup();
							if (mspMg != null) {
								ModeDeclarationGroupPrototype mdgp = mspMg.getModeDeclarationGroupPrototype();
								PPortPrototype ppp = mspMg.getPPortPrototype();
								if (ppp != null) {
									TempFileUtil.fwrite(f, ppp.getShortName());
								}
								TempFileUtil.fwrite(f, ";;;;");
								if (mdgp != null) {
									TempFileUtil.fwrite(f, mdgp.getShortName());
								}
								TempFileUtil.fwrite(f, ";;;");
							}
						}
						TempFileUtil.fwrite(f, endOfLine);	
					}
					else if (evt instanceof OperationInvokedEvent) {
						// Event type
						TempFileUtil.fwrite(f, "OperationInvoked;;");
						// P-port
						// Operation
						OperationInvokedEventOperation oieOp = ((OperationInvokedEvent)evt).getOperation();
						if (oieOp != null) {
							OperationPrototype op = oieOp.getOperationPrototype();
							PPortPrototype ppp = oieOp.getPPortPrototype();
							if (ppp != null) {
								TempFileUtil.fwrite(f, ppp.getShortName());
							}
							TempFileUtil.fwrite(f, ";;;");
							if (op != null) {
								TempFileUtil.fwrite(f, op.getShortName());
							}
							TempFileUtil.fwrite(f, ";;;;");
						}	
						TempFileUtil.fwrite(f, endOfLine);	
					}
					else if (evt instanceof AsynchronousServerCallReturnsEvent) {
						// Event type
						TempFileUtil.fwrite(f, "AsynchronousServerCallReturns;;;");
						// R-port
						// Operation
						AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent)evt).getEventSource();
						if (ascp != null && !ascp.getOperations().isEmpty()) {
							ServerCallPointOperation ascpOp = ascp.getOperations().get(0);
							if (ascpOp != null) {
								OperationPrototype op = ascpOp.getOperationPrototype();
								RPortPrototype rpp = ascpOp.getRPortPrototype();
								if (rpp != null) {
									TempFileUtil.fwrite(f, rpp.getShortName());
								}
								TempFileUtil.fwrite(f, ";;");
								if (op != null) {
									TempFileUtil.fwrite(f, op.getShortName());
								}
								TempFileUtil.fwrite(f, ";;;;");
							}
						}
						TempFileUtil.fwrite(f, endOfLine);	
					}
					
					// nLines and events grow together, one step per written data row, so
					// events.get(i) in format describes sheet row i + 3.
					nLines++;
					events.add(evt);
				}
				
				// If no event for this runnable, skip a line
				if (firstEvt) {
					// The component, name and symbol separators already closed three cells. Nine
					// more give the blank event row its 12 columns.
					TempFileUtil.fwrite(f, ";;;;;;;;;");
					TempFileUtil.fwrite(f, endOfLine);	
					
					nLines++;
					// The null placeholder keeps events aligned with the sheet rows. format skips
					// it because instanceof is false for null.
					events.add(null);
				}
			}
			
			TempFileUtil.fclose(f);
		}
		return true;
	}
	

	/**
	 * This method creates a TimingEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the TimingEvent
	 * @param eventShortName Short name of the TimingEvent
	 * @param period Period of the TimingEvent
	 * @return newly created TimingEvent
	 */
	private TimingEvent createNewTimingEventTriggeringRunnable(RunnableEntity runnable, String eventShortName, Double period) {
		// Returns null when runnable is null. The callers place the result in runnableEventMap
		// themselves.
		TimingEvent te = null;
		
		if (runnable != null) {
			te = Autosar3xFactory.eINSTANCE.createTimingEvent();
			te.setShortName(eventShortName);
			// A null period leaves the period unset.
			if (period != null) {
				te.setPeriod(period);
			}
			te.setStartOnEvent(runnable);
			te.setInternalBehavior(runnable.getInternalBehavior());
		}
		
		
		return te;
	}
	
	
	/**
	 * This method creates a DataReceivedEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the DataReceivedEvent
	 * @param eventName Short name of the DataReceivedEvent
	 * @param port R-Port port associated to the DataReceivedEvent
	 * @param dep DataElement associated to the DataReceivedEvent
	 * @return newly created DataReceivedEvent
	 */
	private DataReceivedEvent createNewDataReceivedEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, DataElementPrototype dep) {
		DataReceivedEvent dre = null;
		
		if (runnable != null) {
			dre = Autosar3xFactory.eINSTANCE.createDataReceivedEvent();
			dre.setShortName(eventName);
			dre.setStartOnEvent(runnable);
			dre.setInternalBehavior(runnable.getInternalBehavior());
			
			// The data reference is created separately and linked to the event through
			// setDataReceivedEvent. Port and element may be null when the row named unknown ones.
			DataReceivedEventData dreData = Autosar3xFactory.eINSTANCE.createDataReceivedEventData();
			dreData.setRPortPrototype(port);
			dreData.setDataElementPrototype(dep);
			dreData.setDataReceivedEvent(dre);
		}
		
		return dre;
	}
	
	
	/**
	 * This method creates a DataReceiveErrorEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the DataReceiveErrorEvent
	 * @param eventName Short name of the DataReceiveErrorEvent
	 * @param port R-Port port associated to the DataReceiveErrorEvent
	 * @param dep DataElement associated to the DataReceiveErrorEvent
	 * @return newly created DataReceiveErrorEvent
	 */
	private DataReceiveErrorEvent createNewDataReceiveErrorEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, DataElementPrototype dep) {
		DataReceiveErrorEvent dree = null;
		
		if (runnable != null) {
			dree = Autosar3xFactory.eINSTANCE.createDataReceiveErrorEvent();
			dree.setShortName(eventName);
			dree.setStartOnEvent(runnable);
			dree.setInternalBehavior(runnable.getInternalBehavior());
			
			DataReceiveErrorEventData dreData = Autosar3xFactory.eINSTANCE.createDataReceiveErrorEventData();
			dreData.setRPortPrototype(port);
			dreData.setDataElementPrototype(dep);
			dreData.setDataReceiveErrorEvent(dree);
		}
		
		return dree;
	}
	
	
	/**
	 * This method creates a DataSendCompletedEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the DataSendCompletedEvent
	 * @param eventName Short name of the DataSendCompletedEvent
	 * @param port P-Port port of the associated DataSendPoint
	 * @param dep DataElement of the associated DataSendPoint
	 * @return newly created DataSendCompletedEvent
	 */
	private DataSendCompletedEvent createNewDataSendCompletedEventTriggeringRunnable(RunnableEntity runnable, String eventName, PPortPrototype port, DataElementPrototype dep) {
		DataSendCompletedEvent dscEvent = null;
		
		if (runnable != null) {
			dscEvent = Autosar3xFactory.eINSTANCE.createDataSendCompletedEvent();
			dscEvent.setShortName(eventName);
			dscEvent.setStartOnEvent(runnable);
			dscEvent.setInternalBehavior(runnable.getInternalBehavior());
			
			// Find DataSendPoint based on data element and port prototype
			DataSendPoint dsp = getDataSendPointMatchingPortData(port, dep);
			dscEvent.setEventSource(dsp);
		}
		
		return dscEvent;
	}
	
	
	/**
	 * This method creates a ModeSwithEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the ModeSwitchEvent
	 * @param eventName Short name of the ModeSwitchEvent
	 * @param port R-Port port associated to the ModeSwitchEvent
	 * @param mdgp ModeDeclarationGroupPrototype associated to the ModeSwitchEvent
	 * @param mode Mode associated to the ModeSwitchEvent
	 * @param activation ActivationKind associated to the ModeSwitchEvent
	 * @return newly created ModeSwithEvent
	 */
	private ModeSwitchEvent createNewModeSwitchEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, ModeDeclarationGroupPrototype mdgp, ModeDeclaration mode, ModeActivationKind activation) {
		ModeSwitchEvent msEvent = null;
		
		if (runnable != null) {
			msEvent = Autosar3xFactory.eINSTANCE.createModeSwitchEvent();
			msEvent.setShortName(eventName);
			msEvent.setStartOnEvent(runnable);
			msEvent.setInternalBehavior(runnable.getInternalBehavior());
			msEvent.setActivation(activation);
			
			// Group prototype, port and mode are kept on this separate reference, which is linked
			// to the event.
			ModeSwitchEventMode mseMode = Autosar3xFactory.eINSTANCE.createModeSwitchEventMode();
			mseMode.setModeDeclarationGroupPrototype(mdgp);
			mseMode.setRPortPrototype(port);
			mseMode.setModeDeclaration(mode);
			mseMode.setModeSwitchEvent(msEvent);
		}
		
		return msEvent;
	}
	
	
	/**
	 * This method creates an AsynchronousServerCallReturnsEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the AsynchronousServerCallReturnsEvent
	 * @param eventName Short name of the AsynchronousServerCallReturnsEvent
	 * @param port R-Port port of the associated AsynchronousServerCallPoint
	 * @param op Operation of the associated AsynchronousServerCallPoint
	 * @return newly created AsynchronousServerCallReturnsEvent
	 */
	private AsynchronousServerCallReturnsEvent createNewAsynchServerCallReturnsEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, OperationPrototype op) {
		AsynchronousServerCallReturnsEvent ascrEvent = null;
		
		if (runnable != null) {
			ascrEvent = Autosar3xFactory.eINSTANCE.createAsynchronousServerCallReturnsEvent();
			ascrEvent.setShortName(eventName);
			ascrEvent.setStartOnEvent(runnable);
			ascrEvent.setInternalBehavior(runnable.getInternalBehavior());
			
			// Find AsynchronousServerCallPoint based on operation prototype and port prototype
			AsynchronousServerCallPoint ascp = getAsynchServerCallPointMatchingPortOperation(port, op);
			ascrEvent.setEventSource(ascp);
		}
		
		return ascrEvent;
	}
	
	
	/**
	 * This method creates an ModeSwitchedAckEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the ModeSwitchedAckEvent
	 * @param eventName Short name of the ModeSwitchedAckEvent
	 * @param port P-Port port associated to the ModeSwitchedAckEvent
	 * @param mdgp ModeDeclarationGroupPrototype associated to the ModeSwitchedAckEvent
	 * @return newly created ModeSwitchedAckEvent
	 */
	private ModeSwitchedAckEvent createNewModeSwitchedAckEventTriggeringRunnable(RunnableEntity runnable, String eventName, PPortPrototype port, ModeDeclarationGroupPrototype mdgp) {
		ModeSwitchedAckEvent msaEvent = null;
		
		if (runnable != null) {
			msaEvent = Autosar3xFactory.eINSTANCE.createModeSwitchedAckEvent();
			msaEvent.setShortName(eventName);
			msaEvent.setStartOnEvent(runnable);
			msaEvent.setInternalBehavior(runnable.getInternalBehavior());
			
			// Find ModeSwitchPoint from port and declarationgroup
			ModeSwitchPoint msp = getModeSwitchPointMatchingPortMode(port, mdgp);
			msaEvent.setEventSource(msp);
		}
		
		return msaEvent;
	}
	
	
	/**
	 * This method creates an OperationInvokedEvent, completes its parameters and adds it to the event list.
	 * @param runnable Runnable associated to the OperationInvokedEvent
	 * @param eventName Short name of the OperationInvokedEvent
	 * @param port P-Port port associated to the OperationInvokedEvent
	 * @param op Operation associated to the OperationInvokedEvent
	 * @return newly created OperationInvokedEvent
	 */
	private OperationInvokedEvent createNewOperationInvokedEventTriggeringRunnable(RunnableEntity runnable, String eventName, PPortPrototype port, OperationPrototype op) {
		OperationInvokedEvent oie = null;
		
		if (runnable != null) {
			oie = Autosar3xFactory.eINSTANCE.createOperationInvokedEvent();
			oie.setShortName(eventName);
			oie.setStartOnEvent(runnable);
			oie.setInternalBehavior(runnable.getInternalBehavior());
			
			// Port and operation are kept on this separate reference, which is linked to the
			// event.
			OperationInvokedEventOperation oieOp = Autosar3xFactory.eINSTANCE.createOperationInvokedEventOperation();
			oieOp.setOperationInvokedEvent(oie);
			oieOp.setPPortPrototype(port);
			oieOp.setOperationPrototype(op);
		}
		
		return oie;
	}
	
	
	/**
	 * This method finds and returns the R-Port port with a given name on the component of a runnable
	 * @param run Runnable whose component holds the port
	 * @param name Name of the R-Port port to seek
	 * @return R-Port port matching the name
	 */
	private RPortPrototype getRPortMatchingName(RunnableEntity run, String name) {
		RPortPrototype port = null;
		
		// Returns null when the runnable's component has no R-port of that name.
		if (name != null) {
			// Take the first R-Port prototype of the runnable's own component whose name equals the name parameter
			for (PortPrototype pp : run.getInternalBehavior().getComponent().getPorts()) {
				if (pp instanceof RPortPrototype) {
					if (name.equals(pp.getShortName())) {
						port = (RPortPrototype)pp;
						break;
					}
				}
			}
		}
		
		return port;
	}
	
	
	/**
	 * This method finds and returns the P-Port port with a given name on the component of a runnable
	 * @param run Runnable whose component holds the port
	 * @param name Name of the P-Port port to seek
	 * @return P-Port port matching the name
	 */
	private PPortPrototype getPPortMatchingName(RunnableEntity run, String name) {
		PPortPrototype port = null;
		
		if (name != null) {
			// Take the first P-Port prototype of the runnable's own component whose name equals the name parameter
			for (PortPrototype pp : run.getInternalBehavior().getComponent().getPorts()) {
				if (pp instanceof PPortPrototype) {
					if (name.equals(pp.getShortName())) {
						port = (PPortPrototype)pp;
						break;
					}
				}
			}
		}
		
		return port;
	}
	
	
	/**
	 * This method finds and returns the DataElement with a given name
	 * @param srInterface Interface of the DataElement to find
	 * @param name Name of the DataElement to seek
	 * @return DataElementPrototype matching the name in the srInterface
	 */
	private DataElementPrototype getDataElementMatchingName(SenderReceiverInterface srInterface, String name) {
		DataElementPrototype dep = null;
		
			// The first data element with that exact short name is returned, or null.
			if (srInterface != null && name != null) {
				// Find DataElementPrototype by name
				for (DataElementPrototype d : srInterface.getDataElements()) {
					if (name.equals(d.getShortName())) {
						dep = d;
						break;
					}
				}
			}
			
			return dep;
		
	}
	
	
	/**
	 * This method finds and returns the DataSendPoint matching a given P-Port port and DataElement.
	 * @param port P-port of the DataSendPoint to find
	 * @param dep DataElement of the DataSendPoint to find
	 * @return DataSendPoint matching the port and data
	 */
	private DataSendPoint getDataSendPointMatchingPortData(PPortPrototype port, DataElementPrototype dep) {
		
		// There is no break: every match overwrites dsp, so with several matching send points the
		// last one in runnableList order is returned. A null port or element always gives null.
		DataSendPoint dsp = null;
		
		if (port != null && dep != null) {
			// Find DataSendPoint by port and DataElement
			for (RunnableEntity re : runnableList) {
				for (DataSendPoint dsPoint : re.getDataSendPoints()) {
					DataSendPointDataElement dspDe = dsPoint.getDataElement();
					if (dspDe != null){
						if (dep.equals(dspDe.getDataElementPrototype())) {
							if (port.equals(dspDe.getPPortPrototype())) {
								dsp = dsPoint;
							}
						}
					}	
				}
			}	
		}
		
		return dsp;
	}
	
	
	/**
	 * This method finds and returns the AsynchronousServerCallPoint matching a given R-Port port and Operation.
	 * @param port R-port of the AsynchronousServerCallPoint to find
	 * @param op Operation of the AsynchronousServerCallPoint to find
	 * @return AsynchronousServerCallPoint matching the port and operation
	 */
	private AsynchronousServerCallPoint getAsynchServerCallPointMatchingPortOperation(RPortPrototype port, OperationPrototype op) {
		
		AsynchronousServerCallPoint ascp = null;
		
		// The first match wins. The inner break stops at the first matching point of a runnable,
		// and the check after the inner loop returns at once. Only the first operation entry of
		// each call point is compared.
		if (port != null && op != null) {
			// Find AsynchronousServerCallPoint by op and port prototypes
			for (RunnableEntity re : runnableList) {
				for (ServerCallPoint scp : re.getServerCallPoints()) {
					if (scp instanceof AsynchronousServerCallPoint){
						if (!scp.getOperations().isEmpty()){
							ServerCallPointOperation scpo = scp.getOperations().get(0);
							if (scpo != null) {
								if (port.equals(scpo.getRPortPrototype())) {
									if (op.equals(scpo.getOperationPrototype())) {
										ascp = (AsynchronousServerCallPoint)scp;
										break;
									}
								}
							}
						}
					}	
				}
				if (ascp != null) {
					return ascp;
				}
			}
		}
		
		return ascp;
	}
	
	
	/**
	 * This method finds and returns the ModeSwtichPoint matching a given P-Port port and ModeDeclarationGroupPrototype.
	 * @param port P-port of the ModeSwtichPoint to find
	 * @param mdgp ModeDeclarationGroupPrototype of the ModeSwtichPoint to find
	 * @return ModeSwtichPoint matching the port and mode
	 */
	private ModeSwitchPoint getModeSwitchPointMatchingPortMode(PPortPrototype port, ModeDeclarationGroupPrototype mdgp) {
		
		ModeSwitchPoint msp = null;
		
		// The first match wins, in runnableList order.
		if (port != null && mdgp != null) {
			// Find ModeSwitchPoint by port and mode group prototypes
			for (RunnableEntity re : runnableList) {
				for (ModeSwitchPoint point : re.getModeSwitchPoints()) {
					ModeSwitchPointModeGroup mspMg = point.getModeGroup();
					if (mspMg != null) {
						if (port.equals(mspMg.getPPortPrototype())) {
							if (mdgp.equals(mspMg.getModeDeclarationGroupPrototype())) {
								msp = point;
								break;
							}
						}
					}
				}
				if (msp != null) {
					return msp;
				}
			}
		}
		
		return msp;
	}
	
	
	/**
	 * This method finds and returns the ModeDeclarationGroupPrototype with a given name
	 * @param sri SenderReceiverInterface which contains the ModeDeclarationGroupPrototype
	 * @param name Name of the ModeDeclarationGroupPrototype to seek
	 * @return ModeDeclarationGroupPrototype matching the name in the srInterface
	 */
	private ModeDeclarationGroupPrototype getModeDeclGroupProtoMatchingName(SenderReceiverInterface sri, String name) {
		ModeDeclarationGroupPrototype mdgp = null;
		
		// Mode groups are searched on the SenderReceiverInterface, the same place the group
		// validation list takes them from.
		if (sri != null && name != null) {
			// Find ModeDeclarationGroupPrototype by name
			for (ModeDeclarationGroupPrototype modeGroup : sri.getModeGroups()) {
				if (name.equals(modeGroup.getShortName())) {
					mdgp = modeGroup;
					break;
				}
			}
		}
		
		return mdgp;
	}
	
	
	/**
	 * This method finds and returns the ModeDeclaration with a given name
	 * @param mdgp ModeDeclarationGroupPrototype which contains the ModeDeclaration
	 * @param modeName Name of the ModeDeclaration to seek
	 * @return ModeDeclaration matching the name in the ModeDeclarationGroupPrototype
	 */
	private ModeDeclaration getModeDeclarationMatchingName(ModeDeclarationGroupPrototype mdgp, String modeName) {
		ModeDeclaration mode = null;

		// The mode is looked up in the type of mdgp, the same group the Mode validation list is
		// built from.
		if (mdgp != null && modeName != null) {
			// Find ModeDeclarationGroup from ModeDeclarationGroupPrototype
			ModeDeclarationGroup mdg = mdgp.getType();
			if (mdg != null) {
				// Find ModeDeclaration in ModeDeclarationGroup by name
				for (ModeDeclaration m : mdg.getModeDeclarations()) {
					if (modeName.equals(m.getShortName())) {
						mode = m;
						break;
					}
				}
			}
		}
		
		return mode;
	}
	
	
	/**
	 * This method finds and returns the ActivationKind associated to a given String.
	 * @param activationKind String used to find the ActivationKind
	 * @return ActivationKind matching
	 */
	private ModeActivationKind getModeActivationKindMatchingString(String activationKind) {
		ModeActivationKind ak = null;
		
		// The comparison uses exact, case-sensitive literals. Blank text or any other text gives
		// null, which the ModeSwitch update stores as the activation.
		if (activationKind != null) {
			if (activationKind.equals(ModeActivationKind.ENTRY.getLiteral())) {
				ak = ModeActivationKind.ENTRY;
			}
			else if (activationKind.equals(ModeActivationKind.EXIT.getLiteral())) {
				ak = ModeActivationKind.EXIT;
			}
		}
		
		return ak;
	}
	
	
	/**
	 * This method finds and returns the Operation with a given name
	 * @param csi ClientServerInterface which contains the OperationPrototype
	 * @param opName Name of the OperationPrototype to seek
	 * @return Operation matching the name in the ClientServerInterface
	 */
	private OperationPrototype getOperationMatchingName(ClientServerInterface csi, String opName) {
		OperationPrototype op = null;
		
		if (csi != null && opName != null) {
			// Find OperationPrototype by name
			for (OperationPrototype opProto : csi.getOperations()) {
				if (opName.equals(opProto.getShortName())) {
					op = opProto;
					break;
				}
			}
		}
		
		return op;
	}
	

	/**
	 * This method update a precise TimingEvent in the model from the values copied with Excel
	 * @param w Excel document to work with
	 * @param re Runnable of the updated TimingEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param periodString String representation of the period
	 */
	private void updateTimingEvent(ExcelOle.Worksheet w, RunnableEntity re, int eventIndex, int lineIndex, String periodString) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		// period stays 0.0 when the text does not parse, so an empty or non-numeric Period cell
		// sets the period to 0.0. Double.parseDouble ignores surrounding whitespace and accepts
		// forms like "1e-2", but not a decimal comma as in "0,01".
		Double period = 0.0;
		
		// Catch the exception if the string can not be converted to a Double value due to a wrong copy with Excel
		try {
			period = Double.parseDouble(periodString);
		}
		catch (Exception e) {
			// Only NumberFormatException prints a warning. Any other failure also leaves 0.0
			// without a message.
			if (e instanceof NumberFormatException) {
				System.out.println("WARNING ExcelUpdate for TimingEvent: Period must be a number with double format.");
			}
		}
		
		// There are three cases by eventIndex. An existing event of the same type is edited in
		// place. An existing event of another type is replaced at the same list position and
		// detached from the model with EcoreUtil.remove. A position past the end of the list means
		// a row added in Excel, and a new event is appended.
		if (eventIndex < oldEvents.size()) {
			// Case a previous event is still present
			RTEEvent oldEvent = oldEvents.get(eventIndex);
			if (oldEvent instanceof TimingEvent) {
				if (period != null) {
					// Case the period changed
					if (period != ((TimingEvent)oldEvent).getPeriod()) {
						((TimingEvent)oldEvent).setPeriod(period);
					}
				}		
			}
			else { // Case a previous event still present but of a different type
				// The replacement is named after the data row, e.g. "te4" for the fifth data row.
				TimingEvent te = createNewTimingEventTriggeringRunnable(re, "te"+lineIndex, period);
				oldEvents.set(eventIndex, te);
				EcoreUtil.remove(oldEvent);
			}
		}
		else { // Case there was no previous event
			// A runnable without events already owns one blank row counted in nLines, so its first
			// added event reuses that row. Each later addition counts one more row. The name uses
			// the updated count: with nLines = 7 and a non-empty list, the event is named "te8".
			if (oldEvents.size() > 0) {
				nLines += 1;
			}
			TimingEvent te = createNewTimingEventTriggeringRunnable(re, "te"+nLines, period);
			oldEvents.add(te);
		}
	}

	
	/**
	 * This method update a precise DataReceivedEvent in the model from the values copied with Excel
	 * @param excelView Class gathering the GUI with the Excel sheet and its functions 
	 * @param re Runnable of the updated DataReceivedEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param rPortName Name of the R-Port port of the updated DataReceivedEvent
	 * @param dataName Name of the DataElement of the updated DataReceivedEvent
	 */
	private void updateDataReceivedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String rPortName, String dataName) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		//get new RPortPrototype
		RPortPrototype newPort = getRPortMatchingName(re, rPortName);
		
		//get new DataElementPrototype
		DataElementPrototype newDep = null;
		// The data element is looked up only in the port's required interface, and only when it is
		// a SenderReceiverInterface. An unknown port or element name leaves newDep null, and that
		// null is written to the model below.
		if (newPort != null){
			PortInterface pi = newPort.getRequiredInterface();
			if (pi instanceof SenderReceiverInterface) {
				newDep = getDataElementMatchingName((SenderReceiverInterface)pi, dataName);
			}
		}	
			
		if (eventIndex < oldEvents.size()) {
			// Case a previous event is still present
			RTEEvent oldEvent = oldEvents.get(eventIndex);
			if (oldEvent instanceof DataReceivedEvent) {
				// Update of R-Port and/or Data element
				DataReceivedEventData dreData = ((DataReceivedEvent)oldEvent).getData();
				if (dreData != null) {
					DataElementPrototype dep = dreData.getDataElementPrototype();
					RPortPrototype port = dreData.getRPortPrototype();
					if (port != null) {
						// With the same port, only the data element is refreshed, and an unknown
						// element name clears it. A different or missing port replaces both
						// references and rebuilds the Data Element list of the cell for the new
						// port's elements.
						if (port.equals(newPort)) {
							if (dep == null || !dep.equals(newDep)) {
								dreData.setDataElementPrototype(newDep);
							}
						}
						else {
							dreData.setRPortPrototype(newPort);
							dreData.setDataElementPrototype(newDep);
							formatValidationListForDataElt(excelView, newPort, lineIndex);
						}
					}
					else {
						dreData.setRPortPrototype(newPort);
						dreData.setDataElementPrototype(newDep);
						formatValidationListForDataElt(excelView, newPort, lineIndex);
					}
				}
				else {
					// An event without data gets a new data reference filled from the row.
					dreData = Autosar3xFactory.eINSTANCE.createDataReceivedEventData();
					((DataReceivedEvent) oldEvent).setData(dreData);
					dreData.setRPortPrototype(newPort);
					dreData.setDataElementPrototype(newDep);
					formatValidationListForDataElt(excelView, newPort, lineIndex);

				}
			}
			else { // Case a previous event still present but of a different type
				// Named after the data row, as "dre" plus lineIndex.
				DataReceivedEvent dre = createNewDataReceivedEventTriggeringRunnable(re, "dre"+lineIndex, newPort, newDep);
				oldEvents.set(eventIndex, dre);
				EcoreUtil.remove(oldEvent);	
				formatValidationListForDataElt(excelView, newPort, lineIndex);

			}
		}
		else { // Case there was no previous event
			if (oldEvents.size() > 0) {
				nLines += 1;
			}
			DataReceivedEvent dre = createNewDataReceivedEventTriggeringRunnable(re, "dre"+nLines, newPort, newDep);
			oldEvents.add(dre);
			formatValidationListForDataElt(excelView, newPort, lineIndex);

		}
	}
	
	
	/**
	 * This method update a precise DataReceiveErrorEvent in the model from the values copied with Excel
	 * @param excelView Class gathering the GUI with the Excel sheet and its functions 
	 * @param re Runnable of the updated DataReceiveErrorEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param portName Name of the R-Port port of the updated DataReceiveErrorEvent
	 * @param dataName Name of the DataElement of the updated DataReceiveErrorEvent
	 */
	private void updateDataReceiveErrorEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String dataName) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		//get new RPortPrototype
		RPortPrototype newPort = getRPortMatchingName(re, portName);
		
		//get new DataElementPrototype
		DataElementPrototype newDep = null;
		// Resolved the same way as for DataReceived: an unknown port or element name gives null
		// references.
		if (newPort != null){
			PortInterface pi = newPort.getRequiredInterface();
			if (pi instanceof SenderReceiverInterface) {
				newDep = getDataElementMatchingName((SenderReceiverInterface)pi, dataName);
			}
		}	
			
		if (eventIndex < oldEvents.size()) {
			// Case a previous event is still present
			RTEEvent oldEvent = oldEvents.get(eventIndex);
			if (oldEvent instanceof DataReceiveErrorEvent) {
				// Update of the R-Port and/or DataElement parameter
				DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent)oldEvent).getData(); 
				if (dreeData != null) {
					RPortPrototype rpp = dreeData.getRPortPrototype();
					DataElementPrototype dep = dreeData.getDataElementPrototype();
					if (rpp != null) {
						// With the same port, only the data element is refreshed. Otherwise both
						// references are replaced and the Data Element list is rebuilt.
						if (rpp.equals(newPort)) {
							if (dep == null || !dep.equals(newDep)) {
								dreeData.setDataElementPrototype(newDep);
							}
						}
						else {
							dreeData.setRPortPrototype(newPort);
							formatValidationListForDataElt(excelView, newPort, lineIndex);
							dreeData.setDataElementPrototype(newDep);
						}
					}
					else {
						dreeData.setRPortPrototype(newPort);
						dreeData.setDataElementPrototype(newDep);
						formatValidationListForDataElt(excelView, newPort, lineIndex);

					}
				}
				else {
					dreeData = Autosar3xFactory.eINSTANCE.createDataReceiveErrorEventData();
					dreeData.setDataReceiveErrorEvent((DataReceiveErrorEvent)oldEvent);
					dreeData.setRPortPrototype(newPort);
					dreeData.setDataElementPrototype(newDep);
					formatValidationListForDataElt(excelView, newPort, lineIndex);
				}
			}
			else { // Case a previous event still present but of a different type
				DataReceiveErrorEvent dree = createNewDataReceiveErrorEventTriggeringRunnable(re, "dree"+lineIndex, newPort, newDep);
				oldEvents.set(eventIndex, dree);
				EcoreUtil.remove(oldEvent);
				formatValidationListForDataElt(excelView, newPort, lineIndex);

			}
		}
		else { // Case there was no previous event
			if (oldEvents.size() > 0){
				nLines += 1;
			}
			DataReceiveErrorEvent dree = createNewDataReceiveErrorEventTriggeringRunnable(re, "dree"+nLines, newPort, newDep);
			oldEvents.add(dree);
			formatValidationListForDataElt(excelView, newPort, lineIndex);
		}
	}
	
	
	/**
	 * This method update a precise DataSendCompletedEvent in the model from the values copied with Excel
	 * @param excelView Class gathering the GUI with the Excel sheet and its functions 
	 * @param re Runnable of the updated DataSendCompletedEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param portName Name of the P-port port seeked to update the DataSendCompletedEvent
	 * @param dataName Name of the DataElement seeked to update the DataSendCompletedEvent
	 */
	private void updateDataSendCompletedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String dataName) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		//get new PPortPrototype
		PPortPrototype newPort = getPPortMatchingName(re, portName);
		
		//get new DataElementPrototype
		DataElementPrototype newDep = null;
		// A P-port is resolved through its provided interface, not a required one.
		if (newPort != null){
			PortInterface pi = newPort.getProvidedInterface();
			if (pi instanceof SenderReceiverInterface) {
				newDep = getDataElementMatchingName((SenderReceiverInterface)pi, dataName);
			}
		}	
		
		if (eventIndex < oldEvents.size()) {
			// Case a previous event is still present
			RTEEvent oldEvent = oldEvents.get(eventIndex);
			// This event holds no port or element of its own; both come from its DataSendPoint. A
			// change therefore switches the event to another send point and never edits the
			// current one.
			if (oldEvent instanceof DataSendCompletedEvent) {
				// Find DataSendPoint that triggers the event and update it 
				boolean changed = false;
				DataSendPoint dsp = ((DataSendCompletedEvent)oldEvent).getEventSource();
				if (dsp != null) {
					DataSendPointDataElement dspDe = dsp.getDataElement();
					if (dspDe != null) {
						DataElementPrototype dep = dspDe.getDataElementPrototype();
						PPortPrototype ppp = dspDe.getPPortPrototype();
						// changed is set when the port or element differs, or when any link of the
						// chain is missing.
						if (dep != null && ppp != null) {
							if (!ppp.equals(newPort) || !dep.equals(newDep)) {
								changed = true;
							}
						}
						else {
							changed = true;
						}
					}
					else {
						changed = true;
					}
				} else {
					changed = true;
				}
				// Case the eventSource DataSendPoint changed
				if (changed) {
					// The new source is searched among the DataSendPoints of all listed runnables.
					// With no match, the event source becomes null.
					DataSendPoint newDsp = getDataSendPointMatchingPortData(newPort, newDep);
					((DataSendCompletedEvent)oldEvent).setEventSource(newDsp);
					formatValidationListForDataElt(excelView, newPort, lineIndex);
				}
			}
			else { // Case a previous event still present but of a different type
				DataSendCompletedEvent dsc = createNewDataSendCompletedEventTriggeringRunnable(re, "dsc"+lineIndex, newPort, newDep);
				oldEvents.set(eventIndex, dsc);
				EcoreUtil.remove(oldEvent);
				formatValidationListForDataElt(excelView, newPort, lineIndex);
			}
		}
		else { // Case there was no previous event
			if (oldEvents.size() > 0){
				nLines += 1;
			}
			DataSendCompletedEvent dsc = createNewDataSendCompletedEventTriggeringRunnable(re, "dsc"+nLines, newPort, newDep);
			oldEvents.add(dsc);
			formatValidationListForDataElt(excelView, newPort, lineIndex);
		}
	}
	
	
	/**
	 * This method update a precise ModeSwitchEvent in the model from the values copied with Excel
	 * @param excelView Class gathering the GUI with the Excel sheet and its functions 
	 * @param re Runnable of the updated ModeSwitchEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param portName Name of the R-Port port seeked to update the ModeSwitchEvent
	 * @param modeGroupName Name of the ModeDeclarationGroupPrototype seeked to update the ModeSwitchEvent
	 * @param modeName Name of the ModeDeclaration seeked to update the ModeSwitchEvent
	 * @param modeActivation Name of the ModeActivationKind seeked to update the ModeSwitchEvent
	 */
	private void updateModeSwitchEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String modeGroupName, String modeName, String modeActivation) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		//get new RPortPrototype
		RPortPrototype newPort = getRPortMatchingName(re, portName);
		
		//get new ModeDeclarationGroupPrototype
		ModeDeclarationGroupPrototype newMdgp = null;
		ModeDeclaration newMode = null;
		ModeActivationKind newActivation = null;
		// The mode group, mode and activation are resolved only when the R-port has a
		// SenderReceiverInterface. Otherwise all three stay null, including the activation, which
		// is written to the event in every case.
		if (newPort != null){
			PortInterface pi = newPort.getRequiredInterface();
			if (pi instanceof SenderReceiverInterface) {
				newMdgp = getModeDeclGroupProtoMatchingName((SenderReceiverInterface)pi, modeGroupName);
				newMode = getModeDeclarationMatchingName(newMdgp, modeName);
				newActivation = getModeActivationKindMatchingString(modeActivation);
			}
		}	
		
		if (eventIndex < oldEvents.size()) {
			// Case a previous event is still present
			RTEEvent oldEvent = oldEvents.get(eventIndex);
			if (oldEvent instanceof ModeSwitchEvent) {
				// Find ModeSwitchEventMode and update it 
				ModeSwitchEventMode mseMode = ((ModeSwitchEvent)oldEvent).getMode();
				if (mseMode != null) {
					RPortPrototype port = mseMode.getRPortPrototype();
					ModeDeclarationGroupPrototype mdgp = mseMode.getModeDeclarationGroupPrototype();
					ModeDeclaration mode = mseMode.getModeDeclaration();
					// With port and group unchanged, only the mode is refreshed. When the group
					// changed, group and mode are replaced and the Mode list is rebuilt from the
					// new group's type. When the port changed or is missing, all three are
					// replaced and both the group and Mode lists are rebuilt.
					if (port != null && port.equals(newPort)) {
						if (mdgp != null && mdgp.equals(newMdgp)) {
							if (mode == null || !mode.equals(newMode)) {
								mseMode.setModeDeclaration(newMode);
							}
						}
						else {
							mseMode.setModeDeclarationGroupPrototype(newMdgp);
							mseMode.setModeDeclaration(newMode);
							if (newMdgp != null){
								formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
							}
						}
					}
					else {
						mseMode.setRPortPrototype(newPort);
						mseMode.setModeDeclarationGroupPrototype(newMdgp);
						mseMode.setModeDeclaration(newMode);
						formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
						if (newMdgp != null){
							formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
						}
					}
				}
				else {
					mseMode = Autosar3xFactory.eINSTANCE.createModeSwitchEventMode();
					mseMode.setModeDeclarationGroupPrototype(newMdgp);
					mseMode.setModeDeclaration(newMode);
					mseMode.setRPortPrototype(newPort);
					mseMode.setModeSwitchEvent((ModeSwitchEvent)oldEvent);
					formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
					if (newMdgp != null){
						formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
					}
				}
					
				// Activation
				((ModeSwitchEvent)oldEvent).setActivation(newActivation);
			}
			else { // Case a previous event still present but of a different type
				ModeSwitchEvent mse = createNewModeSwitchEventTriggeringRunnable(re, "mse"+lineIndex, newPort, newMdgp, newMode, newActivation);
				oldEvents.set(eventIndex, mse);
				EcoreUtil.remove(oldEvent);
				formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
				if (newMdgp != null){
					formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
				}
			}
		}
		else { // Case there was no previous event
			if (oldEvents.size() > 0){
				nLines += 1;
			}
			ModeSwitchEvent mse = createNewModeSwitchEventTriggeringRunnable(re, "mse"+nLines, newPort, newMdgp, newMode, newActivation);
			oldEvents.add(mse);
			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
			if (newMdgp != null){
				formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
			}
		}
	}
	
	
	/**
	 * This method update a precise ModeSwitchedAckEvent in the model from the values copied with Excel
	 * @param excelView Class gathering the GUI with the Excel sheet and its functions 
	 * @param re Runnable of the updated ModeSwitchedAckEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param portName Name of the P-port port to find the seeked ModeSwitchedAckEvent
	 * @param modeGroupName Name of the ModeDeclarationGroupPrototype seeked to find the ModeSwitchedAckEvent
	 */
	private void updateModeSwitchedAckEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String modeGroupName) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		//get new PPortPrototype
		PPortPrototype newPort = getPPortMatchingName(re, portName);
		// An unknown P-port name changes nothing for this row: there is no edit, no replacement,
		// no appended event, and nLines stays as it is.
		if (newPort != null){
			
			//get new ModeDeclarationGroupPrototype
			PortInterface pi = newPort.getProvidedInterface();
			ModeDeclarationGroupPrototype newMdgp = null;
			if (pi instanceof SenderReceiverInterface) {
				newMdgp = getModeDeclGroupProtoMatchingName((SenderReceiverInterface)pi, modeGroupName);
			}
			
			if (eventIndex < oldEvents.size()) {
				// Case a previous event is still present
				RTEEvent oldEvent = oldEvents.get(eventIndex);
				if (oldEvent instanceof ModeSwitchedAckEvent) {
					// Port and group are stored on the ModeSwitchPoint the event points to. The
					// edits below change that switch point's mode group itself, as seen by
					// everything that references the point.
					ModeSwitchPoint msp = ((ModeSwitchedAckEvent)oldEvent).getEventSource();
					if (msp != null) {
						ModeSwitchPointModeGroup mspMg = msp.getModeGroup();
						if (mspMg != null) {
							ModeDeclarationGroupPrototype mdgp = mspMg.getModeDeclarationGroupPrototype();
							PPortPrototype port = mspMg.getPPortPrototype();
							if (port != null && port.equals(newPort)) {
								if (mdgp == null || !mdgp.equals(newMdgp)) {
									mspMg.setModeDeclarationGroupPrototype(newMdgp);
								}
							}
							else {
								mspMg.setPPortPrototype(newPort);
								mspMg.setModeDeclarationGroupPrototype(newMdgp);
								formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);

							}
						}
						else {
							mspMg = Autosar3xFactory.eINSTANCE.createModeSwitchPointModeGroup();
							mspMg.setModeDeclarationGroupPrototype(newMdgp);
							mspMg.setPPortPrototype(newPort);
							mspMg.setModeSwitchPoint(msp);
							formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
						}
					}
					else {
						// Without a source, the first switch point of a listed runnable that
						// matches both port and group is used, or null when none does.
						ModeSwitchPoint newMsp = getModeSwitchPointMatchingPortMode(newPort, newMdgp);
						((ModeSwitchedAckEvent)oldEvent).setEventSource(newMsp);
						formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
					}
				}
				else { // Case a previous event still present but of a different type
					ModeSwitchedAckEvent msa = createNewModeSwitchedAckEventTriggeringRunnable(re, "msae"+lineIndex, newPort, newMdgp);
					oldEvents.set(eventIndex, msa);
					EcoreUtil.remove(oldEvent);
					formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
				}
			}
			else { // Case there was no previous event
				if (oldEvents.size() > 0) {
					nLines += 1;
				}
				ModeSwitchedAckEvent msa = createNewModeSwitchedAckEventTriggeringRunnable(re, "msae"+nLines, newPort, newMdgp);
				oldEvents.add(msa);
				formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
			}
		}
	}
	
	
	/**
	 * This method update a precise AsynchronousServerCallReturnsEvent in the model from the values copied with Excel
	 * @param excelView Class gathering the GUI with the Excel sheet and its functions 
	 * @param re Runnable of the updated AsynchronousServerCallReturnsEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param portName Name of the R-port port seeked to update the AsynchronousServerCallReturnsEvent
	 * @param operationName Name of the OperationPrototype seeked to update the AsynchronousServerCallReturnsEvent
	 */
	private void updateAsynchronousServerCallReturnsEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String operationName) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		//get new RPortPrototype
		RPortPrototype newPort = getRPortMatchingName(re, portName);
		
		//get new OperationPrototype
		OperationPrototype newOp = null;
		if (newPort != null){
			PortInterface pi = newPort.getRequiredInterface();
			if (pi instanceof ClientServerInterface) {
				newOp = getOperationMatchingName((ClientServerInterface)pi, operationName);
			}
		}	
		
		if (eventIndex < oldEvents.size()) {
			// Case a previous event is still present
			RTEEvent oldEvent = oldEvents.get(eventIndex);
			if (oldEvent instanceof AsynchronousServerCallReturnsEvent) {
				// Port and operation are kept in the first ServerCallPointOperation of the event's
				// call point. Edits are made on that call point and affect every user of it.
				AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent)oldEvent).getEventSource();
				if (ascp != null){
					// Find ServerCallPointOperation
					if (!ascp.getOperations().isEmpty()){
						ServerCallPointOperation scpo = ascp.getOperations().get(0);
						// Update eventSource AsynchronousServerCallPoint
						if (scpo != null) {
							RPortPrototype port = scpo.getRPortPrototype();
							OperationPrototype op = scpo.getOperationPrototype();
							if (port != null && port.equals(newPort)) {
								if (op == null || !op.equals(newOp)) {
									scpo.setOperationPrototype(newOp);
								}
							}
							else {
								scpo.setRPortPrototype(newPort);
								scpo.setOperationPrototype(newOp);
								formatValidationListForOperation(excelView, newPort, lineIndex);
							}
						}
						else { // no ServerCallPointOperation in AsynchronousServerCallPoint
							scpo = Autosar3xFactory.eINSTANCE.createServerCallPointOperation();
							scpo.setOperationPrototype(newOp);
							scpo.setRPortPrototype(newPort);
							ascp.getOperations().add(scpo);
							formatValidationListForOperation(excelView, newPort, lineIndex);
						}
					}
					else { // no ServerCallPointOperation in AsynchronousServerCallPoint
						// With an empty list, the new entry becomes the first one, which is the
						// entry read via get(0) everywhere else.
						ServerCallPointOperation scpo = Autosar3xFactory.eINSTANCE.createServerCallPointOperation();
						scpo.setOperationPrototype(newOp);
						scpo.setRPortPrototype(newPort);
						ascp.getOperations().add(scpo);
						formatValidationListForOperation(excelView, newPort, lineIndex);
					}	
				}
				else { // no AsynchronousServerCallPoint
					// Without a source, the first matching asynchronous call point of a listed
					// runnable is used, or null when none matches.
					AsynchronousServerCallPoint newAscp = getAsynchServerCallPointMatchingPortOperation(newPort, newOp);
					((AsynchronousServerCallReturnsEvent)oldEvent).setEventSource(newAscp);
					formatValidationListForOperation(excelView, newPort, lineIndex);
				}
			}
			else { // Case a previous event still present but of a different type
				AsynchronousServerCallReturnsEvent ascre = createNewAsynchServerCallReturnsEventTriggeringRunnable(re, "ascre"+lineIndex, newPort, newOp);
				oldEvents.set(eventIndex, ascre);
				EcoreUtil.remove(oldEvent);
				formatValidationListForOperation(excelView, newPort, lineIndex);
			}
		}
		else { // Case there was no previous event
			if (oldEvents.size() > 0) {
				nLines += 1;
			}
			AsynchronousServerCallReturnsEvent ascre = createNewAsynchServerCallReturnsEventTriggeringRunnable(re, "ascre"+nLines, newPort, newOp);
			oldEvents.add(ascre);
			formatValidationListForOperation(excelView, newPort, lineIndex);
		}
	}
	
	
	/**
	 * This method update a precise OperationInvokedEvent in the model from the values copied with Excel
	 * @param excelView Class gathering the GUI with the Excel sheet and its functions 
	 * @param re Runnable of the updated OperationInvokedEvent
	 * @param eventIndex Event line index relative to the beginning of the runnable event list
	 * @param lineIndex Absolute line index in the excel sheet
	 * @param portName Name of the P-port port seeked to update the OperationInvokedEvent
	 * @param operationName Name of the OperationPrototype seeked to update the OperationInvokedEvent
	 */
	private void updateOperationInvokedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, String portName, String operationName) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
		//get new PPortPrototype
		PPortPrototype newPort = getPPortMatchingName(re, portName);
		
		//get new OperationPrototype
		OperationPrototype newOp = null;
		if (newPort != null){
			PortInterface pi = newPort.getProvidedInterface();
			if (pi instanceof ClientServerInterface) {
				newOp = getOperationMatchingName((ClientServerInterface)pi, operationName);
			}
		}	
		
		if (eventIndex < oldEvents.size()) {
			// Case a previous event is still present
			RTEEvent oldEvent = oldEvents.get(eventIndex);
			if (oldEvent instanceof OperationInvokedEvent) {
				// Find OperationInvokedEventOperation and update it
				OperationInvokedEventOperation oieOp = ((OperationInvokedEvent)oldEvent).getOperation();
				if (oieOp != null) {
					OperationPrototype op = oieOp.getOperationPrototype();
					PPortPrototype ppp = oieOp.getPPortPrototype();
					// With the same port, only the operation is refreshed. Otherwise both
					// references are replaced and the Operation list of the cell is rebuilt for
					// the new port.
					if (ppp != null && ppp.equals(newPort)) {
						if (op == null || !op.equals(newOp)) {
							oieOp.setOperationPrototype(newOp);
						}
					}
					else {
						oieOp.setPPortPrototype(newPort);
						oieOp.setOperationPrototype(newOp);
						formatValidationListForOperation(excelView, newPort, lineIndex);
					}
				}
				else { // Case no OperationInvokedEventOperation object in OperationInvokedEvent
					oieOp = Autosar3xFactory.eINSTANCE.createOperationInvokedEventOperation();
					oieOp.setOperationInvokedEvent((OperationInvokedEvent)oldEvent);
					oieOp.setOperationPrototype(newOp);
					oieOp.setPPortPrototype(newPort);
					formatValidationListForOperation(excelView, newPort, lineIndex);
				}
			}
			else { // Case a previous event still present but of a different type
				OperationInvokedEvent oie = createNewOperationInvokedEventTriggeringRunnable(re, "oie"+lineIndex, newPort, newOp);
				oldEvents.set(eventIndex, oie);
				EcoreUtil.remove(oldEvent);
				formatValidationListForOperation(excelView, newPort, lineIndex);
			}
		}
		else { // Case there was no previous event
			if (oldEvents.size() > 0) {
				nLines += 1;
			}
			OperationInvokedEvent oie = createNewOperationInvokedEventTriggeringRunnable(re, "oie"+nLines, newPort, newOp);
			oldEvents.add(oie);
			formatValidationListForOperation(excelView, newPort, lineIndex);
		}
	}
	
	
	/**
	 * This method collects all the DataElements available on a given portPrototype.
	 * @param pp PortPrototype to collect its Data Elements.
	 * @return List of the names of the Data Element of the selected port separated with ";".
	 */
	private String getListOfDataElementsInPort(PortPrototype pp) {
		// List of dataElements
		String list = "";
		// Names are joined with a trailing ";": elements Speed and Torque give "Speed;Torque;". A
		// null port, a port without an interface, or an interface of another kind gives "", which
		// is still passed to validateList.
		if (pp != null) {
			// Identify PortInterface
			PortInterface pi = null;
			if (pp instanceof RPortPrototype) {
				pi = ((RPortPrototype) pp).getRequiredInterface();
			}
			if (pp instanceof PPortPrototype) {
				pi = ((PPortPrototype) pp).getProvidedInterface();
			}
			// No list if no PortInterface or not a SenderReceiverInterface
			if (pi == null || !(pi instanceof SenderReceiverInterface))
				return list;

			// DataElements
			for (DataElementPrototype dep : ((SenderReceiverInterface) pi).getDataElements()) {
				list = list + dep.getShortName() + ";";
			}
		}
		
		return list;
	}
	
	
	/**
	 * This method collects all the Operations available on a given portPrototype.
	 * @param pp PortPrototype to collect its Operations.
	 * @return List of the names of the Operations of the selected port separated with ";".
	 */
	private String getListOfOperationsInPort(PortPrototype pp) {
		// List of operations
		String list = "";
		if (pp != null) {
			// Identify PortInterface
			PortInterface pi = null;
			if (pp instanceof RPortPrototype) {
				pi = ((RPortPrototype) pp).getRequiredInterface();
			}
			if (pp instanceof PPortPrototype) {
				pi = ((PPortPrototype) pp).getProvidedInterface();
			}
			// No list if no PortInterface or not a ClientServerInterface
			if (pi == null || !(pi instanceof ClientServerInterface))
				return list;

			// Operations
			for (OperationPrototype op : ((ClientServerInterface) pi).getOperations()) {
				list = list + op.getShortName() + ";";
			}
		}
		
		return list;
	}
	
	
	/**
	 * This method collects all the ModeDeclarationGroupPrototypes available on a given portPrototype.
	 * @param pp PortPrototype to collect its ModeDeclarationGroupPrototypes.
	 * @return List of the names of the ModeDeclarationGroupPrototypes of the selected port separated with ";".
	 */
	private String getListOfModeDeclarationGroupProtosInPort(PortPrototype pp) {
		// List of mode declaration group prototypes
		String list = "";
		if (pp != null) {
			// Identify PortInterface
			PortInterface pi = null;
			if (pp instanceof RPortPrototype) {
				pi = ((RPortPrototype) pp).getRequiredInterface();
			}
			if (pp instanceof PPortPrototype) {
				pi = ((PPortPrototype) pp).getProvidedInterface();
			}
			// No list if no PortInterface or not a SenderReceiverInterface
			if (pi == null || !(pi instanceof SenderReceiverInterface))
				return list;

			// ModeDeclarationGroupPrototypes
			for (ModeDeclarationGroupPrototype mdgp : ((SenderReceiverInterface) pi).getModeGroups()) {
				list = list + mdgp.getShortName() + ";";
			}
		}
		
		return list;
	}
	
	
	/**
	 * This method collects all the Modes available on a given ModeDeclarationGroup.
	 * @param mdg ModeDeclarationGroup to collect its list of Modes.
	 * @return List of the names of the Modes of the selected ModeDeclarationGroup separated with ";".
	 */
	private String getListOfModesInModeGroup(ModeDeclarationGroup mdg) {
		// List of modes
		String list = "";
		// A null group gives "", as for the port-based lists.
		if (mdg != null) {
			// Modes
			for (ModeDeclaration m : mdg.getModeDeclarations()) {
				list = list + m.getShortName() + ";";
			}
		}
		
		return list;
	}
}
