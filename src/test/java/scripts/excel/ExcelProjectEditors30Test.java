/*
 * Exercises the 3.x sheet scripts for units, data types, atomic components, commons and the whole
 * project against one model with two packages. Before each test the model is opened and its
 * serialization kept in before. A test runs a script on a named node, or on nothing for the
 * project script, with scripted sheet steps. It then either inspects the model objects or calls
 * assertSaved, which reloads the file from disk and compares it with before after textual
 * replacements. An assertSaved with no changes demands the file equal the loaded model, showing an
 * update wrote the sheet back without altering anything.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static util.excel.ExcelUser.excel;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.swcomponent.components.ServiceComponentType;
import autosar3x.swcomponent.datatype.datatypes.IntegerType;
import autosar3x.util.Autosar3xPackage;

import com.calveria.ab.workspace.ModelResource;
import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.Before;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

/**
 * The 3.x project editors: units, data types, atomic components, and the sheets that stack them
 * (commons, whole project).
 */
public class ExcelProjectEditors30Test {

	/**
	 * Sheets: units rows 3-4; data types rows 3-5 (commons and project: 8-10); atomic components
	 * rows 3-6, the ports on rows 4-5 (project: 14-17).
	 */
	private static final String MODEL = "<autosar3x:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar3x:PhysicalDimension' shortName='Length'/>"
			+ "<elements xsi:type='autosar3x:Unit' shortName='Meter' factorSiToUnit='1.0' offsetSiToUnit='0.0' physicalDimension='/Pkg/Length'/>"
			+ "<elements xsi:type='autosar3x:Unit' shortName='Km' factorSiToUnit='0.001' offsetSiToUnit='0.0'/>"
			+ "<elements xsi:type='autosar3x:IntegerType' shortName='UInt8'><lowerLimit value='0'/><upperLimit value='255'/></elements>"
			+ "<elements xsi:type='autosar3x:BooleanType' shortName='Flag' uuid='U2'/>"
			+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Swc' uuid='U1'>"
			+ "<ports xsi:type='autosar3x:RPortPrototype' shortName='In' requiredInterface='/Pkg/If'/>"
			+ "<ports xsi:type='autosar3x:PPortPrototype' shortName='Out' providedInterface='/Pkg/If'/></elements>"
			+ "<elements xsi:type='autosar3x:SensorActuatorSoftwareComponentType' shortName='Sensor'/>"
			+ "<elements xsi:type='autosar3x:SenderReceiverInterface' shortName='If'/></autosar3x:ARPackage>"
			+ "<autosar3x:ARPackage shortName='Other'>"
			+ "<elements xsi:type='autosar3x:RealType' shortName='Ratio'><lowerLimit value='0.0'/><upperLimit value='1.0'/></elements>"
			+ "</autosar3x:ARPackage>";

	/**
	 * Reassigned by tests that open their own model; before must then be refreshed too, since
	 * assertSaved compares against it.
	 */
	private IProject project;
	/** The model as loaded, written out. */
	private String before;

	@Before
	public void model() throws Exception {
		project = ModelFolder.open("xmlns:autosar3x=\"" + Autosar3xPackage.eNS_URI + "\"", MODEL.replace('\'', '"'));
		before = text(ProjectFolder.getResourceSet(project).getResources().get(0));
	}

	/**
	 * Serializes with default options to a UTF-8 string. The same call produces both the baseline
	 * and the reloaded text, so formatting choices are identical on both sides.
	 */
	private static String text(Resource resource) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, null);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Asserts that the saved model file is the loaded model with these changes (from, to, ...). */
	private void assertSaved(String... changes) throws IOException {
		// Changes come in from/to pairs; an odd count would read past the end of the array. Each
		// from must be present or the assertion fails naming it, so a replacement cannot silently
		// do nothing. replace changes every occurrence.
		String expected = before;
		for (int i = 0; i < changes.length; i += 2) {
			assertTrue(changes[i], expected.contains(changes[i]));
			expected = expected.replace(changes[i], changes[i + 1]);
		}
		// A new resource on the same URI is loaded from disk, so the check sees the saved file
		// rather than the objects in memory.
		Resource saved = new ModelResource(ProjectFolder.getResourceSet(project).getResources().get(0).getURI());
		saved.load(null);
		assertEquals(expected, text(saved));
	}

	private EObject find(String path) {
		return ProjectFolder.find(project, path);
	}

	/**
	 * A null selection is passed through unchanged; it is what the whole-project script is run
	 * with.
	 */
	private Boolean run(IActionScript script, String selection, ExcelUser.Step... steps) throws Exception {
		return ExcelUser.play(() -> ScriptRunner.run(script, ScriptRunner.select(project, selection), project), steps);
	}

	/** The user types values into cells (address, value, ...), chooses Update and closes the window. */
	private static ExcelUser.Step edit(String... cells) {
		return excel(x -> {
			for (int i = 0; i < cells.length; i += 2) {
				x.type(cells[i], cells[i + 1]);
			}
			x.update();
			x.close();
		});
	}

	@Test
	public void units() throws Exception {
		assertEquals(Boolean.TRUE, run(new ExcelUnitsScript30(), "Units", excel(x -> {
			// Units are listed in model order, Meter on row 3 and Km on row 4; D holds the package
			// path and G the physical dimension path.
			assertEquals("Km", x.cell("A4"));
			assertEquals("/Pkg", x.cell("D4"));
			assertEquals("/Pkg/Length", x.cell("G3"));
			x.type("E4", "0.01");
			x.update();
			x.close();
		})));
		// E is the factor column, so E4 edits Km's factor; nothing else in the file may change.
		assertSaved("factorSiToUnit=\"0.001\"", "factorSiToUnit=\"0.01\"");
	}

	@Test
	public void dataTypes() throws Exception {
		assertEquals(Boolean.TRUE, run(new ExcelDataTypesScript30(), "Types", excel(x -> {
			// UInt8 is on row 3 with its category, kind, package and lower and upper limits in A
			// to F. Ratio from /Other follows Flag, on row 5.
			assertEquals("UInt8 Primitive IntegerType /Pkg 0 255", x.cell("A3") + " " + x.cell("B3") + " " + x.cell("C3") + " "
					+ x.cell("D3") + " " + x.cell("E3") + " " + x.cell("F3"));
			assertEquals("BooleanType", x.cell("C4"));
			assertEquals("/Other", x.cell("D5"));
			x.type("F3", "127");
			x.update();
			x.close();
		})));
		assertSaved("<upperLimit value=\"255\"/>", "<upperLimit value=\"127\"/>");
	}

	@Test
	public void atomicComponents() throws Exception {
		assertEquals(Boolean.TRUE, run(new ExcelAtomicComponentsScript30(), "Atomic Components", excel(x -> {
			assertEquals("ApplicationSoftwareComponentType", x.cell("C3"));
			// E holds an R-port name and F a P-port name, each port on its own row under its
			// component, with the interface path in G.
			assertEquals("In /Pkg/If", x.cell("E4") + " " + x.cell("G4"));
			assertEquals("Out", x.cell("F5"));
			assertEquals("Sensor", x.cell("A6"));
			x.type("F5", "Out2");
			x.type("A6", "Sensor2");
			x.update();
			x.close();
		})));
		// Out is renamed through its port row, and Sensor through its component row 6.
		assertSaved("shortName=\"Out\"", "shortName=\"Out2\"", "shortName=\"Sensor\"", "shortName=\"Sensor2\"");
	}

	@Test
	public void portRowWithoutInterfaceKeepsTheLaterRowsOnTheirOwnPorts() throws Exception {
		// Draft, the first port, has no interface. Updating the unedited sheet must leave the file
		// as loaded, so the rows of GlyphIn and LevelOut still address those ports.
		project = ModelFolder.open("xmlns:autosar3x=\"" + Autosar3xPackage.eNS_URI + "\"", ("<autosar3x:ARPackage shortName='Lib'>"
				+ "<elements xsi:type='autosar3x:SenderReceiverInterface' shortName='GlyphIf'/>"
				+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Panel'>"
				+ "<ports xsi:type='autosar3x:RPortPrototype' shortName='Draft'/>"
				+ "<ports xsi:type='autosar3x:RPortPrototype' shortName='GlyphIn' requiredInterface='/Lib/GlyphIf'/>"
				+ "<ports xsi:type='autosar3x:PPortPrototype' shortName='LevelOut' providedInterface='/Lib/GlyphIf'/>"
				+ "</elements></autosar3x:ARPackage>").replace('\'', '"'));
		// The baseline is taken again because this test replaced the project.
		before = text(ProjectFolder.getResourceSet(project).getResources().get(0));
		assertEquals(Boolean.TRUE, run(new ExcelAtomicComponentsScript30(), "Atomic Components", edit()));
		assertSaved();
	}

	@Test
	public void commons() throws Exception {
		// Commons stacks units (rows 3-4) and data types (rows 8-10): A4 is Km's name and E8 is
		// UInt8's lower limit.
		assertEquals(Boolean.TRUE, run(new ExcelCommonsScript30(), "Commons", edit("A4", "Kilometre", "E8", "1")));
		assertSaved("shortName=\"Km\"", "shortName=\"Kilometre\"", "<lowerLimit value=\"0\"/>", "<lowerLimit value=\"1\"/>");
	}

	@Test
	public void wholeProject() throws Exception {
		// The project sheet puts Meter on row 3, Ratio on row 10 and Sensor on row 17, the last
		// atomic component row.
		assertEquals(Boolean.TRUE, run(new ExcelProjectScript30(), null, edit("A3", "Metre", "A10", "Ratio2", "A17", "Sensor2")));
		assertSaved("shortName=\"Meter\"", "shortName=\"Metre\"", "shortName=\"Ratio\"", "shortName=\"Ratio2\"", "shortName=\"Sensor\"",
				"shortName=\"Sensor2\"");
	}

	@Test
	public void selectionsTheScriptsRefuse() throws Exception {
		// Each script returns null without opening a sheet when given another sheet's node or a
		// component.
		assertNull(run(new ExcelUnitsScript30(), "Types"));
		assertNull(run(new ExcelUnitsScript30(), "/Pkg/Swc"));
		assertNull(run(new ExcelAtomicComponentsScript30(), "Units"));
		assertNull(run(new ExcelDataTypesScript30(), "Atomic Components"));
		assertNull(run(new ExcelCommonsScript30(), "/Pkg"));
		assertNull(run(new ExcelProjectScript30(), "Commons"));
		// Their editors work on the project, which run finds only from the project's nodes.
		assertNull(run(new ExcelUnitsScript30(), "/Pkg"));
		assertNull(run(new ExcelDataTypesScript30(), "/Pkg"));
		assertNull(run(new ExcelAtomicComponentsScript30(), "/Pkg"));
		// A project whose model is 2.0 gives the project script nothing to edit, so it returns
		// null as well.
		project = ModelFolder.open("xmlns:autosar20=\"http://autosar.org/2.0\"", "<autosar20:ARPackage shortName=\"Pkg\"/>");
		assertNull(run(new ExcelProjectScript30(), null));
	}

	@Test
	public void numberThatDoesNotParseStopsTheUpdate() throws Exception {
		// The factor one does not parse, so the update is dropped whole: the rename in A4 does not
		// reach the file either.
		run(new ExcelUnitsScript30(), "Units", edit("E3", "one", "A4", "Kilometre"));
		assertSaved();
	}

	@Test
	public void emptyPackageTakesTheElementOutOfTheModel() throws Exception {
		EObject km = find("/Pkg/Km"), uint8 = find("/Pkg/UInt8");
		// Clearing the package cells of Km (units row 4) and UInt8 (data types row 8) removes both
		// elements from /Pkg.
		run(new ExcelCommonsScript30(), "Commons", edit("D4", "", "D8", ""));
		assertNull(km.eContainer());
		assertNull(uint8.eContainer());
		// /Pkg held eight elements (Length, Meter, Km, UInt8, Flag, Swc, Sensor and If), so two
		// removals leave six.
		assertEquals(6, ((ARPackage) find("/Pkg")).getElements().size());
	}

	@Test
	public void changedKindReplacesTheElement() throws Exception {
		EObject swc = find("/Pkg/Swc"), flag = find("/Pkg/Flag");
		// In the project sheet, row 14 is Swc and row 9 is Flag. Changing a kind in C makes a new
		// object of that kind; Flag as an integer type takes the limits given in E9 and F9.
		run(new ExcelProjectScript30(), null, edit("C14", "ServiceComponentType", "C9", "IntegerType", "E9", "0", "F9", "1"));
		ServiceComponentType service = (ServiceComponentType) find("/Pkg/Swc");
		// The replacement keeps the old uuid and short name, and the new component keeps the
		// ports, In first.
		assertEquals("U1", service.getUuid());
		assertEquals("In", service.getPorts().get(0).getShortName());
		IntegerType integer = (IntegerType) find("/Pkg/Flag");
		assertEquals("U2", integer.getUuid());
		assertEquals("0 1", integer.getLowerLimit().getValue() + " " + integer.getUpperLimit().getValue());
		assertNull(swc.eContainer());
		assertNull(flag.eContainer());
		// The old objects are detached and the new ones take their place, so /Pkg still holds
		// eight elements.
		assertEquals(8, ((ARPackage) find("/Pkg")).getElements().size());
	}

	@Test
	public void atomicComponentsRowsWithAClearedCell() throws Exception {
		// Swc's package and Sensor's type cleared: Swc is left as it is, and Sensor keeps its kind.
		run(new ExcelAtomicComponentsScript30(), "Atomic Components", edit("D3", "", "C6", "", "A6", "Sensor2"));
		// Only the rename of Sensor reaches the file; the cleared cells change nothing.
		assertSaved("shortName=\"Sensor\"", "shortName=\"Sensor2\"");
	}
}
