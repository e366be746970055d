/*
 * Drives ExcelModuleConfigurationEditor21 through ScriptRunner on a fresh 2.1 model, then checks
 * what reaches the model and its saved file. Each test names a selection path and a list of
 * scripted steps. ExcelUser.play carries out those steps in order: it answers the container
 * dialog, then types cells, chooses Update and closes the sheet. run returns TRUE when a sheet was
 * worked through, FALSE when the dialog was cancelled, and null when the selection is refused.
 * values() reads results back by taking each parameter value's value feature by name, so one
 * helper covers booleans, integers, floats, strings and enumerations.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static util.excel.ExcelUser.dialog;
import static util.excel.ExcelUser.excel;

import autosar21.ecucdescription.Container;
import autosar21.ecucdescription.ParameterValue;
import autosar21.util.Autosar21Package;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

/** Editing the parameter values of a 2.1 module configuration's containers of one definition. */
public class ExcelModuleConfigurationEditor21Test {

	/**
	 * The '@ marks stand for the General container definition and are expanded before loading. In
	 * the configuration, Gen1 carries one value of every kind plus a Channel and a Frame level
	 * below it. Gen2 has only an Enabled value with no value attribute, which the sheet shows as
	 * false.
	 */
	private static final String MODEL = "<autosar21:ARPackage shortName='Pkg'><elements xsi:type='autosar21:ModuleDef' shortName='ComDef'>"
			+ "<containers xsi:type='autosar21:ParamConfContainerDef' shortName='General'>"
			+ "<parameters shortName='Enabled'/><parameters shortName='Count'/><parameters shortName='Ratio'/><parameters shortName='Name'/>"
			+ "<parameters xsi:type='autosar21:EnumerationParamDef' shortName='Mode'><literals shortName='FAST'/><literals shortName='SLOW'/></parameters>"
			+ "<subContainers xsi:type='autosar21:ParamConfContainerDef' shortName='Channel'><parameters shortName='Id'/>"
			+ "<subContainers xsi:type='autosar21:ParamConfContainerDef' shortName='Frame'><parameters shortName='Dlc'/></subContainers>"
			+ "</subContainers></containers></elements>"
			+ "<elements xsi:type='autosar21:ModuleConfiguration' shortName='Com' definition='/Pkg/ComDef'>"
			+ "<containers shortName='Gen1' definition='@'>"
			+ "<parameterValues xsi:type='autosar21:BooleanValue' definition='@/Enabled' value='true'/>"
			+ "<parameterValues xsi:type='autosar21:IntegerValue' definition='@/Count' value='3'/>"
			+ "<parameterValues xsi:type='autosar21:FloatValue' definition='@/Ratio' value='0.5'/>"
			+ "<parameterValues xsi:type='autosar21:StringValue' definition='@/Name' value='abc'/>"
			+ "<parameterValues xsi:type='autosar21:EnumerationValue' definition='@/Mode' value='FAST'/>"
			+ "<subContainers shortName='Ch1' definition='@/Channel'>"
			+ "<parameterValues xsi:type='autosar21:IntegerValue' definition='@/Channel/Id' value='7'/>"
			+ "<subContainers shortName='Fr1' definition='@/Channel/Frame'>"
			+ "<parameterValues xsi:type='autosar21:IntegerValue' definition='@/Channel/Frame/Dlc' value='8'/></subContainers>"
			+ "</subContainers></containers>"
			+ "<containers shortName='Gen2' definition='@'><parameterValues xsi:type='autosar21:BooleanValue' definition='@/Enabled'/></containers>"
			+ "</elements></autosar21:ARPackage>";

	private final IProject project;
	/**
	 * The model's first resource, compared as text before and after an update to prove that only
	 * the edited value changed on disk.
	 */
	private final Resource model;

	/**
	 * JUnit builds a new instance for every test, so each test gets its own project. The '@
	 * replacement must run before the quote swap, because it matches the single quote:
	 * definition='@/Count' becomes definition="/Pkg/ComDef/General/Count".
	 */
	public ExcelModuleConfigurationEditor21Test() throws Exception {
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'",
				MODEL.replace("'@", "'/Pkg/ComDef/General").replace('\'', '"'));
		model = ProjectFolder.getResourceSet(project).getResources().get(0);
	}

	private Boolean run(String selection, ExcelUser.Step... steps) throws Exception {
		return ExcelUser.play(() -> ScriptRunner.run(new ExcelModuleConfigurationEditor21(), ScriptRunner.select(project, selection), project), steps);
	}

	/**
	 * Collects the value of each of the container's parameter values in containment order. The
	 * value is looked up by the feature name value because each value class declares its own;
	 * integers come back as BigInteger.
	 */
	private List<Object> values(String container) {
		List<Object> values = new ArrayList<Object>();
		for (ParameterValue v : ((Container) ProjectFolder.find(project, container)).getParameterValues()) {
			values.add(v.eGet(v.eClass().getEStructuralFeature("value")));
		}
		return values;
	}

	@Test
	public void updateWritesTheEditedValueIntoTheSavedModel() throws Exception {
		// The loaded model is serialized to memory first, giving the baseline that the saved file
		// is later compared with.
		ByteArrayOutputStream before = new ByteArrayOutputStream();
		model.save(before, null);
		// A one-element array, so the sheet text captured inside the lambda can be read after play
		// returns.
		String[] shown = { null };
		assertEquals(Boolean.TRUE, run("/Pkg/Com", dialog("Container Selection", u -> u.choose("General")), excel(u -> {
			shown[0] = ExcelSheets21Test.sheet(u, 3, 6);
			u.type("C2", "4");
			u.update();
			u.close();
		})));
		// Column A holds the container short name and the parameters follow in definition order.
		// Gen2 shows false for its Enabled value and empty cells where it has no value.
		assertEquals("ShortName;Enabled;Count;Ratio;Name;Mode\nGen1;true;3;0.5;abc;FAST\nGen2;false;;;;\n", shown[0]);
		String saved = new String(Files.readAllBytes(new File(model.getURI().toFileString()).toPath()), "UTF-8");
		// The only expected difference is Count going from 3 to 4, typed in C2 (Gen1's row,
		// Count's column); no other value="3" occurs in the model.
		assertEquals(before.toString("UTF-8").replace("value=\"3\"", "value=\"4\""), saved);
	}

	@Test
	public void eachKindOfValueIsReadBackByItsOwnRule() throws Exception {
		assertEquals(Boolean.TRUE, run("/Pkg/Com/Gen1", excel(u -> {
			// The Mode column offers its literals in definition order, even on row 5, below the
			// two container rows.
			assertEquals("FAST;SLOW;", u.format("F5", "Validation"));
			u.type("B2", "yes");
			u.type("C2", "x");
			u.type("D2", "1.25");
			u.type("E2", "xyz");
			u.type("F2", "SLOW");
			u.type("B3", "true");
			u.type("C3", "9");
			u.update();
			u.close();
		})));
		// Only "true" (in any case) is true, an unparsable integer keeps its value, and no value is added to Gen2.
		assertEquals(Arrays.asList(false, BigInteger.valueOf(3), 1.25, "xyz", "SLOW"), values("/Pkg/Com/Gen1"));
		assertEquals(Arrays.asList(true), values("/Pkg/Com/Gen2"));
	}

	@Test
	public void anEmptyLastCellKeepsTheEditsAroundIt() throws Exception {
		assertEquals(Boolean.TRUE, run("/Pkg/Com/Gen1", excel(u -> {
			u.type("C2", "4");
			u.type("F2", "");
			u.type("B3", "true");
			u.update();
			u.close();
		})));
		// Emptying F2 leaves Mode at FAST rather than clearing it, and the edits in C2 and B3 on
		// either side still arrive.
		assertEquals(Arrays.asList(true, BigInteger.valueOf(4), 0.5, "abc", "FAST"), values("/Pkg/Com/Gen1"));
		assertEquals(Arrays.asList(true), values("/Pkg/Com/Gen2"));
	}

	@Test
	public void containersTwoLevelsDownAreKeyedByTheirPath() throws Exception {
		String[] shown = { null };
		// Choosing a definition two levels down lists the Frame containers, each named by its path
		// from the top-level container.
		assertEquals(Boolean.TRUE, run("/Pkg/Com", dialog("Container Selection", u -> u.choose("General/Channel/Frame")), excel(u -> {
			shown[0] = ExcelSheets21Test.sheet(u, 2, 2);
			u.type("B2", "9");
			u.update();
			u.close();
		})));
		assertEquals("ShortName;Dlc\nGen1/Ch1/Fr1;8\n", shown[0]);
		assertEquals(Arrays.asList(BigInteger.valueOf(9)), values("/Pkg/Com/Gen1/Ch1/Fr1"));
	}

	@Test
	public void aCancelledDialogOpensNoSheetAndRefusedSelectionsNothing() throws Exception {
		// Cancel returns FALSE before any sheet opens and leaves the model unmodified.
		assertEquals(Boolean.FALSE, run("/Pkg/Com", dialog("Container Selection", u -> u.press("Cancel"))));
		assertFalse(model.isModified());
		for (String selection : new String[] { "/Pkg", "/Pkg/ComDef", "/Pkg/ComDef/General" }) {
			// No steps are given, so each refused selection must return null without asking the
			// user anything.
			assertNull(selection, run(selection));
		}
	}

	@Test
	public void booleanShownInCapitalsStaysTrue() throws Exception {
		// Excel shows the sheet's "true" as TRUE.
		run("/Pkg/Com/Gen1", excel(u -> {
			// Reading back TRUE still gives true, so the boolean text is compared without regard
			// to case.
			u.type("B2", "TRUE");
			u.update();
			u.close();
		}));
		assertEquals(true, values("/Pkg/Com/Gen1").get(0));
	}

	@Test
	public void parametersPastColumnZAreShownAndReadBack() throws Exception {
		String more = "";
		// The 22 extra parameters go before Mode's definition, the first parameters element with
		// an xsi:type, so Mode moves from fifth to twenty-seventh.
		for (int i = 0; i < 22; i++) more += "<parameters shortName='X" + i + "'/>";
		IProject wide = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'",
				MODEL.replace("<parameters xsi:type", more + "<parameters xsi:type").replace("'@", "'/Pkg/ComDef/General").replace('\'', '"'));
		// Mode is the 27th parameter, in column AB.
		ExcelUser.play(() -> ScriptRunner.run(new ExcelModuleConfigurationEditor21(), ScriptRunner.select(wide, "/Pkg/Com/Gen1"), wide), excel(u -> {
			assertEquals("Mode", u.cell("AB1"));
			u.type("AB2", "SLOW");
			u.update();
			u.close();
		}));
		// Gen1 has no values for X0 to X21, so Mode's value is still fifth, at index 4.
		ParameterValue mode = ((Container) ProjectFolder.find(wide, "/Pkg/Com/Gen1")).getParameterValues().get(4);
		assertEquals("SLOW", mode.eGet(mode.eClass().getEStructuralFeature("value")));
	}
}
