package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static util.excel.ExcelUser.excel;

import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.swcomponent.datatype.computationmethod.CompuMethod;
import autosar21.swcomponent.datatype.computationmethod.CompuScale;
import autosar21.swcomponent.datatype.computationmethod.CompuScaleRationalFormula;
import autosar21.swcomponent.datatype.computationmethod.CompuScales;
import autosar21.swcomponent.datatype.datatypes.CharType;
import autosar21.swcomponent.datatype.datatypes.IntegerType;
import autosar21.swcomponent.datatype.datatypes.OpaqueType;
import autosar21.swcomponent.datatype.datatypes.RealType;
import autosar21.swcomponent.datatype.units.Unit;
import autosar21.util.Autosar21Package;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

/** The 2.1 data types editor, run as the host runs it, the user editing its sheet. */
public class ExcelDataTypesEditor21Test {

	/** Sheet rows 3 to 5: Speed (integer 0..255 in Kmh), Flag (boolean), Raw (opaque, 8 bits). */
	private static final String MODEL = "<autosar21:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar21:IntegerType' shortName='Speed'><swDataDefProps unit='/Pkg/Kmh'/>"
			+ "<lowerLimit intervalType='CLOSED' value='0'/><upperLimit intervalType='OPEN' value='255'/></elements>"
			+ "<elements xsi:type='autosar21:BooleanType' shortName='Flag' desc='D' uuid='U'><extensions key='k' value='v'/></elements>"
			+ "<elements xsi:type='autosar21:OpaqueType' shortName='Raw' numberOfBits='8'/>"
			+ "<elements xsi:type='autosar21:Unit' shortName='Kmh'/></autosar21:ARPackage>";

	/**
	 * Set by each test before run or find is called; it is reassigned after ModelFolder.reopen, so
	 * later lookups go to the reopened project.
	 */
	private IProject project;

	/**
	 * Builds a new editor on every call and selects the given path in the current project; the
	 * steps then play against whatever the editor opens.
	 */
	private Boolean run(String selection, ExcelUser.Step... steps) throws Exception {
		return ExcelUser.play(() -> ScriptRunner.run(new ExcelDataTypesEditor21(), ScriptRunner.select(project, selection), project), steps);
	}

	/**
	 * The cast is unchecked, so the caller's declared type chooses T and a wrong type fails at the
	 * assignment. A path with no element yields null, as the Pending check shows.
	 */
	@SuppressWarnings("unchecked")
	private <T extends EObject> T find(String path) {
		return (T) ProjectFolder.find(project, path);
	}

	@Test
	public void updateWritesLimitsKindsUnitsAndComputationMethods() throws Exception {
		// The model is written with single quotes for readability and switched to double quotes
		// before the XML is written; the namespace declaration binds the autosar21 prefix to the
		// package's URI.
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Speed", excel(u -> {
			assertEquals(List.of("Speed", "Integer", "CLOSED", "0", "OPEN", "255", "Kmh"),
					List.of(u.cell("A3"), u.cell("B3"), u.cell("D3"), u.cell("E3"), u.cell("F3"), u.cell("G3"), u.cell("I3")));
			assertEquals("Boolean", u.cell("B4"));
			// Only the upper value changes; the OPEN interval type in F3 is left as read, and the
			// checks below show that it survives.
			u.type("G3", "200");
			u.type("I3", "Mph");
			// J and K become the numerator coefficients, and L and M the physical range, of one
			// linear scale.
			u.type("J3", "0.5");
			u.type("K3", "10");
			u.type("L3", "-10");
			u.type("M3", "117.5");
			// Changing B4 from Boolean to Char changes Flag's kind, and C4 gives the new type its
			// encoding.
			u.type("B4", "Char");
			u.type("C4", "UTF-8");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		ARPackage pkg = find("/Pkg");
		IntegerType speed = find("/Pkg/Speed");
		assertEquals(List.of("0", "200"), List.of(speed.getLowerLimit().getValue(), speed.getUpperLimit().getValue()));
		assertEquals("OPEN", speed.getUpperLimit().getIntervalType().getLiteral());
		Unit mph = find("/Pkg/Mph");
		// The unit typed in I3 does not replace Speed's own unit. Instead it becomes a new element
		// Mph and the unit of a new computation method, named cm plus the type's short name, which
		// the type then references.
		CompuMethod cm = find("/Pkg/cmSpeed");
		assertSame(cm, speed.getSwDataDefProps().getCompuMethod());
		assertSame(find("/Pkg/Kmh"), speed.getSwDataDefProps().getUnit());
		assertSame(mph, cm.getUnit());
		assertEquals("LINEAR", cm.getCategory());
		// The method's physical-to-internal conversion holds CompuScales, and the single edited
		// row becomes its first scale.
		CompuScale scale = ((CompuScales) cm.getCompuPhysToInternal().getCompuContentType()).getCompuScales().get(0);
		assertEquals(List.of("-10", "117.5"), List.of(scale.getLowerLimit().getText(), scale.getUpperLimit().getText()));
		CompuScaleRationalFormula formula = (CompuScaleRationalFormula) scale.getCompuScaleContentsType();
		// K3 comes first and J3 second in the numerator, 10 then 0.5, over a denominator of 1.
		assertEquals(List.of("10", "0.5"), formula.getCompuRationalCoeffs().getCompuNumerator().getVs());
		assertEquals(List.of("1"), formula.getCompuRationalCoeffs().getCompuDenominator().getVs());
		CharType flag = find("/Pkg/Flag");
		// The kind change yields a new CharType, yet Flag's description, uuid and extensions carry
		// over.
		assertEquals(List.of("UTF-8", "D", "U", "v"), List.of(flag.getEncoding(), flag.getDesc(), flag.getUuid(), flag.getExtensions().get("k")));
		// Order after the update: Speed, Raw and Kmh keep their places, the new Mph and cmSpeed
		// are appended, and Flag, rebuilt as a CharType, comes last.
		assertEquals(List.of("Speed", "Raw", "Kmh", "Mph", "cmSpeed", "Flag"), pkg.getElements().stream().map(e -> e.getShortName()).toList());
		// Raw was not edited, so its bit count stays 8.
		assertEquals(Integer.valueOf(8), this.<OpaqueType>find("/Pkg/Raw").getNumberOfBits());
	}

	@Test
	public void realTypeWithoutDataDefPropsGetsThemWithItsUnitAndComputationMethod() throws Exception {
		// WheelTorque has limits but no swDataDefProps element at all.
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", ("<autosar21:ARPackage shortName='Pkg'>"
				+ "<elements xsi:type='autosar21:RealType' shortName='WheelTorque'><lowerLimit intervalType='CLOSED' value='-500'/>"
				+ "<upperLimit intervalType='CLOSED' value='500'/></elements></autosar21:ARPackage>").replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/WheelTorque", excel(u -> {
			assertEquals("WheelTorque Real", u.cell("A3") + " " + u.cell("B3"));
			u.type("I3", "Nm");
			u.type("J3", "0.5");
			u.type("K3", "0");
			u.type("L3", "-500");
			u.type("M3", "500");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		// getSwDataDefProps is non-null now, because the editor created the props to hold the new
		// computation method.
		CompuMethod cm = this.<RealType>find("/Pkg/WheelTorque").getSwDataDefProps().getCompuMethod();
		assertSame(find("/Pkg/cmWheelTorque"), cm);
		assertSame(find("/Pkg/Nm"), cm.getUnit());
	}

	@Test
	public void valuesThatDoNotParseAndSelectionsTheEditorRefuses() throws Exception {
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
		// Selecting the package shows every type in it, so rows 3 to 5 are Speed, Flag and Raw, as
		// in the first test.
		assertEquals(Boolean.TRUE, run("/Pkg", excel(u -> {
			// Without a physical range that parses, no computation method: the new unit goes on the type.
			u.type("I3", "Mph");
			// M3 does not parse as a number, so there is no physical range.
			u.type("M3", "fast");
			// H5 is Raw's bit count; text that is not a number ends up as 0, as checked below.
			u.type("H5", "eight");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		IntegerType speed = find("/Pkg/Speed");
		assertSame(find("/Pkg/Mph"), speed.getSwDataDefProps().getUnit());
		assertNull(speed.getSwDataDefProps().getCompuMethod());
		assertEquals(Integer.valueOf(0), this.<OpaqueType>find("/Pkg/Raw").getNumberOfBits());
		// Five elements: the original four plus Mph, with no computation method added.
		assertEquals(5, this.<ARPackage>find("/Pkg").getElements().size());
		// A unit, a name that is not a path, and no selection at all are each refused with null,
		// without any steps.
		assertNull(run("/Pkg/Kmh"));
		assertNull(run("Types"));
		assertNull(run(null));
	}

	@Test
	public void blankCellsReadAsEmptyAndTypesWithoutLimitsOrDataDefPropsTakeTheirCells() throws Exception {
		// Count has an upper limit with no interval type and no lower limit; Gain has neither
		// limits nor swDataDefProps.
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", ("<autosar21:ARPackage shortName='Pkg'>"
				+ "<elements xsi:type='autosar21:IntegerType' shortName='Count'><upperLimit value='100'/></elements>"
				+ "<elements xsi:type='autosar21:RealType' shortName='Gain'/></autosar21:ARPackage>").replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg", excel(u -> {
			// Typing a lower value where Count had none creates the lower limit.
			u.type("E3", "0");
			// Rows 3 and 4 are Count and Gain, and both get the same unit and scaling.
			for (int row = 3; row <= 4; row++) {
				u.type("I" + row, "Nm");
				u.type("J" + row, "0.5");
				u.type("K" + row, "0");
				u.type("L" + row, "0");
				u.type("M" + row, "50");
			}
			// Row 5 has only a name; the new rows below leave their last cells blank.
			u.type("A5", "Pending");
			// A row with a name and a kind becomes a new element of that kind, and its later
			// cells, left blank, read as empty.
			u.type("A6", "Letter");
			u.type("B6", "Char");
			u.type("A7", "Level");
			u.type("B7", "Integer");
			u.type("A8", "Extra");
			u.type("B8", "Boolean");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		IntegerType count = find("/Pkg/Count");
		assertEquals("0 100", count.getLowerLimit().getValue() + " " + count.getUpperLimit().getValue());
		assertSame(find("/Pkg/cmCount"), count.getSwDataDefProps().getCompuMethod());
		RealType gain = find("/Pkg/Gain");
		assertSame(find("/Pkg/cmGain"), gain.getSwDataDefProps().getCompuMethod());
		// Gain's limit cells were left blank, so no limit is created for it.
		assertNull(gain.getLowerLimit());
		assertEquals(List.of("CharType", "IntegerType", "BooleanType"), List.of(find("/Pkg/Letter").eClass().getName(),
				find("/Pkg/Level").eClass().getName(), find("/Pkg/Extra").eClass().getName()));
		// Pending had a name but no kind, so no element was made.
		assertNull(find("/Pkg/Pending"));
	}
}
