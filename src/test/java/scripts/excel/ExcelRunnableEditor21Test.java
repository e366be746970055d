/*
 * Runs ExcelRunnableEditor21 on the component type, composition or internal behavior a test
 * selects, and checks the runnable sheet and the events it writes. The sheet has one row per
 * event, or per runnable without one. Continuation rows for further events leave the runnable
 * cells empty. The tests read column A for the component, B and C for runnable name and symbol, D
 * for event kind, E for period, G and H for port and data element, and L for mode activation. Each
 * test opens its own project and, after the update, calls ModelFolder.reopen so the assertions
 * look at what was saved.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static util.excel.ExcelUser.excel;

import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.rteevents.DataReceivedEvent;
import autosar21.swcomponent.internalbehavior.rteevents.ModeSwitchEvent;
import autosar21.swcomponent.internalbehavior.rteevents.TimingEvent;
import autosar21.swcomponent.modedeclaration.ModeActivationKind;
import autosar21.util.Autosar21Package;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

/** The 2.1 runnables editor, run as the host runs it, the user editing its sheet. */
public class ExcelRunnableEditor21Test {

	/** Sheet row 3: Run1 and its timing event T1; row 4: Run2, without event; row 5: Run3 and M1, a mode switch event without its mode; row 6: Run3's timing event T2. Top uses Swc. */
	private static final String MODEL = "<autosar21:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar21:SenderReceiverInterface' shortName='Sr'><dataElements shortName='Speed'/></elements>"
			+ "<elements xsi:type='autosar21:AtomicSoftwareComponentType' shortName='Swc'>"
			+ "<ports xsi:type='autosar21:RPortPrototype' shortName='In' requiredInterface='/Pkg/Sr'/></elements>"
			+ "<elements xsi:type='autosar21:CompositionType' shortName='Top'><components shortName='swc' type='/Pkg/Swc'/></elements>"
			+ "<elements xsi:type='autosar21:InternalBehavior' shortName='Ib' component='/Pkg/Swc'>"
			+ "<events xsi:type='autosar21:TimingEvent' shortName='T1' startOnEvent='/Pkg/Ib/Run1' period='0.01'/>"
			+ "<events xsi:type='autosar21:ModeSwitchEvent' shortName='M1' startOnEvent='/Pkg/Ib/Run3' activation='ENTRY'/>"
			+ "<events xsi:type='autosar21:TimingEvent' shortName='T2' startOnEvent='/Pkg/Ib/Run3' period='0.5'/>"
			+ "<runnables shortName='Run1' symbol='run1'/><runnables shortName='Run2' symbol='run2'/><runnables shortName='Run3' symbol='run3'/></elements>"
			+ "</autosar21:ARPackage>";

	/**
	 * Set by each test, as there is no shared setup.
	 */
	private IProject project;

	private Boolean run(String selection, ExcelUser.Step... steps) throws Exception {
		return ExcelUser.play(() -> ScriptRunner.run(new ExcelRunnableEditor21(), ScriptRunner.select(project, selection), project), steps);
	}

	/**
	 * Unchecked cast to whatever EObject type the caller assigns to; a wrong type fails with
	 * ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	private <T extends EObject> T find(String path) {
		return (T) ProjectFolder.find(project, path);
	}

	@Test
	public void updateWritesPeriodsAndNewEvents() throws Exception {
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Swc", excel(u -> {
			assertEquals(List.of("Swc", "Run1", "run1", "Timing", "0.01"), List.of(u.cell("A3"), u.cell("B3"), u.cell("C3"), u.cell("D3"), u.cell("E3")));
			// Run2 has no event, so its kind cell is empty. Row 6 continues Run3 with T2 and
			// leaves the runnable cells blank.
			assertEquals(List.of("Run2", ""), List.of(u.cell("B4"), u.cell("D4")));
			assertEquals(List.of("", "", "Timing", "0.5"), List.of(u.cell("B6"), u.cell("C6"), u.cell("D6"), u.cell("E6")));
			u.type("E3", "0.02");
			// Choosing a kind on Run2's row adds a new event started by Run2, with port and data
			// element taken by name from G4 and H4.
			u.type("D4", "DataReceived");
			u.type("G4", "In");
			u.type("H4", "Speed");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		InternalBehavior ib = find("/Pkg/Ib");
		// Ib had three events and one is added; the expected name dre4 matches the count once the
		// new event is in.
		assertEquals(4, ib.getEvents().size());
		assertEquals(0.02, this.<TimingEvent>find("/Pkg/Ib/T1").getPeriod(), 0);
		DataReceivedEvent dre = find("/Pkg/Ib/dre4");
		assertSame(ib.getRunnables().get(1), dre.getStartOnEvent());
		assertSame(find("/Pkg/Swc/In"), dre.getData().getRPortPrototype());
		assertSame(find("/Pkg/Sr/Speed"), dre.getData().getDataElementPrototype());
		// Run1 and Run2 keep their names and symbols, showing the new event did not shift rows
		// onto other runnables.
		assertEquals(List.of("Run1", "run1", "Run2", "run2"), List.of(ib.getRunnables().get(0).getShortName(),
				ib.getRunnables().get(0).getSymbol(), ib.getRunnables().get(1).getShortName(), ib.getRunnables().get(1).getSymbol()));
	}

	@Test
	public void valuesThatDoNotParseUnknownNamesAndSelectionsTheEditorRefuses() throws Exception {
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Top", excel(u -> {
			assertEquals("COMPOSITION : Top", u.cell("A2"));
			// A period that does not parse ends as 0.0.
			u.type("E3", "fast");
			// An unknown data element of a known port, then, below the rows with port lists, an unknown port.
			u.type("D4", "DataReceived");
			u.type("G4", "In");
			u.type("H4", "Speedy");
			u.type("D7", "DataReceived");
			u.type("G7", "Inn");
			u.type("H7", "Speed");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		assertEquals(0.0, this.<TimingEvent>find("/Pkg/Ib/T1").getPeriod(), 0);
		DataReceivedEvent known = find("/Pkg/Ib/dre4"), unknown = find("/Pkg/Ib/dre5");
		assertSame(find("/Pkg/Swc/In"), known.getData().getRPortPrototype());
		// The known port In is set, while the unknown element Speedy leaves the element reference
		// null.
		assertNull(known.getData().getDataElementPrototype());
		assertNull(unknown.getData().getRPortPrototype());
		assertNull(unknown.getData().getDataElementPrototype());
		// Row 7, past the last listed row, still belongs to Run3, the last runnable above it.
		assertSame(find("/Pkg/Ib/Run3"), unknown.getStartOnEvent());
		// A runnable, a package and no selection at all are each refused with null.
		assertNull(run("/Pkg/Ib/Run1"));
		assertNull(run("/Pkg"));
		assertNull(run(null));
	}

	@Test
	public void aModeSwitchEventWithoutModeGetsOne() throws Exception {
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Ib", excel(u -> {
			// M1 has no mode, so its port and activation cells start empty.
			assertEquals(List.of("Run3", "ModeSwitch", "", ""), List.of(u.cell("B5"), u.cell("D5"), u.cell("G5"), u.cell("L5")));
			u.type("G5", "In");
			u.type("L5", "EXIT");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		ModeSwitchEvent m1 = find("/Pkg/Ib/M1");
		// Typing a port gives M1 a mode reference to port In, and L5 sets its activation to EXIT.
		assertSame(find("/Pkg/Swc/In"), m1.getMode().getRPortPrototype());
		assertEquals(ModeActivationKind.EXIT, m1.getActivation());
	}

	/** In a composition whose components both have a port In, a row takes the port of its own runnable's component. */
	@Test
	public void aRowTakesThePortOfItsOwnComponent() throws Exception {
		// Swc2 also has a port named In, with Run4 in Ib2. Both lists Swc's runnables on rows 3 to
		// 6 and Run4 on row 7.
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace("</autosar21:ARPackage>",
				"<elements xsi:type='autosar21:AtomicSoftwareComponentType' shortName='Swc2'><ports xsi:type='autosar21:RPortPrototype' shortName='In' requiredInterface='/Pkg/Sr'/></elements>"
				+ "<elements xsi:type='autosar21:InternalBehavior' shortName='Ib2' component='/Pkg/Swc2'><runnables shortName='Run4' symbol='run4'/></elements>"
				+ "<elements xsi:type='autosar21:CompositionType' shortName='Both'><components shortName='a' type='/Pkg/Swc'/><components shortName='b' type='/Pkg/Swc2'/></elements>"
				+ "</autosar21:ARPackage>").replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Both", excel(u -> {
			assertEquals(List.of("Run2", "Run4"), List.of(u.cell("B4"), u.cell("B7")));
			u.type("D4", "DataReceived");
			u.type("G4", "In");
			u.type("H4", "Speed");
			u.update();
			u.close();
		})));
		project = ModelFolder.reopen(project);
		// Ib held T1, M1 and T2, so the event added for Run2 is at index 3.
		DataReceivedEvent dre = (DataReceivedEvent) this.<InternalBehavior>find("/Pkg/Ib").getEvents().get(3);
		assertSame(find("/Pkg/Swc/In"), dre.getData().getRPortPrototype());
	}
}
