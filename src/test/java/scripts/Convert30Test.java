/*
 * Tests the AUTOSAR 3.x conversion scripts. Each test writes a small model into a fresh project
 * folder, runs one script on a path selection the way the host does, and then checks the model it
 * leaves behind. The shared model has a component, Swc, that three things refer to: a prototype in
 * Inner, a prototype in Outer and an internal behaviour. The component tests can therefore check
 * that every referrer moves to the replacement. A test must call model, or set project itself,
 * before find or run, since both read the project field. A null result from run means the script
 * refused the selection.
 */
package scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import autosar3x.genericstructure.infrastructure.autosar.ARPackage;
import autosar3x.swcomponent.components.AtomicSoftwareComponentType;
import autosar3x.swcomponent.composition.ComponentPrototype;
import autosar3x.swcomponent.swcinternalbehavior.InternalBehavior;
import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataReadAccess;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataReceivePoint;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataSendPoint;
import autosar3x.swcomponent.swcinternalbehavior.dataelements.DataWriteAccess;
import autosar3x.swcomponent.swcinternalbehavior.rteevents.AsynchronousServerCallReturnsEvent;
import autosar3x.swcomponent.swcinternalbehavior.servercall.AsynchronousServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.ServerCallPoint;
import autosar3x.swcomponent.swcinternalbehavior.servercall.SynchronousServerCallPoint;
import autosar3x.util.Autosar3xPackage;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

public class Convert30Test {

	/** A package with a component used by two prototypes, one of them in a nested composition. */
	private static final String MODEL = "<autosar3x:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar3x:KIND' shortName='Swc' category='CAT' uuid='U1'>"
			+ "<ports xsi:type='autosar3x:RPortPrototype' shortName='In'/><ports xsi:type='autosar3x:PPortPrototype' shortName='Out'/>"
			+ "<extensions key='k' value='v'/></elements>"
			+ "<elements xsi:type='autosar3x:CompositionType' shortName='Inner'><components shortName='c1' type='/Pkg/Swc'/></elements>"
			+ "<elements xsi:type='autosar3x:CompositionType' shortName='Outer'><components shortName='c2' type='/Pkg/Inner'/>"
			+ "<components shortName='c3' type='/Pkg/Swc'/></elements>"
			+ "<elements xsi:type='autosar3x:InternalBehavior' shortName='Ib' component='/Pkg/Swc'><runnables shortName='Run'>"
			+ "<serverCallPoints xsi:type='autosar3x:SynchronousServerCallPoint' shortName='Sync' timeout='0.5' category='C'><operations/></serverCallPoints>"
			+ "<serverCallPoints xsi:type='autosar3x:AsynchronousServerCallPoint' shortName='Async' timeout='2.0'/>"
			+ "<dataReceivePoints shortName='Drp' uuid='U2'><dataElement dataElementPrototype='/Speed' rPortPrototype='/Pkg/Swc/In'/></dataReceivePoints>"
			+ "<dataReceivePoints shortName='Empty'/>"
			+ "<dataSendPoints shortName='Dsp'><dataElement dataElementPrototype='/Speed' pPortPrototype='/Pkg/Swc/Out'/></dataSendPoints>"
			+ "<dataReadAccesses shortName='Dra'><dataElement dataElementPrototype='/Speed' rPortPrototype='/Pkg/Swc/In'/></dataReadAccesses>"
			+ "<dataWriteAccesses shortName='Dwa' desc='D'><dataElement dataElementPrototype='/Speed' pPortPrototype='/Pkg/Swc/Out'/></dataWriteAccesses>"
			+ "</runnables></elements></autosar3x:ARPackage><autosar3x:DataElementPrototype shortName='Speed'/>";

	/**
	 * Set by model or by a test that opens its own folder; JUnit 4 makes a new instance per test
	 * method, so it never carries over between tests.
	 */
	private IProject project;

	private IProject model(String kind) throws Exception {
		// For example, model("ServiceComponentType") makes /Pkg/Swc a ServiceComponentType while
		// every other element stays as written.
		project = ModelFolder.open("xmlns:autosar3x='" + Autosar3xPackage.eNS_URI + "'", MODEL.replace("KIND", kind).replace('\'', '"'));
		return project;
	}

	private EObject find(String path) {
		// Resolves a slash path of short names from the package root; the tests rely on it giving
		// null once an element is gone, as with the removed Drp.
		return ProjectFolder.find(project, path);
	}

	/** Runs a script as the host does; null when its entry is not available for the selection. */
	private Boolean run(IActionScript script, String selection) throws Exception {
		// select turns the path, or null for no selection, into the context the script receives,
		// and the result is the script's Boolean.
		return ScriptRunner.run(script, ScriptRunner.select(project, selection), project);
	}

	/**
	 * The old component is fetched before the run because afterwards the same path resolves to the
	 * replacement, so the two can be told apart only by holding the first.
	 */
	private void assertComponentConverted(IActionScript script, String fromKind, Class<?> toKind) throws Exception {
		model(fromKind);
		AtomicSoftwareComponentType old = (AtomicSoftwareComponentType) find("/Pkg/Swc");
		// The selection is the component itself; the script must report TRUE for an element of a
		// kind it converts.
		assertEquals(Boolean.TRUE, run(script, "/Pkg/Swc"));
		AtomicSoftwareComponentType swc = (AtomicSoftwareComponentType) find("/Pkg/Swc");
		assertTrue(toKind.isInstance(swc));
		assertSame(find("/Pkg"), swc.getARPackage());
		assertEquals("CAT", swc.getCategory());
		assertEquals("U1", swc.getUuid());
		// The source has no longName, so a non-null value here would mean the script set one
		// rather than copying.
		assertNull(swc.getLongName());
		assertEquals("v", swc.getExtensions().get("k"));
		assertEquals(2, swc.getPorts().size());
		// c1 sits in Inner, which is itself used inside Outer, and c3 in Outer directly, so both
		// the nested and the flat prototype must now point to the new object.
		assertSame(swc, ((ComponentPrototype) find("/Pkg/Inner/c1")).getType());
		assertSame(swc, ((ComponentPrototype) find("/Pkg/Outer/c3")).getType());
		assertSame(swc, ((InternalBehavior) find("/Pkg/Ib")).getComponent());
		// A null container shows the old component was taken out of the package instead of being
		// left beside its replacement.
		assertNull(old.eContainer());
		// Four elements are Swc, Inner, Outer and Ib; a fifth would mean the replacement was added
		// rather than put in the old one's place.
		assertEquals(4, ((ARPackage) find("/Pkg")).getElements().size());
	}

	/**
	 * Each conversion test starts from a kind other than its target, since a component already of
	 * the target kind is refused, as the last test shows for the application conversion.
	 */
	@Test
	public void toApplicationSwc() throws Exception {
		assertComponentConverted(new ToApplicationSwComponent30(), "ServiceComponentType", autosar3x.swcomponent.components.ApplicationSoftwareComponentType.class);
	}

	@Test
	public void toSensorActuatorSwc() throws Exception {
		assertComponentConverted(new ToSensActSwComponent30(), "ApplicationSoftwareComponentType", autosar3x.swcomponent.components.SensorActuatorSoftwareComponentType.class);
	}

	@Test
	public void toServiceSwc() throws Exception {
		assertComponentConverted(new ToServiceSwComponent30(), "EcuAbstractionComponentType", autosar3x.swcomponent.components.ServiceComponentType.class);
	}

	@Test
	public void toComplexDeviceDriverSwc() throws Exception {
		assertComponentConverted(new ToComplexDeviceDrvComponent30(), "ApplicationSoftwareComponentType", autosar3x.swcomponent.components.ComplexDeviceDriverComponentType.class);
	}

	@Test
	public void toEcuAbstractionSwc() throws Exception {
		assertComponentConverted(new ToEcuAbstractionSwc30(), "SensorActuatorSoftwareComponentType", autosar3x.swcomponent.components.EcuAbstractionComponentType.class);
	}

	@Test
	public void synchronousToAsynchronous() throws Exception {
		model("ApplicationSoftwareComponentType");
		RunnableEntity run = (RunnableEntity) find("/Pkg/Ib/Run");
		// The operation is captured before the run so the list check below proves the new call
		// point holds that same object.
		EObject operation = ((ServerCallPoint) find("/Pkg/Ib/Run/Sync")).getOperations().get(0);
		// The selection keeps its path after the run because the replacement keeps the short name
		// Sync, which is why the cast below finds it there.
		assertEquals(Boolean.TRUE, run(new SynchToAsynch30(), "/Pkg/Ib/Run/Sync"));
		AsynchronousServerCallPoint call = (AsynchronousServerCallPoint) find("/Pkg/Ib/Run/Sync");
		assertSame(run, call.getRunnableEntity());
		// The 0.5 timeout and category C come from the synchronous source and must be carried over
		// to the asynchronous point.
		assertEquals(Double.valueOf(0.5), call.getTimeout());
		assertEquals("C", call.getCategory());
		assertEquals(java.util.Arrays.asList(operation), call.getOperations());
		// Still two call points, Sync's replacement and Async, so the conversion replaced the
		// point rather than adding one.
		assertEquals(2, run.getServerCallPoints().size());
	}

	@Test
	public void asynchronousToSynchronous() throws Exception {
		model("ApplicationSoftwareComponentType");
		RunnableEntity run = (RunnableEntity) find("/Pkg/Ib/Run");
		assertEquals(Boolean.TRUE, run(new AsynchToSynch30(), "/Pkg/Ib/Run/Async"));
		SynchronousServerCallPoint call = (SynchronousServerCallPoint) find("/Pkg/Ib/Run/Async");
		assertSame(run, call.getRunnableEntity());
		assertEquals(Double.valueOf(2.0), call.getTimeout());
		// The 2.0 timeout of Async is carried over; the count of two again shows replacement in
		// place.
		assertEquals(2, run.getServerCallPoints().size());
	}

	/**
	 * The event FanAnswered names the asynchronous point QueryFan as its source, so removing that
	 * point leaves a reference that must not be written to the file.
	 */
	@Test
	public void savedWithoutReferenceToRemovedCallPoint() throws Exception {
		project = ModelFolder.open("xmlns:autosar3x='" + Autosar3xPackage.eNS_URI + "'", ("<autosar3x:ARPackage shortName='Climate'>"
				+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Hvac'/>"
				+ "<elements xsi:type='autosar3x:InternalBehavior' shortName='HvacBehavior' component='/Climate/Hvac'>"
				+ "<events xsi:type='autosar3x:AsynchronousServerCallReturnsEvent' shortName='FanAnswered' eventSource='/Climate/HvacBehavior/Regulate/QueryFan'/>"
				+ "<runnables shortName='Regulate'><serverCallPoints xsi:type='autosar3x:AsynchronousServerCallPoint' shortName='QueryFan' timeout='1.5'/>"
				+ "</runnables></elements></autosar3x:ARPackage>").replace('\'', '"'));
		assertEquals(Boolean.TRUE, run(new AsynchToSynch30(), "/Climate/HvacBehavior/Regulate/QueryFan"));
		// Reading a copy of the saved file shows what the run actually wrote, not the objects
		// still in memory.
		project = ModelFolder.reopen(project);
		assertTrue(find("/Climate/HvacBehavior/Regulate/QueryFan") instanceof SynchronousServerCallPoint);
		// A null source after reopening means the saved event no longer points at the call point
		// that the conversion removed.
		assertNull(((AsynchronousServerCallReturnsEvent) find("/Climate/HvacBehavior/FanAnswered")).getEventSource());
	}

	@Test
	public void explicitToImplicit() throws Exception {
		model("ApplicationSoftwareComponentType");
		RunnableEntity run = (RunnableEntity) find("/Pkg/Ib/Run");
		assertEquals(Boolean.TRUE, run(new ExplicitToImplicit30(), "/Pkg/Ib/Run/Drp"));
		// The new read access is named dra_ plus the short name of its data element, so Speed
		// gives dra_Speed, and it inherits the uuid U2 of Drp.
		DataReadAccess dra = (DataReadAccess) find("/Pkg/Ib/Run/dra_Speed");
		assertSame(run, dra.getRunnableEntity());
		assertSame(find("/Speed"), dra.getDataElement().getDataElementPrototype());
		assertSame(find("/Pkg/Swc/In"), dra.getDataElement().getRPortPrototype());
		assertEquals("U2", dra.getUuid());
		assertNull(find("/Pkg/Ib/Run/Drp"));
		// Run again on the send point: a send point becomes a write access named dwa_Speed,
		// keeping its p-port.
		assertEquals(Boolean.TRUE, run(new ExplicitToImplicit30(), "/Pkg/Ib/Run/Dsp"));
		DataWriteAccess dwa = (DataWriteAccess) find("/Pkg/Ib/Run/dwa_Speed");
		assertSame(find("/Pkg/Swc/Out"), dwa.getDataElement().getPPortPrototype());
		assertNull(find("/Pkg/Ib/Run/Dsp"));
	}

	@Test
	public void implicitToExplicit() throws Exception {
		model("ApplicationSoftwareComponentType");
		RunnableEntity run = (RunnableEntity) find("/Pkg/Ib/Run");
		// The reverse direction: read access Dra becomes receive point drp_Speed, keeping the
		// r-port, and Dra is removed.
		assertEquals(Boolean.TRUE, run(new ImplicitToExplicitData30(), "/Pkg/Ib/Run/Dra"));
		DataReceivePoint drp = (DataReceivePoint) find("/Pkg/Ib/Run/drp_Speed");
		assertSame(run, drp.getRunnableEntity());
		assertSame(find("/Pkg/Swc/In"), drp.getDataElement().getRPortPrototype());
		assertNull(find("/Pkg/Ib/Run/Dra"));
		assertEquals(Boolean.TRUE, run(new ImplicitToExplicitData30(), "/Pkg/Ib/Run/Dwa"));
		// Write access Dwa becomes send point dsp_Speed, and its desc D is carried over.
		DataSendPoint dsp = (DataSendPoint) find("/Pkg/Ib/Run/dsp_Speed");
		assertSame(find("/Speed"), dsp.getDataElement().getDataElementPrototype());
		assertEquals("D", dsp.getDesc());
		assertNull(find("/Pkg/Ib/Run/Dwa"));
	}

	@Test
	public void dataPointWithoutDataElementStays() throws Exception {
		model("ApplicationSoftwareComponentType");
		assertEquals(Boolean.TRUE, run(new ExplicitToImplicit30(), "/Pkg/Ib/Run/Empty"));
		assertTrue(find("/Pkg/Ib/Run/Empty") instanceof DataReceivePoint);
		// One read access means only the original Dra exists, so nothing was created from Empty.
		assertEquals(1, ((RunnableEntity) find("/Pkg/Ib/Run")).getDataReadAccesses().size());
	}

	@Test
	public void selectionsTheScriptsRefuse() throws Exception {
		model("ApplicationSoftwareComponentType");
		IActionScript[] scripts = { new ToApplicationSwComponent30(), new ToSensActSwComponent30(), new ToServiceSwComponent30(),
				new ToComplexDeviceDrvComponent30(), new ToEcuAbstractionSwc30(), new SynchToAsynch30(), new AsynchToSynch30(),
				new ExplicitToImplicit30(), new ImplicitToExplicitData30() };
		for (IActionScript script : scripts) {
			assertNull(run(script, "/Pkg/Inner"));
			assertNull(run(script, null));
		}
		// Swc is an application component in this model, so converting it to one is refused.
		assertNull(run(new ToApplicationSwComponent30(), "/Pkg/Swc"));
		assertNull(run(new SynchToAsynch30(), "/Pkg/Ib/Run/Async"));
		assertNull(run(new AsynchToSynch30(), "/Pkg/Ib/Run/Sync"));
		// Dra is already an implicit read access, and Drp below is already explicit, so each
		// direction refuses the other's source.
		assertNull(run(new ExplicitToImplicit30(), "/Pkg/Ib/Run/Dra"));
		assertNull(run(new ImplicitToExplicitData30(), "/Pkg/Ib/Run/Drp"));
	}
}
