/*
 * Lets the user edit, in an Excel sheet, the runnables of a selected component, internal behavior
 * or composition and the RTE events that trigger them, then writes the edits back into the model.
 * run gathers the runnables into runnableList. editRunnables then writes them to a
 * semicolon-separated temporary file through createTempCsvFile and opens that file in an ExcelView
 * that is given this editor. createTempCsvFile fills runnableEventMap, events and nLines; format
 * uses them to colour rows and set drop-down validation lists, and update uses them to map each
 * copied sheet row back onto a runnable and a position in its event list. Rows are matched to
 * runnables and events by position, not by name, so these structures must come from the same
 * createTempCsvFile call as the sheet being read.
 */
package scripts.excel;

import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.components.PPortPrototype;
import autosar21.swcomponent.components.PortPrototype;
import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar21.swcomponent.composition.ComponentPrototype;
import autosar21.swcomponent.composition.CompositionType;
import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar21.swcomponent.internalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar21.swcomponent.internalbehavior.modedeclarationgroup.ModeSwitchPoint;
import autosar21.swcomponent.internalbehavior.modedeclarationgroup.instanceref.ModeSwitchPointModeGroup;
import autosar21.swcomponent.internalbehavior.rteevents.AsynchronousServerCallReturnsEvent;
import autosar21.swcomponent.internalbehavior.rteevents.DataReceiveErrorEvent;
import autosar21.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar21.swcomponent.internalbehavior.rteevents.DataSendCompletedEvent;
import autosar21.swcomponent.internalbehavior.rteevents.ModeSwitchEvent;
import autosar21.swcomponent.internalbehavior.rteevents.ModeSwitchedAckEvent;
import autosar21.swcomponent.internalbehavior.rteevents.OperationInvokedEvent;
import autosar21.swcomponent.internalbehavior.rteevents.RTEEvent;
import autosar21.swcomponent.internalbehavior.rteevents.TimingEvent;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.DataReceiveErrorEventData;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.DataReceivedEventData;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.ModeSwitchEventMode;
import autosar21.swcomponent.internalbehavior.rteevents.instanceref.OperationInvokedEventOperation;
import autosar21.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.ServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar21.swcomponent.modedeclaration.ModeActivationKind;
import autosar21.swcomponent.modedeclaration.ModeDeclaration;
import autosar21.swcomponent.modedeclaration.ModeDeclarationGroup;
import autosar21.swcomponent.portinterface.ClientServerInterface;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.swcomponent.portinterface.ModeDeclarationGroupPrototype;
import autosar21.swcomponent.portinterface.OperationPrototype;
import autosar21.swcomponent.portinterface.PortInterface;
import autosar21.swcomponent.portinterface.SenderReceiverInterface;
import autosar21.util.Autosar21Factory;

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

import util.EditionScriptsUtil21;
import util.excel.ExcelOle;
import util.excel.ExcelView;
import util.excel.IExcelEditor;
import util.excel.TempFileUtil;

/**
 * Serves as both the menu action (IActionScript: isActivable, initialize, run, release) and the
 * sheet editor (IExcelEditor: format, update, fillCsv); all state between writing the file and
 * reading the sheet back is kept in the fields below.
 */
public class ExcelRunnableEditor21 implements IActionScript, IExcelEditor {
	
	/**
	 * Absolute path of the temporary CSV file made by createTempCsvFile; editRunnables opens the
	 * view on it.
	 */
	private String filePath;
	/**
	 * Number of data rows below the header: one per event plus one per runnable that has no event.
	 * createTempCsvFile resets and counts it, and the update methods raise it when a row appends
	 * an event to a runnable that already had one. It sizes the validation ranges in format and
	 * the copied range in update.
	 */
	private int nLines = 0;
	/**
	 * Two header rows: the column titles, then a row naming the composition or the first runnable.
	 * Data row k (counting from 0) therefore sits on sheet row k+3, the offset used by every range
	 * built here.
	 */
	private final int nHeaderLines = 2;
	
	private ArrayList<InternalBehavior> internalBehavior = null;
	private ArrayList<AtomicSoftwareComponentType> atomicSwC = null;
	private ArrayList<RunnableEntity> runnableList = null;
	private CompositionType composition = null;
	/**
	 * Events of each runnable, in the order of its sheet rows, so a row's position inside a
	 * runnable's block is the index into this list. The update methods replace, edit or append
	 * entries in place, so the list keeps following the model as the sheet is applied.
	 */
	private HashMap<RunnableEntity, ArrayList<RTEEvent>> runnableEventMap = new HashMap<RunnableEntity, ArrayList<RTEEvent>>();
	/**
	 * Event of each data row in sheet order, with null for the single row of a runnable without
	 * events; format reads it by row index to choose the per-row drop-down lists.
	 */
	private ArrayList<RTEEvent> events = new ArrayList<RTEEvent>();

	/**
	 * Positions of the twelve sheet columns A to L. Each index serves both for columnName and
	 * columnTitle and as a field index into a tab-split row in update. firstColumnIndex and
	 * componentIndex are both 0, and lastColumnIndex equals activationIndex.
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
	 * columnName turns a column index into its Excel letter for range strings such as A3:L5;
	 * columnTitle holds the header text, written in the same order.
	 */
	private final String [] columnName = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
	private final String [] columnTitle = {"Component Name", "Runnable Name", "Symbol", "Event Type", "Period", "P-Port", "R-Port", "Data Element", "Operation", "Mode Group Prototype", "Mode", "Activation Type"};
	/**
	 * Row separator used when writing the CSV file and again when splitting the clipboard text in
	 * update.
	 */
	private final String endOfLine = "\r\n";

	/**
	 * Offers the action only for a non-null selection that is an atomic component type, an
	 * internal behavior or a composition type, which are the three cases run handles.
	 */
	@Override
	public boolean isActivable(ActionScriptContext editorContext) {
		
		if (editorContext == null || editorContext.getSelection() == null)
			return false;
		if (editorContext.selectionMatches(AtomicSoftwareComponentType.class) ||
				editorContext.selectionMatches(InternalBehavior.class) ||
				editorContext.selectionMatches(CompositionType.class)) 
			return true;
		
		return false;
	}

	@Override
	public void release(ActionScriptContext context) {
	}

	/**
	 * Sets the icon, the menu category and the label under which the action appears.
	 */
	@Override
	public void initialize(ActionScriptContext context) {

		context.setImageDescriptor(Activator.getImageDescriptor("icons/menu/openRunnableWithExcel.gif"));
		context.setCategory("Edit with Excel");
		context.setLabel("Runnable");
	}

	/**
	 * Fills runnableList from the selection and starts the edit. It returns false when no runnable
	 * is found or the first list entry is null, and otherwise returns the result of editRunnables.
	 */
	@Override
	public boolean run(ActionScriptContext context) {
		
		boolean ret = false;
		// Rebuilt on each run, so runnables and the composition of an earlier selection are not
		// carried over.
		runnableList = new ArrayList<RunnableEntity>();
		composition = null;
		
		// CASE 1 : Selection is an AtomicSoftwareComponentType
		if (context.selectionMatches(AtomicSoftwareComponentType.class)) {
			// For a component, the runnables come from the internal behavior found for it; when
			// none is found the list stays empty and run stops below.
			InternalBehavior ib = EditionScriptsUtil21.findInternalBehaviorOfAtomic((AtomicSoftwareComponentType)context.getSelection());
			if (ib != null) {
				for (RunnableEntity run : ib.getRunnables()) {
					runnableList.add(run);
				}
			}
		// CASE 2 : Selection is an InternalBehavior
		} else if (context.selectionMatches(InternalBehavior.class)) {
			InternalBehavior ib = (InternalBehavior)context.getSelection();
			for (RunnableEntity run : ib.getRunnables()) {
				runnableList.add(run);
			}
		// CASE 3 : Selection is a CompositionType
		} else if (context.selectionMatches(CompositionType.class)) {
			// Keeping the composition makes createTempCsvFile write its name in the second header
			// row instead of the first runnable's name.
			composition = (CompositionType)context.getSelection();
			collectRunnablesOfComposition(composition);
		}
		// Start the edition with Excel of the list of runnables instances.
		if (runnableList.size() == 0) {
			System.out.println("No Runnable found, aborting edition with Excel.");
			return ret;
		}
		if (runnableList.get(0) != null) 
			ret = editRunnables();
		else
			System.out.println("No InternalBehavior found, aborting edition with Excel.");
		return ret;
	
	}// End of run methode

	public ArrayList<RunnableEntity> getRunnableList() {
		return runnableList;
	}

	public void setRunnableList(ArrayList<RunnableEntity> runnableList) {
		this.runnableList = runnableList;
	}

	/*
	 * This method looks for all AtomicSoftwareComponent in a top CompositionType
	 * And then find out all the InternalBehavior which provide RunnableEntity in 
	 * those different AtomicSoftwareComponent.
	 */
	public void collectRunnablesOfComposition(CompositionType compostion) {
		
		// Walks the composition's prototypes depth-first. Runnables of atomic and sensor/actuator
		// types are appended in prototype order, and a nested composition is walked recursively
		// before the next prototype, so the order of runnableList follows the tree. Prototypes of
		// other types are skipped. The method appends to the list that run has just reset.
		for (ComponentPrototype swcPrototype : compostion.getComponents()) {
			if (swcPrototype.getType() instanceof AtomicSoftwareComponentType) {
				AtomicSoftwareComponentType aSwc = (AtomicSoftwareComponentType)swcPrototype.getType();
				InternalBehavior ib = EditionScriptsUtil21.findInternalBehaviorOfAtomic(aSwc);
				if (ib != null) {
					for (RunnableEntity run : ib.getRunnables()) {
						runnableList.add(run);
					}
				}
			} else if (swcPrototype.getType() instanceof SensorActuatorSoftwareComponentType) {
				SensorActuatorSoftwareComponentType saSwc = (SensorActuatorSoftwareComponentType)swcPrototype.getType();
				InternalBehavior ib = EditionScriptsUtil21.findInternalBehaviorOfAtomic(saSwc);
				if (ib != null) {
					for (RunnableEntity run : ib.getRunnables()) {
						runnableList.add(run);
					}
				}
			} else if (swcPrototype.getType() instanceof CompositionType) {
				collectRunnablesOfComposition((CompositionType)swcPrototype.getType());
			}
		} // End of for on swcPrototype
	} // End of collectRunnablesOfComposition method
	

	/*
	 * This method set special functions for the Excel sheet in addition to the 
	 * basic formatting.
	 */
	@Override
	public void format(ExcelView excelView) {
	    // Opens an OLE automation on the view's client site and wraps it as Excel to reach the
	    // active sheet; every per-row helper called below opens and disposes its own wrapper the
	    // same way.
	    OleAutomation automation = new OleAutomation(excelView.getClientSite());
	    ExcelOle excelOle = new ExcelOle();
	    ExcelOle.Excel x = excelOle.new Excel(automation);
	    ExcelOle.Worksheet w = x.activeSheet();
	    // Header range A1:L2, covering both header rows, drawn in bold white on black.
	    String rs = columnName[firstColumnIndex] + "1" + ":" + columnName[lastColumnIndex] + (nHeaderLines);
	    ExcelOle.Range r = w.range(rs);
	    
		r.color(ExcelOle.Color.black);
	    r.fontColor(ExcelOle.Color.white);
	    r.bold();
	    // Runnable blocks alternate colours, starting with ocre. A block spans as many rows as the
	    // runnable has events, and at least one row. Example: runnables with 3, 0 and 2 events
	    // give rows 3-5 ocre, row 6 lavender and rows 7-8 ocre.
	    int currentLine = nHeaderLines+1;
	    int color = ExcelOle.Color.ocre;
	    boolean even = false;
	    for (RunnableEntity re : runnableList) {
	    	if (even) {
	    		even = false;
	    		color = ExcelOle.Color.lavender;
	    	} else {
	    		even = true;
	    		color = ExcelOle.Color.ocre;
	    	}
	    	// Requires runnableEventMap to hold an entry for every runnable in runnableList, so
	    	// createTempCsvFile must have run on the same list.
	    	int runnableLines = runnableEventMap.get(re).size();
	    	if (runnableLines == 0)
	    		runnableLines = 1;
	    	rs = columnName[firstColumnIndex] + currentLine + ":" + columnName[lastColumnIndex] + (currentLine + runnableLines - 1);
	    	r = w.range(rs);
	    	r.color(color);
	    	currentLine += runnableLines;
	    }
	    // Whole columns A to L are fitted to their content after the colouring.
	    rs = columnName[firstColumnIndex]+":"+columnName[lastColumnIndex];
	    r = w.range(rs);
	    r.columnsAutoFit();
	    
	    // Data validation list for Event Types
	    String validEventTypeList = "AsynchronousServerCallReturns;DataReceived;DataReceiveError;DataSendCompleted;ModeSwitchedAck;ModeSwitch;OperationInvoked;Timing;";
	    // Event type drop-down on column D from the first data row to row nLines+3; with nLines 5
	    // this is D3:D8. The entries are exactly the strings update compares the type cell
	    // against, so any other text makes update skip the row.
	    rs = columnName[eventTypeIndex] + (nHeaderLines+1) + ":" + columnName[eventTypeIndex] + (nLines+nHeaderLines+1);
	    r = w.range(rs);
	    r.validateList(validEventTypeList);
	    
	    // Data validation list for Port Names
	    String validPPortsList = "";
	    // Builds two semicolon-terminated lists of the P-port and R-port names of each runnable's
	    // own component. A component with several runnables adds its ports once per runnable, and
	    // nbPPorts and nbRPorts count every entry added, repeats included.
	    String validRPortsList = "";
	    int nbPPorts = 0;
	    int nbRPorts = 0;
	    for (RunnableEntity run : runnableList) {
	    	// A behavior without component has no ports to list; its component cell is left empty.
	    	if (run.getInternalBehavior().getComponent() == null)
	    		continue;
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
	    /*
	     *  Lists longer than 256 characters are shortened by
	     *  truncating each port name.
	     */  
	    if (validPPortsList.length() > 256) {
		    // Each entry is cut to 256/n - 1 characters, where n is the number of entries added.
		    // Example: 20 entries totalling 300 characters give 256/20 - 1 = 11, so each entry
		    // takes at most 12 characters with its separator and the list at most 240.
		    String[] portNames = validPPortsList.split(";");
		    int maxNameLength = ((256/nbPPorts) - 1);
		    validPPortsList = "";
		    for (String portName : portNames) {
		    	if (portName.length() > maxNameLength)
		    		portName = portName.substring(0, maxNameLength);
		    	validPPortsList = validPPortsList.concat(portName + ";");
		    }
	    }
	    if (validRPortsList.length() > 256) {
		    // Same shortening for the R-port list, sized by nbRPorts.
		    String[] portNames = validRPortsList.split(";");
		    int maxNameLength = ((256/nbRPorts) - 1);
		    validRPortsList = "";
		    for (String portName : portNames) {
		    	if (portName.length() > maxNameLength)
		    		portName = portName.substring(0, maxNameLength);
		    	validRPortsList = validRPortsList.concat(portName + ";");
		    }
	    }
	    // P-port drop-down on column F and R-port drop-down on column G, over the same rows as the
	    // event type list; every row gets both, whatever its event type.
	    rs = columnName[pPortIndex] + (nHeaderLines+1) + ":" + columnName[pPortIndex] + (nLines+nHeaderLines+1);
	    r = w.range(rs);
	    r.validateList(validPPortsList);
	    rs = columnName[rPortIndex] + (nHeaderLines+1) + ":" + columnName[rPortIndex] + (nLines+nHeaderLines+1);
	    r = w.range(rs);
	    r.validateList(validRPortsList);
	    
	    // Row i of the data block holds events.get(i). Null rows match none of the checks below
	    // and keep only the column-wide lists set above.
	    for (int i=0; i<nLines; i++) {
	    	RTEEvent evt = events.get(i);
	    	
	    	// Preset the data validation list for DataElementPrototype
	    	if (evt instanceof DataReceivedEvent ||
	    			evt instanceof DataReceiveErrorEvent ||
	    			evt instanceof DataSendCompletedEvent) {
	    	   	// The data element drop-down in column H lists the elements of the interface of
	    	   	// the event's port: the R-port for received and receive-error events, and the
	    	   	// P-port of the data send point for send-completed events. A missing link leaves
	    	   	// pp null, which gives an empty list.
	    	   	PortPrototype pp = null;
	    		if (evt instanceof DataReceivedEvent) {
	    			DataReceivedEventData dreData = ((DataReceivedEvent)evt).getData();
	    			if (dreData != null)
	    				pp = dreData.getRPortPrototype();
	    		}
	    		if (evt instanceof DataReceiveErrorEvent) {
	    			DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent)evt).getData();
	    			if (dreeData != null)
	    				pp = dreeData.getRPortPrototype();
	    		}
	    		if (evt instanceof DataSendCompletedEvent) {
	    			DataSendPoint dsp = ((DataSendCompletedEvent)evt).getEventSource();
	    			if (dsp != null) {
	    				DataSendPointDataElement dspDe = dsp.getDataElement();
	    				if (dspDe != null)
	    					pp = dspDe.getPPortPrototype();
	    			}
	    		}
	    		formatValidationListForDataElt(excelView, pp, i);
	    	}
	    	
	    	// Preset the data validation list for OperationPrototype
	    	if (evt instanceof OperationInvokedEvent ||
	    			evt instanceof AsynchronousServerCallReturnsEvent) {
	    		// Operation drop-down in column I, taken from the P-port for an invoked operation,
	    		// or from the R-port of the first operation of the asynchronous call point for a
	    		// call return.
	    		PortPrototype pp = null;
	    		if (evt instanceof OperationInvokedEvent) {
	    			OperationInvokedEventOperation oieOp = ((OperationInvokedEvent)evt).getOperation();
	    			if (oieOp != null)
	    				pp = oieOp.getPPortPrototype();
	    		}
	    		if (evt instanceof AsynchronousServerCallReturnsEvent) {
	    			AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent)evt).getEventSource();
	    			if (ascp != null && !(ascp.getOperations().isEmpty())) {
	    				ServerCallPointOperation scpOp = ascp.getOperations().get(0);
	    				if (scpOp != null)
	    					pp = scpOp.getRPortPrototype();
	    			}
	    		}
	    		formatValidationListForOperation(excelView, pp, i);
	    	}
	    	
	    	// Preset the data validation list for ModeDeclarationGroupPrototype
	    	if (evt instanceof ModeSwitchedAckEvent ||
	    			evt instanceof ModeSwitchEvent) {
	    		// Mode group drop-down in column J, taken from the P-port of the mode switch point
	    		// for an acknowledgement or from the R-port of a mode switch event.
	    		PortPrototype pp = null;
	    		if (evt instanceof ModeSwitchedAckEvent) {
	    			ModeSwitchPoint msp = ((ModeSwitchedAckEvent)evt).getEventSource();
	    			if (msp != null) {
	    				ModeSwitchPointModeGroup mspMg = msp.getModeGroup();
	    				if (mspMg != null)
	    					pp = mspMg.getPPortPrototype();
	    			}
	    		}
	    		if (evt instanceof ModeSwitchEvent) {
	    			ModeSwitchEventMode mseM = ((ModeSwitchEvent)evt).getMode();
	    			if (mseM != null)
	    				pp = mseM.getRPortPrototype();
	    		}
	    		formatValidationListForModeDeclarationGroupPrototype(excelView, pp, i);
	    	}
	    	
	    	// Preset the data validation list for ModeDeclaration
	    	if (evt instanceof ModeSwitchEvent) {
	    		// Only mode switch events get a mode list in column K, built from the type of
	    		// their mode group prototype, and the ENTRY/EXIT list in column L.
	    		ModeDeclarationGroup mdg = null;
	    		ModeSwitchEventMode mseM = ((ModeSwitchEvent)evt).getMode();
	    		if (mseM != null) {
	    			ModeDeclarationGroupPrototype mdgp = mseM.getModeDeclarationGroupPrototype();
	    			if (mdgp != null)
	    				mdg = mdgp.getType();
	    		}
	    		formatValidationListForModeDeclarations(excelView, mdg, i);
	    		
	    		// Preset the data validation list for ModeActivationKind
	    		formatValidationListForActivationKind(excelView, i);
	    	}
	    } // End of for on all existing events
	    // Releases the Excel wrapper opened at the start; the helpers have already disposed their
	    // own.
	    x.dispose();
	} // End of format method
	
	/**
	 * Puts the data element drop-down on the single cell in column H of data row index, which is
	 * sheet row index+3 (index 0 is H3). format calls it for each matching row, and the update
	 * methods call it again after a port change so the choices follow the new port.
	 */
	private void formatValidationListForDataElt(ExcelView excelView, PortPrototype pp, int index) {
	    OleAutomation automation = new OleAutomation(excelView.getClientSite());
	    ExcelOle excelOle = new ExcelOle();
	    ExcelOle.Excel x = excelOle.new Excel(automation);
	    ExcelOle.Worksheet w = x.activeSheet();
	    String rs = columnName[dataElementIndex] + (index+nHeaderLines+1) + ":" + columnName[dataElementIndex] + (index+nHeaderLines+1);
	    ExcelOle.Range r = w.range(rs);
	    String list = getListOfDataElementsInPort(pp);
	    r.validateList(list);
	    x.dispose();
	}
	
	/**
	 * Same as the data element helper, for the operation cell in column I.
	 */
	private void formatValidationListForOperation(ExcelView excelView, PortPrototype pp, int index) {
	    OleAutomation automation = new OleAutomation(excelView.getClientSite());
	    ExcelOle excelOle = new ExcelOle();
	    ExcelOle.Excel x = excelOle.new Excel(automation);
	    ExcelOle.Worksheet w = x.activeSheet();
	    String rs = columnName[operationIndex] +  (index+nHeaderLines+1)+ ":" + columnName[operationIndex] + (index+nHeaderLines+1);
	    ExcelOle.Range r = w.range(rs);
	    String list = getListOfOperationsInPort(pp);
	    r.validateList(list);
	    x.dispose();
	}
	
	/**
	 * Same as the data element helper, for the mode group cell in column J.
	 */
	private void formatValidationListForModeDeclarationGroupPrototype(ExcelView excelView, PortPrototype pp, int index) {
	    OleAutomation automation = new OleAutomation(excelView.getClientSite());
	    ExcelOle excelOle = new ExcelOle();
	    ExcelOle.Excel x = excelOle.new Excel(automation);
	    ExcelOle.Worksheet w = x.activeSheet();
	    String rs = columnName[modeGroupProtoIndex] + (index+nHeaderLines+1) + ":" + columnName[modeGroupProtoIndex] + (index+nHeaderLines+1);
	    ExcelOle.Range r = w.range(rs);
	    String list = getListOfModeDeclarationGroupProtosInPort(pp);
	    r.validateList(list);
	    x.dispose();
	}
	
	/**
	 * Same as the data element helper, for the mode cell in column K, listing the modes of the
	 * given group; a null group gives an empty list.
	 */
	private void formatValidationListForModeDeclarations(ExcelView excelView, ModeDeclarationGroup mdg, int index) {
	    OleAutomation automation = new OleAutomation(excelView.getClientSite());
	    ExcelOle excelOle = new ExcelOle();
	    ExcelOle.Excel x = excelOle.new Excel(automation);
	    ExcelOle.Worksheet w = x.activeSheet();
	    String rs = columnName[modeIndex] + (index+nHeaderLines+1) + ":" + columnName[modeIndex] + (index+nHeaderLines+1);
	    ExcelOle.Range r = w.range(rs);
	    String list = getListOfModesInModeGroup(mdg);
	    r.validateList(list);
	    x.dispose();
	}
	
	/**
	 * Fixed two-entry drop-down in column L holding the ENTRY and EXIT literals, the only strings
	 * that getModeActivationKindMatchingString turns into an activation kind.
	 */
	private void formatValidationListForActivationKind(ExcelView excelView, int index) {
	    OleAutomation automation = new OleAutomation(excelView.getClientSite());
	    ExcelOle excelOle = new ExcelOle();
	    ExcelOle.Excel x = excelOle.new Excel(automation);
	    ExcelOle.Worksheet w = x.activeSheet();
	    String rs = columnName[activationIndex] + (index+nHeaderLines+1) + ":" + columnName[activationIndex] + (index+nHeaderLines+1);
	    String validActivationKindList = ModeActivationKind.ENTRY.getLiteral() + ";" + ModeActivationKind.EXIT.getLiteral() + ";";
	    ExcelOle.Range r = w.range(rs);
	    r.validateList(validActivationKindList);
	    x.dispose();
	}
	
	/* 
	 * Runs through the modified edition file and take particular actions 
	 * according to the cell content. 
	 */
	@Override
	public void update(ExcelView excelView) {
		
		try {
		OleAutomation automation = new OleAutomation(excelView.getClientSite());
        ExcelOle excelOle = new ExcelOle();
        ExcelOle.Excel x = excelOle.new Excel(automation);
        ExcelOle.Worksheet w = x.activeSheet();
        // Copies from A3 down to 100 rows past the last written row, so that rows the user appends
        // below the data are read too; with nLines 10 the range is A3:L112.
        String rs = columnName[firstColumnIndex] + (nHeaderLines+1) + ":" + columnName[lastColumnIndex] + (nLines+nHeaderLines+100);
        ExcelOle.Range range = w.range(rs);
        // Retrieve the work sheet into the selection clipboard
        range.copy();
        // The copied cells are read back from the system clipboard as plain text, with one line
        // per row and tab-separated cells.
        Clipboard cb = new Clipboard(excelView.getShell().getDisplay());
        TextTransfer transfer = TextTransfer.getInstance();
		// Get clipboard contents
		String fileContents = (String)cb.getContents(transfer);
		cb.dispose();
		// Empty clipboard
		x.cutCopyMode();
		x.dispose();

        // Index i into lines is the data row index also used by format, so the validation helpers
        // called from the update methods target sheet row i+3.
        String[] lines = fileContents.split(endOfLine);
        
        /***** Start of loop on all lines *****/
        int runnableIndex = -1;
        int eventIndex = 0;
        for (int i=0; i<lines.length; i++) {
        	String[] fields = lines[i].split("\t");
        	// Trailing empty cells are dropped by split
        	String runnableName = fields.length > runnableNameIndex ? fields[runnableNameIndex] : "";
        	String runnableSymbol = fields.length > runnableSymbolIndex ? fields[runnableSymbolIndex] : "";
        	if (!("".equals(runnableName))) {
        		runnableIndex++;
        		eventIndex = 0;
        	} else {
        		eventIndex++;
        	}
        	// Named rows past the end of runnableList are ignored, so adding rows never creates
        	// runnables.
        	if (runnableIndex >= 0 && runnableIndex < runnableList.size()) {
        		RunnableEntity re = runnableList.get(runnableIndex);
        		// Set new runnable name if not empty cell
        		if (!("".equals(runnableName)))
        			re.setShortName(runnableName);
        		// Set new runnable symbol if not empty cell
        		if (!("".equals(runnableSymbol)))
        			re.setSymbol(runnableSymbol);
        		// The type cell selects one update method; an empty or unknown type changes
        		// nothing for that row. Fields past the end of a split row are taken as empty
        		// strings, and when the row's last expected field is missing a warning is printed
        		// with the sheet row number.
        		String eventType = fields.length > eventTypeIndex ? fields[eventTypeIndex] : "";
        		if ("Timing".equals(eventType)) {
       				String period = "";
        			// Take care of the case where last cell is empty
        			if (fields.length <= periodIndex)
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			else
        				period = fields[periodIndex];
        			// The timing update receives the worksheet but sets no validation list.
        			updateTimingEvent(w, re, eventIndex, i, period);
        		} else if ("DataReceived".equals(eventType)) {
        			String port = "";
        			String data = "";
        			// Take care of the case where last cell is empty
        			if (fields.length > dataElementIndex)
        				data = fields[dataElementIndex];
        			else
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			if (fields.length > rPortIndex)
        				port = fields[rPortIndex];
        			// Received and receive-error events read the R-port from column G and the data
        			// element from column H.
        			updateDataReceivedEvent(excelView, re, eventIndex, i, port, data);
        		} else if ("DataReceiveError".equals(eventType)) {
        			String port = "";
        			String data = "";
        			// Take care of the case where last cell is empty
        			if (fields.length > dataElementIndex)
        				data = fields[dataElementIndex];
        			else
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			if (fields.length > rPortIndex)
        				port = fields[rPortIndex];
        			updateDataReceiveErrorEvent(excelView, re, eventIndex, i, port, data);
        		} else if ("DataSendCompleted".equals(eventType)) {
        			String port = "";
        			String data = "";
        			// Take care of the case where last cell is empty
        			if (fields.length > dataElementIndex)
        				data = fields[dataElementIndex];
        			else
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			if (fields.length > pPortIndex)
        				port = fields[pPortIndex];
        			// Send-completed events read the P-port from column F instead.
        			updateDataSendCompletedEvent(excelView, re, eventIndex, i, port, data);
        		} else if ("ModeSwitch".equals(eventType)) {
        			String port = "";
        			String modeGroup = "";
        			String mode = "";
        			String activation = "";
        			// Take care of the case where last cell is empty
        			if (fields.length > activationIndex)
        				activation = fields[activationIndex];
        			else
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			if (fields.length > modeIndex)
        				mode = fields[modeIndex];
        			if (fields.length > modeGroupProtoIndex)
        				modeGroup = fields[modeGroupProtoIndex];
        			if (fields.length > rPortIndex)
        				port = fields[rPortIndex];
        			// Mode switch events pass the R-port, mode group, mode and activation from
        			// columns G, J, K and L.
        			updateModeSwitchEvent(excelView, re, eventIndex, i, port, modeGroup, mode, activation);
        		} else if ("AsynchronousServerCallReturns".equals(eventType)) {
        			String port = "";
        			String operation = "";
        			// Take care of the case where last cell is empty
        			if (fields.length > operationIndex)
        				operation = fields[operationIndex];
        			else
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			if (fields.length > rPortIndex)
        				port = fields[rPortIndex];
        			// Call-return events use the R-port and the operation in column I; invoked
        			// operations below use the P-port and the same column.
        			updateAsynchronousServerCallReturnsEvent(excelView, re, eventIndex, i, port, operation);
        		} else if ("ModeSwitchedAck".equals(eventType)) {
        			String port = "";
        			String modeGroup = "";
        			// Take care of the case where last cell is empty
        			if (fields.length > modeGroupProtoIndex)
        				modeGroup = fields[modeGroupProtoIndex];
        			else
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			if (fields.length > pPortIndex)
        				port = fields[pPortIndex];
        			// Acknowledgements use the P-port and the mode group in column J.
        			updateModeSwitchedAckEvent(excelView, re, eventIndex, i, port, modeGroup);
        		} else if ("OperationInvoked".equals(eventType)) {
        			String port = "";
        			String operation = "";
        			// Take care of the case where last cell is empty
        			if (fields.length > operationIndex)
        				operation = fields[operationIndex];
        			else
        				System.out.println("WARNING Excel update: wrong number of fields at line " + (i+nHeaderLines+1));
        			if (fields.length > pPortIndex)
        				port = fields[pPortIndex];
        			updateOperationInvokedEvent(excelView, re, eventIndex, i, port, operation);
        		}
        	}
        }
        /***** End of loop on all lines *****/
	} catch (Exception e) {
		// Any exception ends the whole pass; rows processed before it keep their changes to the
		// model.
		System.out.println("An exception occurred during the update process!");
		e.printStackTrace();
	}
	}
	
	/*
	 * This method creates a temporary CSV file with the runnables
	 * and their triggering events, then opens it with Excel.
	 */
	public boolean editRunnables() {
		
		// Writes the file and fills nLines, events and runnableEventMap before the view is built
		// on this editor, so format and update find them ready.
		createTempCsvFile();
		
		// Open the previously filed CSV file with Excel
        ExcelView excelView = new ExcelView(this, filePath);
        // Opens the view in blocking mode, disposes it afterwards, and reports success.
        excelView.setBlockOnOpen(true);
        excelView.open();
        excelView.dispose();
		
		return true;
	}
	
	/* Creates a csv file dedicated to the edition of runnables of Atomic components*/
	private boolean createTempCsvFile() {

		// Resets the row count and the row-to-event list so they describe only the file written
		// now.
		nLines = 0;
		events.clear();
		File ff = null;
		try {
			// File.createTempFile gives a new file with this prefix and suffix in the default
			// temporary directory; if it fails, the method returns false before writing anything.
			ff = File.createTempFile("runnable", ".csv");
		} catch (IOException e) {
			return false;
		}
		filePath = ff.getAbsolutePath();
		
		// A null stream from fopenw also ends the method with false.
		OutputStream f = TempFileUtil.fopenw(filePath);
		if (f == null)
			return false;
		
		// File header
		for (int i=firstColumnIndex; i<=lastColumnIndex; i++)
		    TempFileUtil.fwrite(f, columnTitle[i] + ";");
		TempFileUtil.fwrite(f, endOfLine);
		// Second header row: the composition name when a composition was selected, otherwise the
		// short name of the first runnable in the list.
		if (composition != null)
			TempFileUtil.fwrite(f, "COMPOSITION : " + composition.getShortName() + ";" + endOfLine);
		else
			TempFileUtil.fwrite(f, "SWC: " + runnableList.get(0).getShortName() + ";" + endOfLine);
		
		// Data
		for (RunnableEntity re : runnableList) {
			// The first row of each runnable holds its component name (left empty when the
			// behavior has no component), its name and its symbol in columns A to C, followed by
			// its first event. Column A is for display only, because update never reads it.
			if (re.getInternalBehavior().getComponent() != null)
				TempFileUtil.fwrite(f, re.getInternalBehavior().getComponent().getShortName());
			TempFileUtil.fwrite(f, ";");
			TempFileUtil.fwrite(f, re.getShortName());
			TempFileUtil.fwrite(f, ";");
			TempFileUtil.fwrite(f, re.getSymbol());
			TempFileUtil.fwrite(f, ";");
			boolean firstEvt = true;
			// The event list is stored per runnable so that update can index it by row position;
			// each event below adds one row to nLines and one entry to events.
			ArrayList<RTEEvent> eventArray = EditionScriptsUtil21.getEventsTriggeringRunnable(re);
			runnableEventMap.put(re, eventArray); // Keep the order of the events
			for (RTEEvent evt : eventArray) {
				// Continuation rows start with empty cells instead of the component and runnable
				// name and the symbol. update() reads an empty name cell as another event of the same
				// runnable.
				if (!firstEvt)
					TempFileUtil.fwrite(f, ";;;");
				firstEvt = false;
				if (evt instanceof TimingEvent) {
				    TempFileUtil.fwrite(f, "Timing" + ";" + ((TimingEvent)evt).getPeriod() + ";");
				    // Skip columns where no data is expected
				    TempFileUtil.fwrite(f, ";;;;;;;");
			        TempFileUtil.fwrite(f, endOfLine);
				} else if (evt instanceof DataReceivedEvent) {
					// Received and receive-error rows leave E and F empty, put the R-port in G and
					// the data element in H. When the data link is null only the type is written,
					// so the row ends early; update treats the missing fields as empty.
					TempFileUtil.fwrite(f, "DataReceived" + ";" + ";" + ";");
					DataReceivedEventData dreData = ((DataReceivedEvent)evt).getData();
					if (dreData != null) {
					    DataElementPrototype dep = dreData.getDataElementPrototype();
					    RPortPrototype rpp = dreData.getRPortPrototype();
					    if (rpp != null)
					        TempFileUtil.fwrite(f, rpp.getShortName());
					    TempFileUtil.fwrite(f, ";");
					    if (dep != null)
					    	TempFileUtil.fwrite(f, dep.getShortName());
						// Skip columns where no data is expected
					    TempFileUtil.fwrite(f, ";;;;;");
					}
				    TempFileUtil.fwrite(f, endOfLine);
				} else if (evt instanceof DataReceiveErrorEvent) {
					TempFileUtil.fwrite(f, "DataReceiveError" + ";" + ";" + ";");
					DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent)evt).getData();
					if (dreeData != null) {
					    DataElementPrototype dep = dreeData.getDataElementPrototype();
					    RPortPrototype rpp = dreeData.getRPortPrototype();
					    if (rpp != null)
					        TempFileUtil.fwrite(f, rpp.getShortName());
					    TempFileUtil.fwrite(f, ";");
					    if (dep != null)
					    	TempFileUtil.fwrite(f, dep.getShortName());
						// Skip columns where no data is expected
					    TempFileUtil.fwrite(f, ";;;;;");
					}
				    TempFileUtil.fwrite(f, endOfLine);
				} else if (evt instanceof DataSendCompletedEvent) {
					// Send-completed rows put the P-port of the data send point in F, leave G
					// empty and put the data element in H.
					TempFileUtil.fwrite(f, "DataSendCompleted" + ";" + ";");
					DataSendPoint dsp = ((DataSendCompletedEvent)evt).getEventSource();
					if (dsp != null) {
						DataSendPointDataElement dspDe = dsp.getDataElement();
						if (dspDe != null) {
					        DataElementPrototype dep = dspDe.getDataElementPrototype();
						    PPortPrototype ppp = dspDe.getPPortPrototype();
						    if (ppp != null)
						        TempFileUtil.fwrite(f, ppp.getShortName());
							TempFileUtil.fwrite(f, ";" + ";");
					    	if (dep != null)
					    		TempFileUtil.fwrite(f, dep.getShortName());
							// Skip columns where no data is expected
							TempFileUtil.fwrite(f, ";;;;;");
						}
					}
				    TempFileUtil.fwrite(f, endOfLine);
				} else if (evt instanceof ModeSwitchEvent) {
					TempFileUtil.fwrite(f, "ModeSwitch" + ";" + ";" + ";");
					ModeSwitchEventMode mseM = ((ModeSwitchEvent)evt).getMode();
					if (mseM != null) {
					    ModeDeclaration mode = mseM.getModeDeclaration();
					    ModeDeclarationGroupPrototype mdgp = mseM.getModeDeclarationGroupPrototype();
					    RPortPrototype rpp = mseM.getRPortPrototype();
					    if (rpp != null)
					        TempFileUtil.fwrite(f, rpp.getShortName());
						TempFileUtil.fwrite(f, ";" + ";" + ";");
					    if (mdgp != null)
					    	TempFileUtil.fwrite(f, mdgp.getShortName());
						TempFileUtil.fwrite(f, ";");
					    if (mode != null)
					    	TempFileUtil.fwrite(f, mode.getShortName());
						TempFileUtil.fwrite(f, ";");
					    ModeActivationKind modeActKind = ((ModeSwitchEvent)evt).getActivation();
					    if (modeActKind != null)
					    	TempFileUtil.fwrite(f, modeActKind.getLiteral());
						TempFileUtil.fwrite(f, ";");
					}
				    TempFileUtil.fwrite(f, endOfLine);
				} else if (evt instanceof ModeSwitchedAckEvent) {
					// Acknowledgement rows put the P-port of the mode switch point in F and the
					// mode group in J.
					TempFileUtil.fwrite(f, "ModeSwitchedAck" + ";" + ";");
					ModeSwitchPoint msp = ((ModeSwitchedAckEvent)evt).getEventSource();
					if (msp != null) {
						ModeSwitchPointModeGroup mspMg = msp.getModeGroup();
						if (mspMg != null) {
							ModeDeclarationGroupPrototype mdgp = mspMg.getModeDeclarationGroupPrototype();
							PPortPrototype ppp = mspMg.getPPortPrototype();
							if (ppp != null)
							    TempFileUtil.fwrite(f, ppp.getShortName());
							// Skip columns where no data is expected
							TempFileUtil.fwrite(f, ";;;;");
						    if (mdgp != null)
						    	TempFileUtil.fwrite(f, mdgp.getShortName());
							// Skip columns where no data is expected
							TempFileUtil.fwrite(f, ";;;");
						}
					}
				    TempFileUtil.fwrite(f, endOfLine);
				} else if (evt instanceof OperationInvokedEvent) {
					// Invoked-operation rows put the P-port in F and the operation in I.
					TempFileUtil.fwrite(f, "OperationInvoked" + ";" + ";");
					OperationInvokedEventOperation oieOp = ((OperationInvokedEvent)evt).getOperation();
					if (oieOp != null) {
						OperationPrototype op = oieOp.getOperationPrototype();
						PPortPrototype ppp = oieOp.getPPortPrototype();
						if (ppp != null)
						    TempFileUtil.fwrite(f, ppp.getShortName());
						// Skip columns where no data is expected
						TempFileUtil.fwrite(f, ";;;");
					    if (op != null)
					    	TempFileUtil.fwrite(f, op.getShortName());
						// Skip columns where no data is expected
						TempFileUtil.fwrite(f, ";;;;");
					}
				    TempFileUtil.fwrite(f, endOfLine);
				} else if (evt instanceof AsynchronousServerCallReturnsEvent) {
					// Call-return rows put the R-port in G and the first operation of the
					// asynchronous call point in I.
					TempFileUtil.fwrite(f, "AsynchronousServerCallReturns" + ";" + ";" + ";");
					AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent)evt).getEventSource();
					if (ascp != null && !(ascp.getOperations().isEmpty())) {
						ServerCallPointOperation ascpOp = ascp.getOperations().get(0);
						if (ascpOp != null) {
							OperationPrototype op = ascpOp.getOperationPrototype();
							RPortPrototype rpp = ascpOp.getRPortPrototype();
							if (rpp != null)
							    TempFileUtil.fwrite(f, rpp.getShortName());
							// Skip columns where no data is expected
							TempFileUtil.fwrite(f, ";;");
						    if (op != null)
						    	TempFileUtil.fwrite(f, op.getShortName());
							// Skip columns where no data is expected
							TempFileUtil.fwrite(f, ";;;;");
						}
					}
				    TempFileUtil.fwrite(f, endOfLine);
				}
				// One row per event, in the same order as this runnable's list in
				// runnableEventMap.
				nLines++;
				events.add(evt);
			} // End of events
			// A runnable without events still gets one row, so its name and symbol can be edited;
			// that row is counted in nLines and holds a null entry in events.
			if (firstEvt) {
				// Skip columns where no data is expected -> no event at all
				TempFileUtil.fwrite(f, ";;;;;;;;;");
				TempFileUtil.fwrite(f, endOfLine);
				nLines++;
				events.add(null);
			}
		} // End of runnables
		
		TempFileUtil.fclose(f);
		
		return true;
	}
	
	/**
	 * Builds a factory event with the caller's name, starts it on the runnable and attaches it to
	 * the runnable's internal behavior; a null runnable gives null. A null period leaves the
	 * factory default.
	 */
	private TimingEvent createNewTimingEventTriggeringRunnable(RunnableEntity runnable, String eventShortName, Double period) {
    	TimingEvent te = null;
    	if (runnable != null) {
    		te = Autosar21Factory.eINSTANCE.createTimingEvent();
    		te.setShortName(eventShortName);
    		if (period != null)
    			te.setPeriod(period);
    		te.setStartOnEvent(runnable);
    		te.setInternalBehavior(runnable.getInternalBehavior());
    	}
    	return te;
    }
	
	/**
	 * Creates the data link and joins it to the new event through setDataReceivedEvent, carrying
	 * the port and data element, either of which may be null when the names did not match.
	 */
	private DataReceivedEvent createNewDataReceivedEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, DataElementPrototype dep) {
		DataReceivedEvent dre = null;
		if (runnable != null) {
			dre = Autosar21Factory.eINSTANCE.createDataReceivedEvent();
			dre.setShortName(eventName);
			dre.setStartOnEvent(runnable);
			dre.setInternalBehavior(runnable.getInternalBehavior());
			DataReceivedEventData dreData = Autosar21Factory.eINSTANCE.createDataReceivedEventData();
			dreData.setRPortPrototype(port);
			dreData.setDataElementPrototype(dep);
			dreData.setDataReceivedEvent(dre);
		}
		return dre;
	}
	
	/**
	 * Same as the received-event builder, with the receive-error data link.
	 */
	private DataReceiveErrorEvent createNewDataReceiveErrorEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, DataElementPrototype dep) {
		DataReceiveErrorEvent dree = null;
		if (runnable != null) {
			dree = Autosar21Factory.eINSTANCE.createDataReceiveErrorEvent();
			dree.setShortName(eventName);
			dree.setStartOnEvent(runnable);
			dree.setInternalBehavior(runnable.getInternalBehavior());
			DataReceiveErrorEventData dreData = Autosar21Factory.eINSTANCE.createDataReceiveErrorEventData();
			dreData.setRPortPrototype(port);
			dreData.setDataElementPrototype(dep);
			dreData.setDataReceiveErrorEvent(dree);
		}
		return dree;
	}
	
	/**
	 * No data send point is created here: the source is an existing point found among the listed
	 * runnables by port and data element, or null when none matches.
	 */
	private DataSendCompletedEvent createNewDataSendCompletedEventTriggeringRunnable(RunnableEntity runnable, String eventName, PPortPrototype port, DataElementPrototype dep) {
		DataSendCompletedEvent dscEvent = null;
		if (runnable != null) {
			dscEvent = Autosar21Factory.eINSTANCE.createDataSendCompletedEvent();
			dscEvent.setShortName(eventName);
			dscEvent.setStartOnEvent(runnable);
			dscEvent.setInternalBehavior(runnable.getInternalBehavior());
			DataSendPoint dsp = getDataSendPointMatchingPortData(port, dep);
			dscEvent.setEventSource(dsp);
		}
		return dscEvent;
	}
	
	/**
	 * Creates the mode link with group, port and mode, joins it to the event and stores the
	 * activation, which may be null.
	 */
	private ModeSwitchEvent createNewModeSwitchEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, ModeDeclarationGroupPrototype mdgp, ModeDeclaration mode, ModeActivationKind activation) {
		ModeSwitchEvent msEvent = null;
		if (runnable != null) {
			msEvent = Autosar21Factory.eINSTANCE.createModeSwitchEvent();
			msEvent.setShortName(eventName);
			msEvent.setStartOnEvent(runnable);
			msEvent.setInternalBehavior(runnable.getInternalBehavior());
			msEvent.setActivation(activation);
			ModeSwitchEventMode mseMode = Autosar21Factory.eINSTANCE.createModeSwitchEventMode();
			mseMode.setModeDeclarationGroupPrototype(mdgp);
			mseMode.setRPortPrototype(port);
			mseMode.setModeDeclaration(mode);
			mseMode.setModeSwitchEvent(msEvent);
		}
		return msEvent;
	}
	
	/**
	 * The source is an existing asynchronous server call point looked up by port and operation;
	 * null when none matches.
	 */
	private AsynchronousServerCallReturnsEvent createNewAsynchServerCallReturnsEventTriggeringRunnable(RunnableEntity runnable, String eventName, RPortPrototype port, OperationPrototype op) {
		AsynchronousServerCallReturnsEvent ascrEvent = null;
		if (runnable != null) {
			ascrEvent = Autosar21Factory.eINSTANCE.createAsynchronousServerCallReturnsEvent();
			ascrEvent.setShortName(eventName);
			ascrEvent.setStartOnEvent(runnable);
			ascrEvent.setInternalBehavior(runnable.getInternalBehavior());
			AsynchronousServerCallPoint ascp = getAsynchServerCallPointMatchingPortOperation(port, op);
			ascrEvent.setEventSource(ascp);
		}
		return ascrEvent;
	}
	
	/**
	 * The source is an existing mode switch point looked up by port and mode group; null when none
	 * matches.
	 */
	private ModeSwitchedAckEvent createNewModeSwitchedAckEventTriggeringRunnable(RunnableEntity runnable, String eventName, PPortPrototype port, ModeDeclarationGroupPrototype mdgp) {
		ModeSwitchedAckEvent msaEvent = null;
		if (runnable != null) {
			msaEvent = Autosar21Factory.eINSTANCE.createModeSwitchedAckEvent();
			msaEvent.setShortName(eventName);
			msaEvent.setStartOnEvent(runnable);
			msaEvent.setInternalBehavior(runnable.getInternalBehavior());
			ModeSwitchPoint msp = getModeSwitchPointMatchingPortMode(port, mdgp);
			msaEvent.setEventSource(msp);
		}
		return msaEvent;
	}
	
	/**
	 * Creates the operation link, joins it to the new event and stores the port and operation on
	 * it.
	 */
	private OperationInvokedEvent createNewOperationInvokedEventTriggeringRunnable(RunnableEntity runnable, String eventName, PPortPrototype port, OperationPrototype op) {
		OperationInvokedEvent oie = null;
		if (runnable != null) {
			oie = Autosar21Factory.eINSTANCE.createOperationInvokedEvent();
			oie.setShortName(eventName);
			oie.setStartOnEvent(runnable);
			oie.setInternalBehavior(runnable.getInternalBehavior());
			OperationInvokedEventOperation oieOp = Autosar21Factory.eINSTANCE.createOperationInvokedEventOperation();
			oieOp.setOperationInvokedEvent(oie);
			oieOp.setPPortPrototype(port);
			oieOp.setOperationPrototype(op);
			
		}
		return oie;
	}
	
	/**
	 * The first R-port of this name on the component of the runnable run, so that in a
	 * composition a row never takes a port of another component. The result is null when nothing
	 * matches or the name is null.
	 */
	private RPortPrototype getRPortMatchingName(RunnableEntity run, String name) {
		RPortPrototype port = null;
		if (name != null) {
		    for (PortPrototype pp : run.getInternalBehavior().getComponent().getPorts()) {
			    if ((pp instanceof RPortPrototype) && name.equals(pp.getShortName())) {
				    port = (RPortPrototype)pp;
				    break;
			    }
		    }
		}
		return port;
	}
	
	/**
	 * Same search for P-ports, on the component of the runnable run only.
	 */
	private PPortPrototype getPPortMatchingName(RunnableEntity run, String name) {
		PPortPrototype port = null;
		if (name != null) {
		    for (PortPrototype pp : run.getInternalBehavior().getComponent().getPorts()) {
			    if ((pp instanceof PPortPrototype) && name.equals(pp.getShortName())) {
				    port = (PPortPrototype)pp;
				    break;
			    }
		    }
		}
		return port;
	}
	
	/**
	 * First data element of the interface with this short name; a null interface, a null name or
	 * no match gives null.
	 */
	private DataElementPrototype getDataElementMatchingName(SenderReceiverInterface srInterface, String name) {
		DataElementPrototype dep = null;
		if (srInterface != null && name != null) {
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
	 * Searches every data send point of every runnable in runnableList, not only those of the
	 * edited runnable. The loop does not stop on a hit, so the last match in list order is
	 * returned. A null port or element gives null.
	 */
	private DataSendPoint getDataSendPointMatchingPortData(PPortPrototype port, DataElementPrototype dep) {
		DataSendPoint dsp = null;
		if (port != null && dep != null) {
			for (RunnableEntity re : runnableList) {
				for (DataSendPoint dsPoint : re.getDataSendPoints()) {
					DataSendPointDataElement dspDe = dsPoint.getDataElement();
					if (dspDe != null &&
							dep.equals(dspDe.getDataElementPrototype()) &&
							port.equals(dspDe.getPPortPrototype())) {
						dsp = dsPoint;
					}
				}
			}
		}
		return dsp;
	}
	
	/**
	 * Checks only the first operation of each asynchronous call point of the listed runnables and
	 * returns the first point whose port and operation both match; the outer break ends the search
	 * as soon as one is found.
	 */
	private AsynchronousServerCallPoint getAsynchServerCallPointMatchingPortOperation(RPortPrototype port, OperationPrototype op) {
		AsynchronousServerCallPoint ascp = null;
		if (port != null && op != null) {
			for (RunnableEntity re : runnableList) {
				for (ServerCallPoint scp : re.getServerCallPoints()) {
					if (scp instanceof AsynchronousServerCallPoint) {
						if (!scp.getOperations().isEmpty()) {
							ServerCallPointOperation scpo = scp.getOperations().get(0);
							if (scpo != null &&
								port.equals(scpo.getRPortPrototype()) &&
								op.equals(scpo.getOperationPrototype())) {
								ascp = (AsynchronousServerCallPoint)scp;
								break;
							}
						}
					}
				}
				if (ascp != null)
					break;
			}
		}
		return ascp;
	}
	
	/**
	 * First mode switch point among the listed runnables whose mode group link carries this port
	 * and this group prototype.
	 */
	private ModeSwitchPoint getModeSwitchPointMatchingPortMode(PPortPrototype port, ModeDeclarationGroupPrototype mdgp) {
		ModeSwitchPoint msp = null;
		if (port != null && mdgp != null) {
			for (RunnableEntity re : runnableList) {
				for (ModeSwitchPoint point : re.getModeSwitchPoints()) {
					ModeSwitchPointModeGroup mspMg = point.getModeGroup();
					if (mspMg != null &&
						port.equals(mspMg.getPPortPrototype()) &&
						mdgp.equals(mspMg.getModeDeclarationGroupPrototype())) {
						msp = point;
						break;
					}
				}
				if (msp != null)
					break;
			}
		}
		return msp;
	}
	
	/**
	 * Mode group prototypes are looked up by short name on a sender/receiver interface; a null
	 * interface or name gives null.
	 */
	private ModeDeclarationGroupPrototype getModeDeclGroupProtoMatchingName(SenderReceiverInterface sri, String name) {
		ModeDeclarationGroupPrototype mdgp = null;
		if (sri != null && name != null) {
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
	 * Resolves the mode through the type of the group prototype; a null prototype, a null type or
	 * an unknown name gives null.
	 */
	private ModeDeclaration getModeDeclarationMatchingName(ModeDeclarationGroupPrototype mdgp, String modeName) {
		ModeDeclaration mode = null;
		if (mdgp != null && modeName != null) {
			ModeDeclarationGroup mdg = mdgp.getType();
			if (mdg != null) {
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
	 * Exact, case-sensitive comparison with the ENTRY and EXIT literals; any other text, the empty
	 * string included, gives null.
	 */
	private ModeActivationKind getModeActivationKindMatchingString(String activationKind) {
		ModeActivationKind ak = null;
		if (activationKind != null) {
			if (activationKind.equals(ModeActivationKind.ENTRY.getLiteral()))
				ak = ModeActivationKind.ENTRY;
			else if (activationKind.equals(ModeActivationKind.EXIT.getLiteral()))
				ak = ModeActivationKind.EXIT;
		}
		return ak;
	}
	
	/**
	 * First operation of the client/server interface with this short name, or null.
	 */
	private OperationPrototype getOperationMatchingName(ClientServerInterface csi, String opName) {
		OperationPrototype op = null;
		if (csi != null && opName != null) {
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
	 * Applies a timing row to the runnable's event at eventIndex. An event of the same type is
	 * edited in place, an event of another type is replaced, and an index past the end of the list
	 * appends a new event.
	 */
	private void updateTimingEvent(ExcelOle.Worksheet w, RunnableEntity re, int eventIndex, int lineIndex, String periodString) {
		ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
        // A period that does not parse leaves 0.0, which is then applied like any other value; an
        // empty cell also fails to parse.
        Double period = 0.0;
        try {
			period = Double.parseDouble(periodString);
		} catch (Exception e) {
			if (e instanceof NumberFormatException)
				System.out.println("WARNING ExcelUpdate for TimingEvent: Period must be a number with double format.");
		}
        if (eventIndex < oldEvents.size()) {
        	RTEEvent oldEvent = oldEvents.get(eventIndex);
        	if (oldEvent instanceof TimingEvent) {
        		// period can never be null here; the value is written only when it differs from
        		// the current one.
        		if (period != null && period != ((TimingEvent)oldEvent).getPeriod())
        			((TimingEvent)oldEvent).setPeriod(period);
        	} else {
        		// Change the old event by a new one with the same eventIndex
        		TimingEvent te = createNewTimingEventTriggeringRunnable(re, "te"+lineIndex, period);
        		oldEvents.set(eventIndex, te);
        		EcoreUtil.remove(oldEvent);
        	}
		} else {
			// The first event appended to a runnable that had none takes the runnable's existing
			// placeholder row, so nLines grows only when the runnable already had events; the new
			// name uses the updated count.
			if (oldEvents.size() > 0)
				nLines++;
			TimingEvent te = createNewTimingEventTriggeringRunnable(re, "te"+nLines, period);
			oldEvents.add(te);
		}
	}
	
	/**
	 * The R-port is looked up by name among the ports of the runnable's own component. The
	 * data element is resolved only when the port's required interface is sender/receiver;
	 * otherwise both may end up null and are stored as such.
	 */
	private void updateDataReceivedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, final String rPortName, final String dataName) {
    	ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
    	RPortPrototype newPort = getRPortMatchingName(re, rPortName);
    	DataElementPrototype newDep = null;
    	if (newPort != null) {
    		PortInterface pi = newPort.getRequiredInterface();
    		if (pi instanceof SenderReceiverInterface)
    			newDep = getDataElementMatchingName((SenderReceiverInterface)pi, dataName);
    	}
    	if (eventIndex < oldEvents.size()) {
    		RTEEvent oldEvent = oldEvents.get(eventIndex);
    		if (oldEvent instanceof DataReceivedEvent) {
    			DataReceivedEventData dreData = ((DataReceivedEvent)oldEvent).getData();
    			if (dreData != null) {
    				DataElementPrototype dep = dreData.getDataElementPrototype();
    				RPortPrototype port = dreData.getRPortPrototype();
    			    // With the same port, only the data element is rewritten, and only when it
    			    // changed. A different or missing port resets both and refreshes the row's
    			    // data element list, because its choices depend on the port.
    			    if (port != null && port.equals(newPort)) {
    			    	if (dep == null || !dep.equals(newDep))
    			    		dreData.setDataElementPrototype(newDep);
    			    } else {
    			    	dreData.setRPortPrototype(newPort);
    			    	dreData.setDataElementPrototype(newDep);
    			    	formatValidationListForDataElt(excelView, newPort, lineIndex);
        			}
    			} else {
    				// An event without a data link gets a new link holding the resolved port and
    				// element.
    				dreData = Autosar21Factory.eINSTANCE.createDataReceivedEventData();
    				((DataReceivedEvent)oldEvent).setData(dreData);
    				dreData.setRPortPrototype(newPort);
    				dreData.setDataElementPrototype(newDep);
    				formatValidationListForDataElt(excelView, newPort, lineIndex);
    			}
    		} else {
        		// Change the old event by a new one with the same eventIndex
        		DataReceivedEvent dre = createNewDataReceivedEventTriggeringRunnable(re, "dre"+lineIndex, newPort, newDep);
        		oldEvents.set(eventIndex, dre);
        		EcoreUtil.remove(oldEvent);
    			formatValidationListForDataElt(excelView, newPort, lineIndex);
    		}
    	} else {
    		if (oldEvents.size() > 0)
    			nLines++;
    		DataReceivedEvent dre = createNewDataReceivedEventTriggeringRunnable(re, "dre"+nLines, newPort, newDep);
    		oldEvents.add(dre);
			formatValidationListForDataElt(excelView, newPort, lineIndex);
    	}
	}
	
	/**
	 * Same flow as updateDataReceivedEvent for receive-error events: the R-port and data element
	 * are resolved on the runnable's own component, and the data element list is refreshed on each
	 * port change.
	 */
	private void updateDataReceiveErrorEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, final String portName, final String dataName) {
    	ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
    	RPortPrototype newPort = getRPortMatchingName(re, portName);
    	DataElementPrototype newDep = null;
    	if (newPort != null) {
    		PortInterface pi = newPort.getRequiredInterface();
    		if (pi instanceof SenderReceiverInterface)
    			newDep = getDataElementMatchingName((SenderReceiverInterface)pi, dataName);
    	}
    	if (eventIndex < oldEvents.size()) {
    		RTEEvent oldEvent = oldEvents.get(eventIndex);
    		if (oldEvent instanceof DataReceiveErrorEvent) {
    			DataReceiveErrorEventData dreeData = ((DataReceiveErrorEvent)oldEvent).getData();
    			if (dreeData != null) {
    				RPortPrototype rpp = dreeData.getRPortPrototype();
        			DataElementPrototype dep = dreeData.getDataElementPrototype();
    				if (rpp != null) {
    					if (rpp.equals(newPort)) {
    						if (dep == null || !dep.equals(newDep))
    							dreeData.setDataElementPrototype(newDep);
    					} else {
    						dreeData.setRPortPrototype(newPort);
    						formatValidationListForDataElt(excelView, newPort, lineIndex);
    						dreeData.setDataElementPrototype(newDep);
    					}
    				} else {
    					dreeData.setRPortPrototype(newPort);
    					dreeData.setDataElementPrototype(newDep);
    	    			formatValidationListForDataElt(excelView, newPort, lineIndex);
    				}
    			} else {
    				dreeData = Autosar21Factory.eINSTANCE.createDataReceiveErrorEventData();
    				dreeData.setDataReceiveErrorEvent((DataReceiveErrorEvent)oldEvent);
    				dreeData.setRPortPrototype(newPort);
    				dreeData.setDataElementPrototype(newDep);
    				formatValidationListForDataElt(excelView, newPort, lineIndex);
    			}
    		} else {
        		// Change the old event by a new one with the same eventIndex
        		DataReceiveErrorEvent dree = createNewDataReceiveErrorEventTriggeringRunnable(re, "dree"+lineIndex, newPort, newDep);
        		oldEvents.set(eventIndex, dree);
        		EcoreUtil.remove(oldEvent);
    			formatValidationListForDataElt(excelView, newPort, lineIndex);
    		}
    	} else {
    		if (oldEvents.size() > 0)
    			nLines++;
    		DataReceiveErrorEvent dree = createNewDataReceiveErrorEventTriggeringRunnable(re, "dree"+nLines, newPort, newDep);
    		oldEvents.add(dree);
			formatValidationListForDataElt(excelView, newPort, lineIndex);
    	}
	}

	/**
	 * For send-completed events, the P-port and data element are not stored on the event; they
	 * select an existing data send point as its source.
	 */
	private void updateDataSendCompletedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, final String portName, final String dataName) {
    	ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
    	PPortPrototype newPort = getPPortMatchingName(re, portName);
    	DataElementPrototype newDep = null;
    	if (newPort != null) {
    		PortInterface pi = newPort.getProvidedInterface();
    		if (pi instanceof SenderReceiverInterface)
    			newDep = getDataElementMatchingName((SenderReceiverInterface)pi, dataName);
    	}
    	if (eventIndex < oldEvents.size()) {
    		RTEEvent oldEvent = oldEvents.get(eventIndex);
    		if (oldEvent instanceof DataSendCompletedEvent) {
    			DataSendPoint dsp = ((DataSendCompletedEvent)oldEvent).getEventSource();
    			// changed is set unless the current source already points to exactly this port and
    			// data element, which includes a missing source, link, port or element. Only then
    			// is the source looked up again and the row's list refreshed. A port or element
    			// name that matched nothing leaves the source null.
    			boolean changed = false;
    			if (dsp != null) {
    				DataSendPointDataElement dspDe = dsp.getDataElement();
    				if (dspDe != null) {
    					DataElementPrototype dep = dspDe.getDataElementPrototype();
    					PPortPrototype ppp = dspDe.getPPortPrototype();
    					if (dep != null && ppp != null) {
    						if (!ppp.equals(newPort) || !dep.equals(newDep))
    							changed = true;
    					} else
    						changed = true;
    				} else
    					changed = true;
    			} else
    				changed = true;
    			if (changed) {
	        		DataSendPoint newDsp = getDataSendPointMatchingPortData(newPort, newDep);
	        		((DataSendCompletedEvent)oldEvent).setEventSource(newDsp);
	    			formatValidationListForDataElt(excelView, newPort, lineIndex);
    			}
        	} else {
        		// Change the old event by a new one with the same eventIndex
        		DataSendCompletedEvent dsc = createNewDataSendCompletedEventTriggeringRunnable(re, "dsc"+lineIndex, newPort, newDep);
        		oldEvents.set(eventIndex, dsc);
        		EcoreUtil.remove(oldEvent);
    			formatValidationListForDataElt(excelView, newPort, lineIndex);
    		}
    	} else {
    		if (oldEvents.size() > 0)
    			nLines++;
    		DataSendCompletedEvent dsc = createNewDataSendCompletedEventTriggeringRunnable(re, "dsc"+nLines, newPort, newDep);
    		oldEvents.add(dsc);
			formatValidationListForDataElt(excelView, newPort, lineIndex);
    	}
	}
	
	/**
	 * Resolves port, mode group and mode by name; the activation is parsed only when the port's
	 * required interface is sender/receiver, otherwise all four stay null.
	 */
	private void updateModeSwitchEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, final String portName, final String modeGroupName, final String modeName, final String modeActivation) {
    	ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
    	RPortPrototype newPort = getRPortMatchingName(re, portName);
    	ModeDeclarationGroupPrototype newMdgp = null;
    	ModeDeclaration newMode = null;
    	ModeActivationKind newActivation = null;
    	if (newPort != null) {
    		PortInterface pi = newPort.getRequiredInterface();
    		if (pi instanceof SenderReceiverInterface) {
    			newMdgp = getModeDeclGroupProtoMatchingName((SenderReceiverInterface)pi, modeGroupName);
    			newMode = getModeDeclarationMatchingName(newMdgp, modeName);
    			newActivation = getModeActivationKindMatchingString(modeActivation);
    		}
    	}
    	if (eventIndex < oldEvents.size()) {
    		RTEEvent oldEvent = oldEvents.get(eventIndex);
    		// For an existing mode switch event, the activation is written after whichever branch
    		// runs, even when it is unchanged or null.
    		if (oldEvent instanceof ModeSwitchEvent) {
    			ModeSwitchEventMode mseMode = ((ModeSwitchEvent)oldEvent).getMode();
    			if (mseMode != null) {
    				RPortPrototype port = mseMode.getRPortPrototype();
    				ModeDeclarationGroupPrototype mdgp = mseMode.getModeDeclarationGroupPrototype();
        			ModeDeclaration mode = mseMode.getModeDeclaration();
    	    		// Checks narrow from port to group to mode. Same port and group: only the mode
    	    		// changes. A new group resets group and mode and refreshes the mode list. A
    	    		// new port resets everything and also refreshes the group list.
    	    		if (port != null && port.equals(newPort)) {
    	    			if (mdgp != null && mdgp.equals(newMdgp)) {
    	    				if (mode == null || !mode.equals(newMode))
    	    					mseMode.setModeDeclaration(newMode);
    	    			} else {
    	    				mseMode.setModeDeclarationGroupPrototype(newMdgp);
    	    				mseMode.setModeDeclaration(newMode);
    	    				if (newMdgp != null)
    	    					formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
    	    			}
    	    		} else {
    	    			mseMode.setRPortPrototype(newPort);
    	    			mseMode.setModeDeclarationGroupPrototype(newMdgp);
    	    			mseMode.setModeDeclaration(newMode);
    	    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
    	    			if (newMdgp != null)
    	    				formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
    	    		}
    			} else {
    				// A mode switch event without a mode link gets a new one joined to it.
    				mseMode = Autosar21Factory.eINSTANCE.createModeSwitchEventMode();
					mseMode.setModeDeclarationGroupPrototype(newMdgp);
					mseMode.setModeDeclaration(newMode);
					mseMode.setRPortPrototype(newPort);
					mseMode.setModeSwitchEvent((ModeSwitchEvent)oldEvent);
	    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
	    			if (newMdgp != null)
	    				formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
    			}
    			((ModeSwitchEvent)oldEvent).setActivation(newActivation);
    		} else {
        		// Change the old event by a new one with the same eventIndex
        		ModeSwitchEvent mse = createNewModeSwitchEventTriggeringRunnable(re, "mse"+lineIndex, newPort, newMdgp, newMode, newActivation);
        		oldEvents.set(eventIndex, mse);
        		EcoreUtil.remove(oldEvent);
    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
    			if (newMdgp != null)
    				formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
    		}
    	} else {
    		if (oldEvents.size() > 0)
    			nLines++;
    		ModeSwitchEvent mse = createNewModeSwitchEventTriggeringRunnable(re, "mse"+nLines, newPort, newMdgp, newMode, newActivation);
			oldEvents.add(mse);
			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
			if (newMdgp != null)
				formatValidationListForModeDeclarations(excelView, newMdgp.getType(), lineIndex);
    	}
	}

	/**
	 * Does nothing when the P-port name matches no port of the runnable's component. Otherwise the
	 * mode group is resolved on the port's provided interface and stored in the mode group link of
	 * the mode switch point.
	 */
	private void updateModeSwitchedAckEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, final String portName, final String modeGroupName) {
    	ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
    	PPortPrototype newPort = getPPortMatchingName(re, portName);
    	if (newPort != null) {
    		PortInterface pi = newPort.getProvidedInterface();
    		ModeDeclarationGroupPrototype newMdgp = null;
    		if (pi instanceof SenderReceiverInterface) {
    			newMdgp = getModeDeclGroupProtoMatchingName((SenderReceiverInterface)pi, modeGroupName);
    		}
	    	if (eventIndex < oldEvents.size()) {
	    		RTEEvent oldEvent = oldEvents.get(eventIndex);
	    		if (oldEvent instanceof ModeSwitchedAckEvent) {
	    			ModeSwitchPoint msp = ((ModeSwitchedAckEvent)oldEvent).getEventSource();
	    			if (msp != null) {
	    				ModeSwitchPointModeGroup mspMg = msp.getModeGroup();
	    				if (mspMg != null) {
		    				ModeDeclarationGroupPrototype mdgp = mspMg.getModeDeclarationGroupPrototype();
		    				PPortPrototype port = mspMg.getPPortPrototype();
		    				// The link belongs to the mode switch point the event points to, so
		    				// the edit changes that point itself and is seen by every event
		    				// sharing it.
		    				if (port != null && port.equals(newPort)) {
		    					if (mdgp == null || !mdgp.equals(newMdgp))
		    						mspMg.setModeDeclarationGroupPrototype(newMdgp);
		    				} else {
		    					mspMg.setPPortPrototype(newPort);
		    					mspMg.setModeDeclarationGroupPrototype(newMdgp);
		    	    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
		    				}
	    				} else {
	    					// A point without a mode group link gets a new link joined to it.
	    					mspMg = Autosar21Factory.eINSTANCE.createModeSwitchPointModeGroup();
	    					mspMg.setModeDeclarationGroupPrototype(newMdgp);
	    					mspMg.setPPortPrototype(newPort);
	    					mspMg.setModeSwitchPoint(msp);
	    	    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
	    				}
	    			} else {
	    				// An event without a source gets an existing point that matches port and
	    				// group, or null when none does.
	    				ModeSwitchPoint newMsp = getModeSwitchPointMatchingPortMode(newPort, newMdgp);
	    				((ModeSwitchedAckEvent)oldEvent).setEventSource(newMsp);
		    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
	    			}
	        	} else {
	        		// Change the old event by a new one with the same eventIndex
	        		ModeSwitchedAckEvent msa = createNewModeSwitchedAckEventTriggeringRunnable(re, "msae"+lineIndex, newPort, newMdgp);
	        		oldEvents.set(eventIndex, msa);
	        		EcoreUtil.remove(oldEvent);
	    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
	    		}
	    	} else {
	    		if (oldEvents.size() > 0)
	    			nLines++;
	    		ModeSwitchedAckEvent msa = createNewModeSwitchedAckEventTriggeringRunnable(re, "msae"+nLines, newPort, newMdgp);
	    		oldEvents.add(msa);
    			formatValidationListForModeDeclarationGroupPrototype(excelView, newPort, lineIndex);
	    	}
    	}
	}
	
	/**
	 * Only the first operation of the asynchronous call point is read and edited; when the point
	 * has no operations, a new one is appended with the resolved port and operation.
	 */
	private void updateAsynchronousServerCallReturnsEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, final String portName, final String operationName) {
    	ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
    	RPortPrototype newPort = getRPortMatchingName(re, portName);
    	OperationPrototype newOp = null;
    	if (newPort != null) {
    		PortInterface pi = newPort.getRequiredInterface();
    		if (pi instanceof ClientServerInterface)
    			newOp = getOperationMatchingName((ClientServerInterface)pi, operationName);
    	}
    	if (eventIndex < oldEvents.size()) {
    		RTEEvent oldEvent = oldEvents.get(eventIndex);
    		if (oldEvent instanceof AsynchronousServerCallReturnsEvent) {
    			AsynchronousServerCallPoint ascp = ((AsynchronousServerCallReturnsEvent)oldEvent).getEventSource();
    			if (ascp != null) {
    				if (!(ascp.getOperations().isEmpty())) {
    					ServerCallPointOperation scpo = ascp.getOperations().get(0);
    					if (scpo != null) {
        					RPortPrototype port = scpo.getRPortPrototype();
        					OperationPrototype op = scpo.getOperationPrototype();
        					if (port != null && port.equals(newPort)) {
        						if (op == null || !(op.equals(newOp)))
        							scpo.setOperationPrototype(newOp);
        					} else {
        						scpo.setRPortPrototype(newPort);
        						scpo.setOperationPrototype(newOp);
        	    	    		formatValidationListForOperation(excelView, newPort, lineIndex);
        					}
    					} else {
    						scpo = Autosar21Factory.eINSTANCE.createServerCallPointOperation();
    						scpo.setOperationPrototype(newOp);
    						scpo.setRPortPrototype(newPort);
    						ascp.getOperations().add(scpo);
	    	    			formatValidationListForOperation(excelView, newPort, lineIndex);
    					}
    				} else {
    					ServerCallPointOperation scpo = Autosar21Factory.eINSTANCE.createServerCallPointOperation();
    					scpo.setOperationPrototype(newOp);
    					scpo.setRPortPrototype(newPort);
    					ascp.getOperations().add(scpo);
    	    			formatValidationListForOperation(excelView, newPort, lineIndex);
    				}
    			} else {
    				// An event without a call point gets an existing point of the listed runnables
    				// that matches port and operation, or null.
    				AsynchronousServerCallPoint newAscp = getAsynchServerCallPointMatchingPortOperation(newPort, newOp);
    				((AsynchronousServerCallReturnsEvent)oldEvent).setEventSource(newAscp);
        			formatValidationListForOperation(excelView, newPort, lineIndex);
    			}
        	} else {
        		// Change the old event by a new one with the same eventIndex
        		AsynchronousServerCallReturnsEvent ascre = createNewAsynchServerCallReturnsEventTriggeringRunnable(re, "ascre"+lineIndex, newPort, newOp);
        		oldEvents.set(eventIndex, ascre);
        		EcoreUtil.remove(oldEvent);
    			formatValidationListForOperation(excelView, newPort, lineIndex);
    		}
    	} else {
    		if (oldEvents.size() > 0)
    			nLines++;
    		AsynchronousServerCallReturnsEvent ascre = createNewAsynchServerCallReturnsEventTriggeringRunnable(re, "ascre"+nLines, newPort, newOp);
    		oldEvents.add(ascre);
			formatValidationListForOperation(excelView, newPort, lineIndex);
    	}
	}

	/**
	 * Same pattern for invoked operations, with the P-port and operation kept on the event's own
	 * operation link, which is created when missing.
	 */
	private void updateOperationInvokedEvent(ExcelView excelView, RunnableEntity re, int eventIndex, int lineIndex, final String portName, final String operationName) {
    	ArrayList<RTEEvent> oldEvents = runnableEventMap.get(re);
    	PPortPrototype newPort = getPPortMatchingName(re, portName);
    	OperationPrototype newOp = null;
    	if (newPort != null) {
    		PortInterface pi = newPort.getProvidedInterface();
    		if (pi instanceof ClientServerInterface)
    			newOp = getOperationMatchingName((ClientServerInterface)pi, operationName);
    	}
    	if (eventIndex < oldEvents.size()) {
    		RTEEvent oldEvent = oldEvents.get(eventIndex);
    		if (oldEvent instanceof OperationInvokedEvent) {
    			OperationInvokedEventOperation oieOp = ((OperationInvokedEvent)oldEvent).getOperation();
    			if (oieOp != null) {
    				OperationPrototype op = oieOp.getOperationPrototype();
	    			PPortPrototype ppp = oieOp.getPPortPrototype();
	    			if (ppp != null && ppp.equals(newPort)) {
	    				if (op == null || !op.equals(newOp))
	    					oieOp.setOperationPrototype(newOp);
	    			} else {
	        			oieOp.setPPortPrototype(newPort);
	        			oieOp.setOperationPrototype(newOp);
	        			formatValidationListForOperation(excelView, newPort, lineIndex);
	    			}
    			} else {
    				oieOp = Autosar21Factory.eINSTANCE.createOperationInvokedEventOperation();
    				oieOp.setOperationInvokedEvent((OperationInvokedEvent)oldEvent);
    				oieOp.setOperationPrototype(newOp);
    				oieOp.setPPortPrototype(newPort);
        			formatValidationListForOperation(excelView, newPort, lineIndex);
    			}
        	} else {
        		// Change the old event by a new one with the same eventIndex
        		OperationInvokedEvent oie = createNewOperationInvokedEventTriggeringRunnable(re, "oie"+lineIndex, newPort, newOp);
        		oldEvents.set(eventIndex, oie);
        		EcoreUtil.remove(oldEvent);
    			formatValidationListForOperation(excelView, newPort, lineIndex);
    		}
    	} else {
    		if (oldEvents.size() > 0)
    			nLines++;
    		OperationInvokedEvent oie = createNewOperationInvokedEventTriggeringRunnable(re, "oie"+nLines, newPort, newOp);
    		oldEvents.add(oie);
			formatValidationListForOperation(excelView, newPort, lineIndex);
    	}
	}

	/**
	 * Returns the names of the data elements of a sender/receiver interface, each followed by a
	 * semicolon, taken from the required interface of an R-port or the provided interface of a
	 * P-port. A null port or another kind of interface gives an empty string, i.e. an empty
	 * drop-down. Example: elements a and b give a;b;.
	 */
	private String getListOfDataElementsInPort(PortPrototype pp) {
	    String list = "";
	    if (pp != null) {
		    PortInterface pi = null;
		    if (pp instanceof RPortPrototype)
		    	pi = ((RPortPrototype)pp).getRequiredInterface();
		    if (pp instanceof PPortPrototype)
		    	pi = ((PPortPrototype)pp).getProvidedInterface();
		    if (pi != null && pi instanceof SenderReceiverInterface) {
		    	for (DataElementPrototype dep : ((SenderReceiverInterface)pi).getDataElements()) {
		    		list += dep.getShortName() + ";";
		    	}
		    	return list;
		    }
	    }
	    return list;
	}

	/**
	 * Same as the data element list, for the operations of a client/server interface.
	 */
	private String getListOfOperationsInPort(PortPrototype pp) {
	    String list = "";
	    if (pp != null) {
		    PortInterface pi = null;
		    if (pp instanceof RPortPrototype)
		    	pi = ((RPortPrototype)pp).getRequiredInterface();
		    if (pp instanceof PPortPrototype)
		    	pi = ((PPortPrototype)pp).getProvidedInterface();
		    if (pi != null && pi instanceof ClientServerInterface) {
		    	for (OperationPrototype op : ((ClientServerInterface)pi).getOperations()) {
		    		list += op.getShortName() + ";";
		    	}
		    	return list;
		    }
	    }
	    return list;
	}
	
	/**
	 * Same as the data element list, for the mode group prototypes of a sender/receiver interface.
	 */
	private String getListOfModeDeclarationGroupProtosInPort(PortPrototype pp) {
	    String list = "";
	    if (pp != null) {
		    PortInterface pi = null;
		    if (pp instanceof RPortPrototype)
		    	pi = ((RPortPrototype)pp).getRequiredInterface();
		    if (pp instanceof PPortPrototype)
		    	pi = ((PPortPrototype)pp).getProvidedInterface();
		    if (pi != null && pi instanceof SenderReceiverInterface) {
		    	for (ModeDeclarationGroupPrototype mdgp : ((SenderReceiverInterface)pi).getModeGroups()) {
		    		list += mdgp.getShortName() + ";";
		    	}
		    	return list;
		    }
	    }
	    return list;
	}
	
	/**
	 * Mode names of the group in declaration order, each followed by a semicolon; a null group
	 * gives an empty string.
	 */
	private String getListOfModesInModeGroup(ModeDeclarationGroup mdg) {
	    String list = "";
	    if (mdg != null) {
		    for (ModeDeclaration m : mdg.getModeDeclarations()) {
		    	list += m.getShortName() + ";";
		    }
		    return list;
	    }
	    return list;
	}
	

	/**
	 * Writes nothing and returns 0; this editor builds its file in createTempCsvFile instead.
	 */
	@Override
	public int fillCsv(OutputStream f, int offsetLines) {
		return 0;
	}

}
