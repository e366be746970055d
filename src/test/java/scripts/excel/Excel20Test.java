/*
 * Tests the three AUTOSAR 2.0 spreadsheet editors by running each on a selection while ExcelUser
 * plays a scripted user. The user reads cells, types values, sends the update and closes the
 * sheet. A fresh model is written before every test. Each test then checks both the live objects
 * and, through saved, the model file read back from disk, to show that changes were written. The
 * cell addresses follow each editor's layout: one row per variable and runnable pair starting at
 * row 2, or one row per data type or runnable event starting at row 3.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static util.excel.ExcelUser.excel;

import autosar20.swcomponent.datatype.datatypes.IntegerType;
import autosar20.swcomponent.datatype.datatypes.OpaqueType;
import autosar20.swcomponent.datatype.datatypes.RealType;
import autosar20.swcomponent.implementation.InterRunnableVariable;
import autosar20.swcomponent.internalbehavior.InternalBehavior;
import autosar20.swcomponent.internalbehavior.RunnableEntity;
import autosar20.swcomponent.internalbehavior.interrunnablecommunication.CommunicationApproachType;
import autosar20.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar20.swcomponent.internalbehavior.rteevents.TimingEvent;
import autosar20.util.Autosar20Factory;
import autosar20.util.Autosar20Package;

import com.calveria.ab.workspace.ModelResource;
import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.Before;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

/** The AUTOSAR 2.0 Excel editors, run as the host runs them while the test plays the user. */
public class Excel20Test {

	/**
	 * R1 reads V1 and R2 writes V2; V1 has no approach set while V2 is IMPLICIT; T1 starts R1 and
	 * D1 starts R2; the three data types are each of a different kind.
	 */
	private static final String MODEL = "<autosar20:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar20:AtomicSoftwareComponentType' shortName='Swc'>"
			+ "<ports xsi:type='autosar20:RPortPrototype' shortName='In' requiredInterface='/Pkg/Sr'/></elements>"
			+ "<elements xsi:type='autosar20:SenderReceiverInterface' shortName='Sr'><dataElements shortName='Speed'/></elements>"
			+ "<elements xsi:type='autosar20:InternalBehavior' shortName='Ib' component='/Pkg/Swc'>"
			+ "<runnables shortName='R1' symbol='r1' readVariables='/Pkg/Ib/V1'/>"
			+ "<runnables shortName='R2' symbol='r2' writtenVariables='/Pkg/Ib/V2'/>"
			+ "<events xsi:type='autosar20:TimingEvent' shortName='T1' startOnEvent='/Pkg/Ib/R1' period='0.01'/>"
			+ "<events xsi:type='autosar20:DataReceivedEvent' shortName='D1' startOnEvent='/Pkg/Ib/R2'>"
			+ "<data dataElementPrototype='/Pkg/Sr/Speed'/></events>"
			+ "<interRunnableVariables shortName='V1'/><interRunnableVariables shortName='V2' communicationApproach='IMPLICIT'/></elements>"
			+ "<elements xsi:type='autosar20:IntegerType' shortName='Int8'><lowerLimit text='-128'/><upperLimit text='127'/></elements>"
			+ "<elements xsi:type='autosar20:RealType' shortName='Ratio' desc='a ratio'>"
			+ "<lowerLimit intervalType='OPEN' text='-1'/><upperLimit intervalType='OPEN' text='1'/></elements>"
			+ "<elements xsi:type='autosar20:OpaqueType' shortName='Blob' numberOfBits='16'/>"
			+ "</autosar20:ARPackage>";

	private IProject project;

	@Before
	public void model() throws Exception {
		// Runs before each test, so every test starts from the unchanged model; a test that needs
		// other content replaces project afterwards.
		project = ModelFolder.open("xmlns:autosar20='" + Autosar20Package.eNS_URI + "'", MODEL.replace('\'', '"'));
	}

	@SuppressWarnings("unchecked")
	private <T> T find(String path) {
		// The cast is unchecked, so a wrong expected type surfaces only as a ClassCastException
		// where the result is assigned.
		return (T) ProjectFolder.find(project, path);
	}

	/** Runs a script as the host does on a selection while the user does the steps in its window. */
	private Boolean run(IActionScript script, String selection, ExcelUser.Action user) throws Exception {
		// play drives the script and the user's steps together and hands back what the script
		// returns.
		return ExcelUser.play(() -> ScriptRunner.run(script, ScriptRunner.select(project, selection), project), excel(user));
	}

	/** The element at a path in the saved model file, read again. */
	private EObject saved(String path) throws Exception {
		// A new resource set with its own ModelResource reads the file apart from the project's
		// loaded model, so the values come from disk only.
		Resource res = new ModelResource(URI.createFileURI(project.getLocation().append("model.xmi").toOSString()));
		new ResourceSetImpl().getResources().add(res);
		res.load(null);
		// A path with no element gives null here, which the blank-row test relies on.
		return res.getEObject(path);
	}

	@Test
	public void irvEditorWritesAccessesAndApproachBack() throws Exception {
		InterRunnableVariable v1 = find("/Pkg/Ib/V1"), v2 = find("/Pkg/Ib/V2");
		RunnableEntity r1 = find("/Pkg/Ib/R1"), r2 = find("/Pkg/Ib/R2");
		// Columns run component, variable, approach, runnable, read, write, so E is read and F is
		// write.
		assertEquals(Boolean.TRUE, run(new ExcelIrvEditor20(), "/Pkg/Swc", u -> {
			// Rows 2-3: V1 for R1 and R2; rows 4-5: V2 for R1 and R2.
			assertEquals("Swc V1 EXPLICIT R1 YES NO", String.join(" ", u.cell("A2"), u.cell("B2"), u.cell("C2"), u.cell("D2"), u.cell("E2"), u.cell("F2")));
			assertEquals("IMPLICIT R2 NO YES", String.join(" ", u.cell("C4"), u.cell("D5"), u.cell("E5"), u.cell("F5")));
			// E2 NO drops R1 reading V1, F3 YES makes R2 write V1, C4 EXPLICIT changes V2's
			// approach, and E5 YES makes R2 read V2.
			u.type("E2", "NO");
			u.type("F3", "YES");
			u.type("C4", "EXPLICIT");
			u.type("E5", "YES");
			u.update();
			u.close();
		}));
		// R1 no longer reads V1, and R1 never wrote anything, so both lists are empty.
		assertEquals(List.of(), r1.getReadVariables());
		assertEquals(List.of(), r1.getWrittenVariables());
		assertEquals(List.of(v2), r2.getReadVariables());
		// V1 is added after the V2 that R2 already wrote, and the saved file keeps that order.
		assertEquals(List.of(v2, v1), r2.getWrittenVariables());
		// V1 had no approach set and was shown as EXPLICIT; typing nothing in C2 keeps it so.
		assertEquals(CommunicationApproachType.EXPLICIT, v1.getCommunicationApproach());
		assertEquals(CommunicationApproachType.EXPLICIT, v2.getCommunicationApproach());
		RunnableEntity savedR2 = (RunnableEntity) saved("/Pkg/Ib/R2");
		assertEquals(List.of("V2", "V1"), savedR2.getWrittenVariables().stream().map(v -> v.getShortName()).toList());
		assertEquals(CommunicationApproachType.EXPLICIT, ((InterRunnableVariable) saved("/Pkg/Ib/V2")).getCommunicationApproach());
	}

	@Test
	public void dataTypesEditorWritesALimitAndReplacesATypeOfChangedKind() throws Exception {
		RealType ratio = find("/Pkg/Ratio");
		// Columns used: A name, B kind, D lower interval type, E lower limit, G upper limit, H
		// number of bits.
		assertEquals(Boolean.TRUE, run(new ExcelDataTypesEditor20(), "/Pkg", u -> {
			// Row 3: Int8, row 4: Ratio, row 5: Blob.
			assertEquals("Int8 Integer -128 127", String.join(" ", u.cell("A3"), u.cell("B3"), u.cell("E3"), u.cell("G3")));
			assertEquals("Ratio Real OPEN -1 Blob Opaque 16", String.join(" ", u.cell("A4"), u.cell("B4"), u.cell("D4"), u.cell("E4"), u.cell("A5"), u.cell("B5"), u.cell("H5")));
			// G3 only changes the text of Int8's upper limit, while changing B4 from Real to
			// Integer replaces Ratio with a new element of the other kind.
			u.type("G3", "255");
			u.type("B4", "Integer");
			u.update();
			u.close();
		}));
		IntegerType int8 = find("/Pkg/Int8");
		assertEquals("-128", int8.getLowerLimit().getText());
		assertEquals("255", int8.getUpperLimit().getText());
		IntegerType newRatio = find("/Pkg/Ratio");
		// The old RealType is detached, and the new IntegerType keeps its package, its desc and
		// both open limits.
		assertNull(ratio.eContainer());
		assertSame(int8.getARPackage(), newRatio.getARPackage());
		assertEquals("a ratio", newRatio.getDesc());
		assertEquals("OPEN -1 OPEN 1", newRatio.getLowerLimit().getIntervalType() + " " + newRatio.getLowerLimit().getText() + " "
				+ newRatio.getUpperLimit().getIntervalType() + " " + newRatio.getUpperLimit().getText());
		assertEquals(16, (int) ((OpaqueType) find("/Pkg/Blob")).getNumberOfBits());
		// Six elements (Swc, Sr, Ib, Int8, Ratio, Blob) show that the replacement took Ratio's
		// place rather than being added.
		assertEquals(6, int8.getARPackage().getElements().size());
		assertEquals("255", ((IntegerType) saved("/Pkg/Int8")).getUpperLimit().getText());
		assertEquals("IntegerType", saved("/Pkg/Ratio").eClass().getName());
	}

	/**
	 * Its own isActivable offers this editor on no selection, so the test calls run and saves the
	 * models as the host does for an available entry.
	 */
	@Test
	public void runnableEditorWritesAPeriodAndANewEventBack() throws Exception {
		InternalBehavior ib = find("/Pkg/Ib");
		TimingEvent t1 = find("/Pkg/Ib/T1");
		DataReceivedEvent d1 = find("/Pkg/Ib/D1");
		ExcelRunnableEditor20 editor = new ExcelRunnableEditor20();
		ActionScriptContext context = ScriptRunner.select(project, "/Pkg/Ib");
		editor.initialize(context);
		// isActivable refuses this context, yet run still works on it; the explicit save below
		// stands in for what the host does after an available entry.
		assertFalse(editor.isActivable(context));
		assertEquals(Boolean.TRUE, ExcelUser.play(() -> editor.run(context), excel(u -> {
			// Row 3: R1 and its timing event, row 4: R2 and its data received event.
			assertEquals("R1 r1 Timing 0.01", String.join(" ", u.cell("A3"), u.cell("B3"), u.cell("C3"), u.cell("D3")));
			assertEquals("R2 DataReceived Speed", String.join(" ", u.cell("A4"), u.cell("C4"), u.cell("G4")));
			u.type("D3", "0.02");
			// The port is chosen in the sheet for the data element to be found again.
			u.type("F4", "In");
			// A row without a name is one more event of the runnable above.
			u.type("C5", "Timing");
			u.type("D5", "0.1");
			u.update();
			u.close();
		})));
		// Changes are written to the file here, since this test calls run directly rather than
		// through ScriptRunner.
		ProjectFolder.saveChanged(project);
		assertEquals(0.02, t1.getPeriod(), 0);
		assertSame(find("/Pkg/Sr/Speed"), d1.getData().getDataElementPrototype());
		// The third event is the one typed on row 5; because that row has no name it belongs to
		// R2, the runnable of the row above.
		assertEquals(3, ib.getEvents().size());
		TimingEvent added = (TimingEvent) ib.getEvents().get(2);
		assertSame(find("/Pkg/Ib/R2"), added.getStartOnEvent());
		assertEquals(0.1, added.getPeriod(), 0);
		assertEquals("r1", ((RunnableEntity) find("/Pkg/Ib/R1")).getSymbol());
		// The new event's name is chosen by the editor, so it is looked up by the name it got.
		assertEquals(0.1, ((TimingEvent) saved("/Pkg/Ib/" + added.getShortName())).getPeriod(), 0);
	}

	/**
	 * The editors are run on selections other than their usual ones here, then isActivable is
	 * checked against selections each one refuses.
	 */
	@Test
	public void unparsedLimitsAndSizesUnknownPortsAndOtherSelections() throws Exception {
		// A limit is kept as the text typed; a size that does not parse is stored as 0.
		assertEquals(Boolean.TRUE, run(new ExcelDataTypesEditor20(), "/Pkg/Int8", u -> {
			// E3 is Int8's lower limit and H5 is Blob's number of bits.
			u.type("E3", "minus one");
			u.type("H5", "x");
			u.update();
			u.close();
		}));
		assertEquals("minus one", ((IntegerType) find("/Pkg/Int8")).getLowerLimit().getText());
		assertEquals(0, (int) ((OpaqueType) find("/Pkg/Blob")).getNumberOfBits());

		// A port the component does not have leaves the event without data element; a period that
		// does not parse is taken as 0.
		ExcelRunnableEditor20 editor = new ExcelRunnableEditor20();
		// The runnable editor is run straight on the component, bypassing isActivable.
		ExcelUser.play(() -> editor.run(ScriptRunner.select(project, "/Pkg/Swc")), excel(u -> {
			// D3 is T1's period and F4 is D1's port.
			u.type("D3", "soon");
			u.type("F4", "Nope");
			u.update();
			u.close();
		}));
		assertNull(((DataReceivedEvent) find("/Pkg/Ib/D1")).getData().getDataElementPrototype());
		assertEquals(0, ((TimingEvent) find("/Pkg/Ib/T1")).getPeriod(), 0);

		IActionScript[] scripts = { new ExcelIrvEditor20(), new ExcelDataTypesEditor20(), new ExcelRunnableEditor20() };
		// refused[i] lists the selections scripts[i] must refuse; null means no selection, and
		// Types is a path not in the model.
		String[][] refused = { { "/Pkg", "/Pkg/Int8", "/Pkg/Ib/R1", null }, { "/Pkg/Swc", "/Pkg/Ib", null, "Types" },
				{ "/Pkg/Swc", "/Pkg/Ib", "/Pkg", null } };
		for (int i = 0; i < scripts.length; i++) {
			for (String selection : refused[i]) {
				// The message names the script and the selection, so a failure shows which pair
				// was accepted.
				assertFalse(scripts[i] + " on " + selection, scripts[i].isActivable(ScriptRunner.select(project, selection)));
			}
		}
	}

	/** The row of a runnable without event ends after its symbol; the rows below it are still read. */
	@Test
	public void runnableEditorReadsTheRowsBelowARunnableWithoutEvent() throws Exception {
		// Idle has no events and is put first, so its row comes before R1's and could push later
		// rows out of line if misread.
		RunnableEntity idle = Autosar20Factory.eINSTANCE.createRunnableEntity();
		idle.setShortName("Idle");
		idle.setSymbol("idle");
		this.<InternalBehavior>find("/Pkg/Ib").getRunnables().add(0, idle);
		ExcelRunnableEditor20 editor = new ExcelRunnableEditor20();
		ExcelUser.play(() -> editor.run(ScriptRunner.select(project, "/Pkg/Swc")), excel(u -> {
			// Idle fills row 3 alone and R1 with its timing event follows on row 4.
			assertEquals("Idle idle R1 Timing", String.join(" ", u.cell("A3"), u.cell("B3"), u.cell("A4"), u.cell("C4")));
			u.type("D4", "0.02");
			u.update();
			u.close();
		}));
		// T1 got the period typed in D4, so the row after the eventless runnable was matched to
		// R1's event.
		assertEquals(0.02, this.<TimingEvent>find("/Pkg/Ib/T1").getPeriod(), 0);
	}

	@Test
	public void irvEditorKeepsTheRowsAfterAClearedWriteCellInPlace() throws Exception {
		InterRunnableVariable v1 = find("/Pkg/Ib/V1"), v2 = find("/Pkg/Ib/V2");
		RunnableEntity r1 = find("/Pkg/Ib/R1"), r2 = find("/Pkg/Ib/R2");
		// F2 is the write cell of V1 and R1; clearing it must read as NO and leave the rows below
		// it aligned.
		run(new ExcelIrvEditor20(), "/Pkg/Ib", u -> {
			u.type("F2", "");
			u.type("E5", "YES");
			u.update();
			u.close();
		});
		// R1 still reads V1 and writes nothing, and E5 still reaches the V2 and R2 row, so R2 now
		// reads V2.
		assertEquals(List.of(v1), r1.getReadVariables());
		assertEquals(List.of(v2), r2.getReadVariables());
		assertEquals(List.of(v2), r2.getWrittenVariables());
	}

	@Test
	public void dataTypesEditorReadsBlankCellsAsEmptyAndAddsAMissingLimit() throws Exception {
		// Count has only an upper limit and Gain has no limits, so typing a limit must create the
		// missing one.
		project = ModelFolder.open("xmlns:autosar20='" + Autosar20Package.eNS_URI + "'", ("<autosar20:ARPackage shortName='Pkg'>"
				+ "<elements xsi:type='autosar20:IntegerType' shortName='Count'><upperLimit text='100'/></elements>"
				+ "<elements xsi:type='autosar20:RealType' shortName='Gain'/></autosar20:ARPackage>").replace('\'', '"'));
		assertEquals(Boolean.TRUE, run(new ExcelDataTypesEditor20(), "/Pkg", u -> {
			// E3 adds a lower limit of 0 to Count (row 3) and G4 adds an upper limit of 2.5 to
			// Gain (row 4).
			u.type("E3", "0");
			u.type("G4", "2.5");
			// Row 5 has only a name; the new rows below leave their last cells blank.
			u.type("A5", "Pending");
			u.type("A6", "Letter");
			u.type("B6", "Char");
			u.type("A7", "Level");
			u.type("B7", "Integer");
			u.type("A8", "Extra");
			u.type("B8", "Boolean");
			u.update();
			u.close();
		}));
		assertEquals("0 100", ((IntegerType) saved("/Pkg/Count")).getLowerLimit().getText() + " " + ((IntegerType) saved("/Pkg/Count")).getUpperLimit().getText());
		assertEquals("2.5", ((RealType) saved("/Pkg/Gain")).getUpperLimit().getText());
		// Gain's lower cell was left blank, so no lower limit is created for it.
		assertNull(((RealType) saved("/Pkg/Gain")).getLowerLimit());
		// The kind typed in column B picks the class of the new element: Char, Integer and Boolean
		// give CharType, IntegerType and BooleanType.
		assertEquals(List.of("CharType", "IntegerType", "BooleanType"), List.of(saved("/Pkg/Letter").eClass().getName(),
				saved("/Pkg/Level").eClass().getName(), saved("/Pkg/Extra").eClass().getName()));
		// Pending has a name but no kind, so no element is created for it.
		assertNull(saved("/Pkg/Pending"));
	}
}
