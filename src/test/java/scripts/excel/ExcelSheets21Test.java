/*
 * Opens a 2.1 project from one inline model for each test instance, runs each sheet-only Excel
 * editor on a selected path and compares the sheet it displays with an expected text. The show
 * helper arms an Excel step before the blocking run, so the sheet is read while the window is
 * open, and then closes the window so the run can return. Reading goes one row past the expected
 * rows and asserts that row is blank, so any extra row fails the test.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static util.excel.ExcelUser.excel;

import autosar21.util.Autosar21Package;

import com.calveria.ab.workspace.ScriptRunner;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

/** The 2.1 Excel editors that only show their sheet: interfaces, PDU types, PDUs, signal mappings. */
public class ExcelSheets21Test {

	/**
	 * Fixture covering the sheet cases: a queued and an unqueued data element, an argument without
	 * type, an operation without arguments, an interface without elements, and a PDU whose signals
	 * are listed out of start-position order (SigB at 16 before SigA at 0).
	 */
	private static final String MODEL = "<autosar21:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar21:IntegerType' shortName='UInt8'/>"
			+ "<elements xsi:type='autosar21:SenderReceiverInterface' shortName='SrIf'>"
			+ "<dataElements shortName='Speed' isQueued='true' type='/Pkg/UInt8'/><dataElements shortName='Temp' type='/Pkg/UInt8'/></elements>"
			+ "<elements xsi:type='autosar21:ClientServerInterface' shortName='CsIf'><operations shortName='Get'>"
			+ "<arguments shortName='a' type='/Pkg/UInt8' direction='IN'/><arguments shortName='b' direction='OUT'/></operations>"
			+ "<operations shortName='Reset'/></elements>"
			+ "<elements xsi:type='autosar21:CalprmInterface' shortName='PrmIf'><calprmElements shortName='Gain' type='/Pkg/UInt8'/></elements>"
			+ "<elements xsi:type='autosar21:SenderReceiverInterface' shortName='EmptyIf'/>"
			+ "<elements xsi:type='autosar21:SystemSignal' shortName='SigA' signalLength='8' needsUpdateIndication='true'/>"
			+ "<elements xsi:type='autosar21:SystemSignal' shortName='SigB' signalLength='16'/>"
			+ "<elements xsi:type='autosar21:PDUType' shortName='Pdu1' pDULength='64'>"
			+ "<includedSignals systemSignal='/Pkg/SigB' startPosition='16' packingByteOrder='MOST_SIGNIFICANT_BYTE_LAST'/>"
			+ "<includedSignals systemSignal='/Pkg/SigA' startPosition='0' packingByteOrder='MOST_SIGNIFICANT_BYTE_FIRST'/></elements>"
			+ "<elements xsi:type='autosar21:PDUType' shortName='Pdu2' pDULength='8'/>"
			+ "<elements xsi:type='autosar21:AtomicSoftwareComponentType' shortName='Swc'>"
			+ "<ports xsi:type='autosar21:PPortPrototype' shortName='Out'/></elements>"
			+ "<elements xsi:type='autosar21:SystemMapping' shortName='Map'>"
			+ "<dataMappings xsi:type='autosar21:SenderReceiverToSignalMapping' shortName='M1' signal='/Pkg/SigA'>"
			+ "<dataElement portPrototype='/Pkg/Swc/Out' dataElement='/Pkg/SrIf/Speed'/></dataMappings></elements>"
			+ "</autosar21:ARPackage>";

	/**
	 * Expected frame sheet: a PDU row carries only the PDU length, and its signals follow in
	 * start-position order, SigA (0) before SigB (16), although the model lists SigB first.
	 */
	private static final String PDUS = "PDU Type;SystemSignal;Signal Start Position;Signal Length;PDU Length\n"
			+ "Pdu1;;;;64\n;SigA;0;8;\n;SigB;16;16;\nPdu2;;;;8\n";

	private static final String MAPPINGS = "Component;Port;DataElement;Signal\nSwc;Out;Speed;SigA\n";

	private final IProject project;

	public ExcelSheets21Test() throws Exception {
		// Single quotes are swapped for double quotes before the model is opened, and the
		// autosar21 prefix is bound through the namespace declaration passed alongside it.
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
	}

	/** The first rows of the Excel window's sheet, cells joined by ';'; the row after them must be empty. */
	static String sheet(ExcelUser u, int rows, int columns) {
		StringBuilder s = new StringBuilder();
		// Runs to rows + 1: with rows 2, rows 1 and 2 are returned and row 3 must have only empty
		// cells.
		for (int r = 1; r <= rows + 1; r++) {
			StringBuilder row = new StringBuilder();
			// Letters run from A for the given number of columns, and every cell but the first is
			// preceded by ';'.
			for (char c = 'A'; c < 'A' + columns; c++) row.append(c > 'A' ? ";" : "").append(u.cell(c + "" + r));
			if (r <= rows) s.append(row).append('\n');
			else assertEquals("", row.toString().replace(";", ""));
		}
		return s.toString();
	}

	/** Runs an editor through the runner and returns its sheet, read while its window is open. */
	private String show(IActionScript script, String selection, int rows, int columns) throws Exception {
		String[] shown = { null };
		// The runner must return TRUE, and play itself fails if the Excel window never opens.
		assertEquals(Boolean.TRUE, ExcelUser.play(() -> ScriptRunner.run(script, ScriptRunner.select(project, selection), project),
				excel(u -> {
					shown[0] = sheet(u, rows, columns);
					u.close();
				})));
		return shown[0];
	}

	@Test
	public void interfaceEditorShowsEveryInterfaceOfTheModel() throws Exception {
		String[] shown = { null };
		// Called directly rather than through the runner, with the component Swc selected, yet the
		// sheet lists every interface of the model.
		ExcelUser.play(() -> new ExcelInterfaceEditor21().run(ScriptRunner.select(project, "/Pkg/Swc")), excel(u -> {
			shown[0] = sheet(u, 9, 8);
			u.close();
		}));
		// One row per element, operation or argument: a missing isQueued shows NO, an untyped
		// argument leaves Data Type blank, and a parameter interface leaves Queued blank.
		assertEquals("Edit Port Interfaces;;;;;;;\n"
				+ "Interface Name;Interface Type;Data/Prm Elements;Queued;Operations;Arguments;Data Type;Argument Direction\n"
				+ "SrIf;Sender-Receiver;Speed;YES;;;UInt8;\n;;Temp;NO;;;UInt8;\n"
				+ "CsIf;Client-Server;;;Get;a;UInt8;IN\n;;;;;b;;OUT\n;;;;Reset;;;\n"
				+ "PrmIf;Parameter;Gain;;;;UInt8;\nEmptyIf;Sender-Receiver;;;;;;\n", shown[0]);
	}

	@Test
	public void pduTypeEditorShowsThePackagesPduTypesAndTheirSignals() throws Exception {
		// Unlike the frame sheet, signals keep model order (SigB first), and a missing
		// needsUpdateIndication shows false.
		assertEquals("PDU Type;SystemSignal;Signal Start Position;PackingByteOrder;Signal Length;Need Update Position;PDU Length\n"
				+ "Pdu1;;;;;;64\n;SigB;16;MOST_SIGNIFICANT_BYTE_LAST;16;false;\n;SigA;0;MOST_SIGNIFICANT_BYTE_FIRST;8;true;\n"
				+ "Pdu2;;;;;;8\n", show(new ExcelPduTypeEditor21(), "/Pkg/Pdu1", 5, 7));
	}

	@Test
	public void frameEditorShowsThePackagesPdusWithSignalsByStartPosition() throws Exception {
		assertEquals(PDUS, show(new ExcelFrameEditor21(), "/Pkg", 5, 5));
	}

	@Test
	public void mappingEditorShowsTheSenderReceiverToSignalMappings() throws Exception {
		assertEquals(MAPPINGS, show(new ExcelMappingEditor21(), "/Pkg/Map", 2, 4));
	}

	@Test
	public void aPduOrAMappingSelectedShowsItsWholePackageOrSystemMapping() throws Exception {
		assertEquals(PDUS, show(new ExcelFrameEditor21(), "/Pkg/Pdu2", 5, 5));
		assertEquals(MAPPINGS, show(new ExcelMappingEditor21(), "/Pkg/Map/M1", 2, 4));
	}

	@Test
	public void editorsRefuseOtherSelections() throws Exception {
		// Each pair is an editor and a selection it must refuse, and a refused run returns null
		// from the runner.
		Object[][] refused = { { new ExcelInterfaceEditor21(), "/Pkg/SrIf" }, { new ExcelPduTypeEditor21(), "/Pkg" },
				{ new ExcelPduTypeEditor21(), "/Pkg/SigA" }, { new ExcelFrameEditor21(), "/Pkg/SigA" },
				{ new ExcelMappingEditor21(), "/Pkg" }, { new ExcelMappingEditor21(), "/Pkg/Swc/Out" } };
		for (Object[] r : refused) {
			assertNull(r[0] + " on " + r[1], ScriptRunner.run((IActionScript) r[0], ScriptRunner.select(project, (String) r[1]), project));
		}
	}
}
