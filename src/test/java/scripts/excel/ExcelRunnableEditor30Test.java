/*
 * Runs ExcelRunnableEditor30 on a 3.x model where one runnable has an event of every kind, and
 * checks both the sheet it shows and the model it writes. The @Before method opens the model into
 * project. open() can build a second, independent copy from the same text, which one test edits by
 * hand into the expected result and compares with the saved file. The sheet has a row for each
 * event, continuation rows leave the runnable cells empty, and rows typed below the last one go to
 * the last runnable listed. Most tests read results from project in memory; the first reloads the
 * saved file itself.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static util.excel.ExcelUser.excel;

import autosar3x.swcomponent.swcinternalbehavior.InternalBehavior;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.DataReceivedEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.RTEEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.TimingEvent;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.instanceref.DataReceivedEventData;
import autosar3x.util.Autosar3xFactory;
import autosar3x.util.Autosar3xPackage;

import com.calveria.ab.workspace.ModelResource;
import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Before;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

public class ExcelRunnableEditor30Test {

	/**
	 * Swc has ports on a sender-receiver interface (In, Out) and on a client-server one (Client,
	 * Server). Its runnable Run1 is triggered by one event of each kind, Run2 by the timing event T2.
	 * Top holds Inner (a prototype of Swc2, whose runnable R3 has the timing event T3) and Swc.
	 */
	private static final String MODEL = "<autosar3x:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar3x:SenderReceiverInterface' shortName='SrIf'><dataElements shortName='Speed'/>"
			+ "<dataElements shortName='Torque'/><modeGroups shortName='Mg' type='/Pkg/Modes'/></elements>"
			+ "<elements xsi:type='autosar3x:ClientServerInterface' shortName='CsIf'><operations shortName='Get'/><operations shortName='Set'/></elements>"
			+ "<elements xsi:type='autosar3x:ModeDeclarationGroup' shortName='Modes'><modeDeclarations shortName='On'/><modeDeclarations shortName='Off'/></elements>"
			+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Swc'>"
			+ "<ports xsi:type='autosar3x:RPortPrototype' shortName='In' requiredInterface='/Pkg/SrIf'/>"
			+ "<ports xsi:type='autosar3x:PPortPrototype' shortName='Out' providedInterface='/Pkg/SrIf'/>"
			+ "<ports xsi:type='autosar3x:RPortPrototype' shortName='Client' requiredInterface='/Pkg/CsIf'/>"
			+ "<ports xsi:type='autosar3x:PPortPrototype' shortName='Server' providedInterface='/Pkg/CsIf'/></elements>"
			+ "<elements xsi:type='autosar3x:InternalBehavior' shortName='Ib' component='/Pkg/Swc'>"
			+ "<runnables shortName='Run1' symbol='run1'>"
			+ "<dataSendPoints shortName='Dsp'><dataElement dataElementPrototype='/Pkg/SrIf/Speed' pPortPrototype='/Pkg/Swc/Out'/></dataSendPoints>"
			+ "<serverCallPoints xsi:type='autosar3x:AsynchronousServerCallPoint' shortName='Call'>"
			+ "<operations operationPrototype='/Pkg/CsIf/Get' rPortPrototype='/Pkg/Swc/Client'/></serverCallPoints>"
			+ "<modeSwitchPoints shortName='Msp'><modeGroup modeDeclarationGroupPrototype='/Pkg/SrIf/Mg' pPortPrototype='/Pkg/Swc/Out'/></modeSwitchPoints>"
			+ "</runnables><runnables shortName='Run2' symbol='run2'/>"
			+ "<events xsi:type='autosar3x:TimingEvent' shortName='T1' startOnEvent='/Pkg/Ib/Run1' period='0.01'/>"
			+ "<events xsi:type='autosar3x:DataReceivedEvent' shortName='Dr' startOnEvent='/Pkg/Ib/Run1'>"
			+ "<data dataElementPrototype='/Pkg/SrIf/Speed' rPortPrototype='/Pkg/Swc/In'/></events>"
			+ "<events xsi:type='autosar3x:DataReceiveErrorEvent' shortName='Dre' startOnEvent='/Pkg/Ib/Run1'>"
			+ "<data dataElementPrototype='/Pkg/SrIf/Torque' rPortPrototype='/Pkg/Swc/In'/></events>"
			+ "<events xsi:type='autosar3x:DataSendCompletedEvent' shortName='Dsc' startOnEvent='/Pkg/Ib/Run1' eventSource='/Pkg/Ib/Run1/Dsp'/>"
			+ "<events xsi:type='autosar3x:ModeSwitchEvent' shortName='Ms' startOnEvent='/Pkg/Ib/Run1' activation='EXIT'>"
			+ "<mode modeDeclaration='/Pkg/Modes/On' modeDeclarationGroupPrototype='/Pkg/SrIf/Mg' rPortPrototype='/Pkg/Swc/In'/></events>"
			+ "<events xsi:type='autosar3x:ModeSwitchedAckEvent' shortName='Msa' startOnEvent='/Pkg/Ib/Run1' eventSource='/Pkg/Ib/Run1/Msp'/>"
			+ "<events xsi:type='autosar3x:AsynchronousServerCallReturnsEvent' shortName='Ascr' startOnEvent='/Pkg/Ib/Run1' eventSource='/Pkg/Ib/Run1/Call'/>"
			+ "<events xsi:type='autosar3x:OperationInvokedEvent' shortName='Oi' startOnEvent='/Pkg/Ib/Run1'>"
			+ "<operation operationPrototype='/Pkg/CsIf/Get' pPortPrototype='/Pkg/Swc/Server'/></events>"
			+ "<events xsi:type='autosar3x:TimingEvent' shortName='T2' startOnEvent='/Pkg/Ib/Run2' period='0.1'/></elements>"
			+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Swc2'/>"
			+ "<elements xsi:type='autosar3x:InternalBehavior' shortName='Ib2' component='/Pkg/Swc2'><runnables shortName='R3'/>"
			+ "<events xsi:type='autosar3x:TimingEvent' shortName='T3' startOnEvent='/Pkg/Ib2/R3' period='1.0'/></elements>"
			+ "<elements xsi:type='autosar3x:CompositionType' shortName='Inner'><components shortName='c2' type='/Pkg/Swc2'/></elements>"
			+ "<elements xsi:type='autosar3x:CompositionType' shortName='Top'><components shortName='inner' type='/Pkg/Inner'/>"
			+ "<components shortName='c1' type='/Pkg/Swc'/></elements></autosar3x:ARPackage>";

	/**
	 * Replaced by tests that need a smaller or different model.
	 */
	private IProject project;

	@Before
	public void model() throws Exception {
		project = open();
	}

	/**
	 * Each call loads the same text into a new project, so the returned model shares no objects
	 * with project.
	 */
	private static IProject open() throws Exception {
		return ModelFolder.open("xmlns:autosar3x=\"" + Autosar3xPackage.eNS_URI + "\"", MODEL.replace('\'', '"'));
	}

	/**
	 * Takes the project to search, so the same helper serves the expected copy; the unchecked cast
	 * fits the caller's type.
	 */
	@SuppressWarnings("unchecked")
	private <T> T find(IProject in, String path) {
		return (T) ProjectFolder.find(in, path);
	}

	private Boolean run(String selection, ExcelUser.Step... steps) throws Exception {
		return ExcelUser.play(() -> ScriptRunner.run(new ExcelRunnableEditor30(), ScriptRunner.select(project, selection), project), steps);
	}

	@Test
	public void editedPeriodAndNewEventAreSaved() throws Exception {
		assertEquals(Boolean.TRUE, run("/Pkg/Swc", excel(x -> {
			// Run1's eight events take rows 3 to 10, T1 first, and Run2's T2 is on row 11. Row 12
			// is therefore the first free row and belongs to Run2.
			assertEquals("SWC: Run1", x.cell("A2"));
			assertEquals("Run1 run1 Timing 0.01", x.cell("B3") + " " + x.cell("C3") + " " + x.cell("D3") + " " + x.cell("E3"));
			// Continuation rows leave C empty; the received data is shown as port in G and element
			// in H.
			assertEquals(" DataReceived In Speed", x.cell("C4") + " " + x.cell("D4") + " " + x.cell("G4") + " " + x.cell("H4"));
			// A mode switch event shows its port in G, mode group in J, mode in K and activation
			// in L.
			assertEquals("ModeSwitch In Mg On EXIT", x.cell("D7") + " " + x.cell("G7") + " " + x.cell("J7") + " " + x.cell("K7") + " " + x.cell("L7"));
			assertEquals("AsynchronousServerCallReturns Client Get", x.cell("D9") + " " + x.cell("G9") + " " + x.cell("I9"));
			assertEquals("Run2 Timing 0.1", x.cell("B11") + " " + x.cell("D11") + " " + x.cell("E11"));
			// F12 offers the P-port names in the list shown, and K7 offers the modes of the group
			// in declaration order.
			assertEquals("Out;Server;Out;Server;", x.format("F12", "Validation"));
			assertEquals("On;Off;", x.format("K7", "Validation"));
			x.type("E3", "0.02");
			x.type("D12", "DataReceived");
			x.type("G12", "In");
			x.type("H12", "Torque");
			x.update();
			// After the update, the data element choices on row 12 follow its port In, whose
			// interface holds Speed and Torque.
			assertEquals("Speed;Torque;", x.format("H12", "Validation"));
			x.close();
		})));
		// The saved file holds the model as it was, with exactly these two changes.
		IProject expected = open();
		((TimingEvent) find(expected, "/Pkg/Ib/T1")).setPeriod(0.02);
		// The added event is expected as dre10, since Ib had nine events before. It is started by
		// Run2 and reads Torque through port In.
		DataReceivedEvent added = Autosar3xFactory.eINSTANCE.createDataReceivedEvent();
		added.setShortName("dre10");
		added.setStartOnEvent(find(expected, "/Pkg/Ib/Run2"));
		added.setInternalBehavior(find(expected, "/Pkg/Ib"));
		DataReceivedEventData data = Autosar3xFactory.eINSTANCE.createDataReceivedEventData();
		data.setRPortPrototype(find(expected, "/Pkg/Swc/In"));
		data.setDataElementPrototype(find(expected, "/Pkg/SrIf/Torque"));
		added.setData(data);
		// The saved file is loaded into a new resource in a resource set of its own, apart from
		// the project's, so the comparison sees the file rather than the edited objects.
		Resource saved = new ModelResource(ProjectFolder.getResourceSet(project).getResources().get(0).getURI());
		new ResourceSetImpl().getResources().add(saved);
		saved.load(null);
		// EcoreUtil.equals compares the two contents lists structurally, attributes and references
		// alike, so any extra change in the file fails the test.
		assertTrue(EcoreUtil.equals(ProjectFolder.getResourceSet(expected).getResources().get(0).getContents(), saved.getContents()));
	}

	@Test
	public void aRunnableWithoutEventKeepsTheLaterRowsEdits() throws Exception {
		// Idle, between Main and Poll, has no event; its row must not push Poll's T2 off row 5.
		project = ModelFolder.open("xmlns:autosar3x=\"" + Autosar3xPackage.eNS_URI + "\"", ("<autosar3x:ARPackage shortName='Pkg'>"
				+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Swc'/>"
				+ "<elements xsi:type='autosar3x:InternalBehavior' shortName='Ib' component='/Pkg/Swc'>"
				+ "<runnables shortName='Main'/><runnables shortName='Idle'/><runnables shortName='Poll'/>"
				+ "<events xsi:type='autosar3x:TimingEvent' shortName='T1' startOnEvent='/Pkg/Ib/Main' period='0.01'/>"
				+ "<events xsi:type='autosar3x:TimingEvent' shortName='T2' startOnEvent='/Pkg/Ib/Poll' period='0.1'/>"
				+ "</elements></autosar3x:ARPackage>").replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Swc", excel(x -> {
			assertEquals("Main Idle Poll", x.cell("B3") + " " + x.cell("B4") + " " + x.cell("B5"));
			x.type("E3", "0.02");
			x.type("E5", "0.2");
			x.update();
			x.close();
		})));
		// Both periods arrive, so row 5 still maps to T2 after the event-less row 4.
		assertEquals(Double.valueOf(0.02), ((TimingEvent) find(project, "/Pkg/Ib/T1")).getPeriod());
		assertEquals(Double.valueOf(0.2), ((TimingEvent) find(project, "/Pkg/Ib/T2")).getPeriod());
	}

	/** A composition lists its components' runnables depth-first in prototype order; a package or a port opens nothing. */
	@Test
	public void compositionBehaviorAndOtherSelections() throws Exception {
		// A package and a port are refused with null.
		assertNull(run("/Pkg"));
		assertNull(run("/Pkg/Swc/In"));
		assertEquals(Boolean.TRUE, run("/Pkg/Top", excel(x -> {
			assertEquals("COMPOSITION : Top", x.cell("A2"));
			// Top's first prototype, inner, is a composition, so its Swc2 runnable R3 comes on row
			// 3 before c1's Swc. Run1's eight events then fill rows 4 to 11 and Run2 is on row 12.
			assertEquals("Swc2 R3 Swc Run1 Run2", x.cell("A3") + " " + x.cell("B3") + " " + x.cell("A4") + " " + x.cell("B4") + " " + x.cell("B12"));
			x.type("E3", "2");
			x.type("E12", "0.5");
			x.update();
			x.close();
		})));
		// E3 set T3 in Ib2 and E12 set T2 in Ib, both through the composition's sheet.
		assertEquals(Double.valueOf(2), ((TimingEvent) find(project, "/Pkg/Ib2/T3")).getPeriod());
		assertEquals(Double.valueOf(0.5), ((TimingEvent) find(project, "/Pkg/Ib/T2")).getPeriod());
		// Selecting an internal behavior lists only its own runnables: R3, then nothing.
		assertEquals(Boolean.TRUE, run("/Pkg/Ib2", excel(x -> {
			assertEquals("R3", x.cell("B3"));
			assertEquals("", x.cell("B4"));
			x.close();
		})));
	}

	/** A period that is not a number becomes 0; a port or data element name that names nothing leaves its reference empty. */
	@Test
	public void valuesThatNameNothingGiveZeroOrNoReference() throws Exception {
		// The run's result is not checked, only the model afterwards.
		run("/Pkg/Swc", excel(x -> {
			// Row 12 is Run2's free row as in the first test; row 13 lies past it and also goes to
			// Run2.
			x.type("E3", "fast");
			x.type("D12", "DataReceived");
			x.type("G12", "In");
			x.type("H12", "Nothing");
			x.type("D13", "DataReceived");
			x.type("G13", "Nowhere");
			x.type("H13", "Speed");
			x.update();
			x.close();
		}));
		assertEquals(Double.valueOf(0), ((TimingEvent) find(project, "/Pkg/Ib/T1")).getPeriod());
		List<RTEEvent> events = ((InternalBehavior) find(project, "/Pkg/Ib")).getEvents();
		// Nine events before plus the two new rows make eleven, with the new ones last, at indexes
		// 9 and 10.
		assertEquals(11, events.size());
		DataReceivedEventData noElement = ((DataReceivedEvent) events.get(9)).getData();
		DataReceivedEventData noPort = ((DataReceivedEvent) events.get(10)).getData();
		// Port In exists, so it is kept, while Nothing leaves the element reference empty.
		assertSame(find(project, "/Pkg/Swc/In"), noElement.getRPortPrototype());
		assertNull(noElement.getDataElementPrototype());
		// Nowhere names no port, so neither reference is set, even though Speed exists.
		assertNull(noPort.getRPortPrototype());
		assertNull(noPort.getDataElementPrototype());
		// Row 13 is below Run2's rows and still starts from Run2.
		assertSame(find(project, "/Pkg/Ib/Run2"), events.get(10).getStartOnEvent());
	}

	/** In a composition whose components both have a port In, a row takes the port of its own runnable's component. */
	@Test
	public void aRowTakesThePortOfItsOwnComponent() throws Exception {
		// %1$s is the one argument used in every place, so "A" gives component SA with port In,
		// behavior IbA and runnable RA.
		String swc = "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='S%1$s'><ports xsi:type='autosar3x:RPortPrototype' shortName='In' requiredInterface='/Pkg/Sr'/></elements>"
				+ "<elements xsi:type='autosar3x:InternalBehavior' shortName='Ib%1$s' component='/Pkg/S%1$s'><runnables shortName='R%1$s' symbol='r'/></elements>";
		// Top holds a of SA, then b of SB, so RA is on row 3 and RB on row 4; each component has a
		// port In.
		project = ModelFolder.open("xmlns:autosar3x=\"" + Autosar3xPackage.eNS_URI + "\"", ("<autosar3x:ARPackage shortName='Pkg'>"
				+ "<elements xsi:type='autosar3x:SenderReceiverInterface' shortName='Sr'><dataElements shortName='Speed'/></elements>" + String.format(swc, "A") + String.format(swc, "B")
				+ "<elements xsi:type='autosar3x:CompositionType' shortName='Top'><components shortName='a' type='/Pkg/SA'/><components shortName='b' type='/Pkg/SB'/></elements>"
				+ "</autosar3x:ARPackage>").replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Top", excel(x -> {
			assertEquals("RA RB", x.cell("B3") + " " + x.cell("B4"));
			x.type("D3", "DataReceived");
			x.type("G3", "In");
			x.type("H3", "Speed");
			x.update();
			x.close();
		})));
		// IbA had no events, so the event added on RA's row is the first. Its port must be SA's
		// In, not SB's.
		DataReceivedEvent dre = (DataReceivedEvent) ((InternalBehavior) find(project, "/Pkg/IbA")).getEvents().get(0);
		assertSame(find(project, "/Pkg/SA/In"), dre.getData().getRPortPrototype());
	}
}
