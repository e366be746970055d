/*
 * Tests three 3.x sheet editors, for sender-receiver interfaces, signal I-PDUs and module
 * configurations, on one model written fresh before each test. Each run goes through ScriptRunner
 * with ExcelUser steps: an optional dialog step that answers the container selection, then a sheet
 * step that reads cells, types, updates and closes. Assertions read the live project without
 * reopening it, mostly through value(), which looks up a parameter value in container Gen by its
 * definition's short name. A finished edit returns TRUE, a refused selection returns null, and a
 * cancelled dialog returns FALSE.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static util.excel.ExcelUser.dialog;
import static util.excel.ExcelUser.excel;

import autosar3x.ecucdescription.BooleanValue;
import autosar3x.ecucdescription.Container;
import autosar3x.ecucdescription.EnumerationValue;
import autosar3x.ecucdescription.FloatValue;
import autosar3x.ecucdescription.IntegerValue;
import autosar3x.ecucdescription.ParameterValue;
import autosar3x.ecucdescription.StringValue;
import autosar3x.util.Autosar3xPackage;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.math.BigInteger;

import org.eclipse.core.resources.IProject;
import org.junit.Before;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

public class ExcelInterfacePduModuleConfiguration30Test {

	/**
	 * Two sender-receiver interfaces (the stand-in has no data types: a system signal stands for the
	 * data element's type), two signal I-PDUs with their signals, and a module configuration whose
	 * container has a value of each kind and a sub-container.
	 */
	private static final String MODEL = "<autosar3x:ARPackage shortName='If'>"
			+ "<elements xsi:type='autosar3x:SenderReceiverInterface' shortName='Speed' isService='true'>"
			+ "<dataElements shortName='Value' type='/If/UInt16' isQueued='true'/><dataElements shortName='Status'/></elements>"
			+ "<elements xsi:type='autosar3x:SystemSignal' shortName='UInt16'/>"
			+ "<elements xsi:type='autosar3x:SenderReceiverInterface' shortName='Light'/></autosar3x:ARPackage>"
			+ "<autosar3x:ARPackage shortName='Com'><elements xsi:type='autosar3x:SignalIPdu' shortName='Pdu1' length='64'>"
			+ "<signalToPduMappings shortName='m1' signal='/Com/ISpeed' startPosition='0' packingByteOrder='mostSignificantByteFirst'/>"
			+ "<signalToPduMappings shortName='m2' signal='/Com/IDoor' startPosition='16' packingByteOrder='mostSignificantByteLast'/></elements>"
			+ "<elements xsi:type='autosar3x:ISignal' shortName='ISpeed' systemSignal='/Com/Speed'/>"
			+ "<elements xsi:type='autosar3x:ISignal' shortName='IDoor' systemSignal='/Com/Door'/>"
			+ "<elements xsi:type='autosar3x:SystemSignal' shortName='Speed' length='16'/>"
			+ "<elements xsi:type='autosar3x:SystemSignal' shortName='Door' length='1'/>"
			+ "<elements xsi:type='autosar3x:SignalIPdu' shortName='Pdu2' length='8'/></autosar3x:ARPackage>"
			+ "<autosar3x:ARPackage shortName='Defs'><elements xsi:type='autosar3x:ModuleDef' shortName='Com'>"
			+ "<containers xsi:type='autosar3x:ParamConfContainerDef' shortName='General'><parameters shortName='Enabled'/>"
			+ "<parameters shortName='Count'/><parameters shortName='Gain'/><parameters shortName='Name'/>"
			+ "<parameters xsi:type='autosar3x:EnumerationParamDef' shortName='Mode'><literals shortName='ON'/><literals shortName='OFF'/></parameters>"
			+ "<subContainers xsi:type='autosar3x:ParamConfContainerDef' shortName='Filter'><parameters shortName='Mask'/></subContainers>"
			+ "</containers></elements></autosar3x:ARPackage>"
			+ "<autosar3x:ARPackage shortName='Ecu'><elements xsi:type='autosar3x:ModuleConfiguration' shortName='ComCfg' definition='/Defs/Com'>"
			+ "<containers shortName='Gen' definition='/Defs/Com/General'>"
			+ "<parameterValues xsi:type='autosar3x:BooleanValue' definition='/Defs/Com/General/Enabled' value='true'/>"
			+ "<parameterValues xsi:type='autosar3x:IntegerValue' definition='/Defs/Com/General/Count' value='3'/>"
			+ "<parameterValues xsi:type='autosar3x:FloatValue' definition='/Defs/Com/General/Gain' value='0.5'/>"
			+ "<parameterValues xsi:type='autosar3x:StringValue' definition='/Defs/Com/General/Name' value='abc'/>"
			+ "<parameterValues xsi:type='autosar3x:EnumerationValue' definition='/Defs/Com/General/Mode' value='ON'/>"
			+ "<subContainers shortName='F1' definition='/Defs/Com/General/Filter'>"
			+ "<parameterValues xsi:type='autosar3x:IntegerValue' definition='/Defs/Com/General/Filter/Mask' value='1'/></subContainers>"
			+ "</containers></elements></autosar3x:ARPackage>";

	private IProject project;

	@Before
	public void open() throws Exception {
		// Runs before every test, so edits made in one test never reach another; single quotes in
		// MODEL become double quotes before the XML is written.
		project = ModelFolder.open("xmlns:autosar3x='" + Autosar3xPackage.eNS_URI + "'", MODEL.replace('\'', '"'));
	}

	/** Runs a script as the host does while the steps play the user; null when its entry is not available. */
	private Boolean run(IActionScript script, String selection, ExcelUser.Step... steps) throws Exception {
		// The editor is passed in, so one helper drives all three editors; the tests that expect a
		// refusal pass no steps at all.
		return ExcelUser.play(() -> ScriptRunner.run(script, ScriptRunner.select(project, selection), project), steps);
	}

	/** The value of the parameter of that name in the container Gen. */
	private ParameterValue value(String parameter) {
		// Looks up Gen afresh on each call and matches on the definition's short name, not on the
		// value. The first match wins, and a name with no value in Gen gives null.
		for (ParameterValue v : ((Container) ProjectFolder.find(project, "/Ecu/ComCfg/Gen")).getParameterValues()) {
			if (v.getDefinition().getShortName().equals(parameter)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Checks the given cells from column A rightwards, using the cell address as the failure
	 * message. Passing fewer cells checks only the leading columns, so a single empty string
	 * asserts that column A of that row is blank.
	 */
	private static void assertRow(ExcelUser u, int row, String... cells) {
		for (int c = 0; c < cells.length; c++) {
			// The letters come from a seven-character string, so a row can be checked in columns A
			// to G only.
			assertEquals("ABCDEFG".charAt(c) + "" + row, cells[c], u.cell("ABCDEFG".charAt(c) + "" + row));
		}
	}

	@Test
	public void interfacesOfThePackageAreShown() throws Exception {
		// Selecting the single interface Light still lists every interface of its package.
		assertEquals(Boolean.TRUE, run(new ExcelInterfaceEditor30(), "/If/Light", excel(u -> {
			assertRow(u, 1, "SenderReceiver Interface", "DataElementPrototype", "Type", "IsQueued", "Is Service");
			// An interface row fills A and E, and each data element follows on its own row with A
			// blank. The element's type shows as the referenced element's short name; Status has
			// no type, so C is empty and IsQueued is false.
			assertRow(u, 2, "Speed", "", "", "", "true");
			assertRow(u, 3, "", "Value", "UInt16", "true", "");
			assertRow(u, 4, "", "Status", "", "false", "");
			assertRow(u, 5, "Light", "", "", "", "false");
			assertRow(u, 6, "");
			u.close();
		})));
	}

	@Test
	public void signalIPdusOfThePackageAreShownWithTheirSignals() throws Exception {
		// Selecting Pdu2 lists Pdu1 too. A PDU row holds its name and its length in G, and each
		// mapping row shows the system signal reached through the mapping's ISignal.
		assertEquals(Boolean.TRUE, run(new ExcelPduTypeEditor30(), "/Com/Pdu2", excel(u -> {
			assertRow(u, 2, "Pdu1", "", "", "", "", "", "64");
			// Speed row: start position 0, then the byte order, then length 16, taken from system
			// signal Speed.
			assertRow(u, 3, "", "Speed", "0", "mostSignificantByteFirst", "16", "", "");
			assertRow(u, 4, "", "Door", "16", "mostSignificantByteLast", "1", "", "");
			assertRow(u, 5, "Pdu2", "", "", "", "", "", "8");
			assertRow(u, 6, "");
			u.close();
		})));
	}

	@Test
	public void editedContainerValueIsUpdated() throws Exception {
		// Selecting the module configuration itself opens the container selection dialog first;
		// choosing General picks the definition whose containers fill the sheet.
		assertEquals(Boolean.TRUE, run(new ExcelModuleConfigurationEditor30(), "/Ecu/ComCfg", dialog("Container Selection", u -> u.choose("General")), excel(u -> {
			// The header lists ShortName, then the definition's parameters in their order, and
			// each container of that definition gets one row.
			assertRow(u, 1, "ShortName", "Enabled", "Count", "Gain", "Name", "Mode");
			assertRow(u, 2, "Gen", "true", "3", "0.5", "abc", "ON");
			u.type("C2", "7");
			u.update();
			u.close();
		})));
		// Only C2 was typed, so Count becomes 7 while the other values read back unchanged.
		assertEquals(BigInteger.valueOf(7), ((IntegerValue) value("Count")).getValue());
		assertEquals(Boolean.TRUE, ((BooleanValue) value("Enabled")).getValue());
		assertEquals(Double.valueOf(0.5), ((FloatValue) value("Gain")).getValue());
		assertEquals("abc", ((StringValue) value("Name")).getValue());
		assertEquals("ON", ((EnumerationValue) value("Mode")).getValue());
	}

	@Test
	public void nestedContainerSelectedShowsTheContainersOfItsDefinition() throws Exception {
		// A nested container as the selection needs no dialog. Its row is labelled with its path
		// below the module configuration, Gen/F1, and B holds its only parameter, Mask.
		assertEquals(Boolean.TRUE, run(new ExcelModuleConfigurationEditor30(), "/Ecu/ComCfg/Gen/F1", excel(u -> {
			assertRow(u, 2, "Gen/F1", "1");
			u.type("B2", "6");
			u.update();
			u.close();
		})));
		// F1 holds just one value, so index 0 is Mask.
		assertEquals(BigInteger.valueOf(6), ((IntegerValue) ((Container) ProjectFolder.find(project, "/Ecu/ComCfg/Gen/F1")).getParameterValues().get(0)).getValue());
	}

	@Test
	public void selectionsTheEditorsRefuse() throws Exception {
		// Each editor refuses objects of other kinds, and the interface editor also refuses no
		// selection. The module configuration editor refuses definitions, even the one the
		// configuration points to.
		assertNull(run(new ExcelInterfaceEditor30(), "/Com/Pdu1"));
		assertNull(run(new ExcelInterfaceEditor30(), null));
		assertNull(run(new ExcelPduTypeEditor30(), "/Com/ISpeed"));
		assertNull(run(new ExcelPduTypeEditor30(), "/If/Speed"));
		assertNull(run(new ExcelModuleConfigurationEditor30(), "/Defs/Com/General"));
		assertNull(run(new ExcelModuleConfigurationEditor30(), "/Defs/Com"));
	}

	@Test
	public void valuesOfEachKind() throws Exception {
		// The result is not asserted here, only the written values.
		run(new ExcelModuleConfigurationEditor30(), "/Ecu/ComCfg/Gen", excel(u -> {
			u.type("B2", "yes");
			u.type("C2", "many");
			u.type("D2", "2.5");
			u.type("E2", "x y");
			u.type("F2", "OFF");
			u.update();
			u.close();
		}));
		// Anything but "true" (in any case) is false; a malformed number leaves the value as it was.
		assertEquals(Boolean.FALSE, ((BooleanValue) value("Enabled")).getValue());
		assertEquals(BigInteger.valueOf(3), ((IntegerValue) value("Count")).getValue());
		assertEquals(Double.valueOf(2.5), ((FloatValue) value("Gain")).getValue());
		// String values are written as typed, inner space included.
		assertEquals("x y", ((StringValue) value("Name")).getValue());
		assertEquals("OFF", ((EnumerationValue) value("Mode")).getValue());
	}

	@Test
	public void enumerationValueOutsideTheDefinitionsLiteralsIsNotSet() throws Exception {
		run(new ExcelModuleConfigurationEditor30(), "/Ecu/ComCfg/Gen", excel(u -> {
			// An empty cell is not one of Mode's literals, ON and OFF.
			u.type("F2", "");
			u.update();
			u.close();
		}));
		assertEquals("ON", ((EnumerationValue) value("Mode")).getValue());
	}

	@Test
	public void cancelledContainerDefinitionDialogEndsTheRun() throws Exception {
		// Cancel gives FALSE, not null, and no sheet step is ever used.
		assertEquals(Boolean.FALSE, run(new ExcelModuleConfigurationEditor30(), "/Ecu/ComCfg", dialog("Container Selection", u -> u.press("Cancel"))));
	}

	@Test
	public void booleanShownInCapitalsStaysTrue() throws Exception {
		// Excel shows the sheet's "true" as TRUE.
		run(new ExcelModuleConfigurationEditor30(), "/Ecu/ComCfg/Gen", excel(u -> {
			u.type("B2", "TRUE");
			u.update();
			u.close();
		}));
		assertEquals(Boolean.TRUE, ((BooleanValue) value("Enabled")).getValue());
	}

	@Test
	public void parametersPastColumnZAreShownAndReadBack() throws Exception {
		String more = "";
		// Twenty-two parameters, X0 to X21, go before the enumeration definition, which is the
		// only parameters element with an xsi:type. The header then runs ShortName, Enabled,
		// Count, Gain, Name, X0 to X21 and Mode, which puts Mode in the 28th column.
		for (int i = 0; i < 22; i++) more += "<parameters shortName='X" + i + "'/>";
		// The project is replaced after the @Before model was opened, so value() reads this larger
		// model; Gen has no values for the X parameters.
		project = ModelFolder.open("xmlns:autosar3x='" + Autosar3xPackage.eNS_URI + "'", MODEL.replace("<parameters xsi:type", more + "<parameters xsi:type").replace('\'', '"'));
		// Mode is the 27th parameter, in column AB.
		run(new ExcelModuleConfigurationEditor30(), "/Ecu/ComCfg/Gen", excel(u -> {
			assertEquals("Mode", u.cell("AB1"));
			u.type("AB2", "OFF");
			u.update();
			u.close();
		}));
		assertEquals("OFF", ((EnumerationValue) value("Mode")).getValue());
	}
}
