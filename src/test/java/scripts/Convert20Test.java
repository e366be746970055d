/*
 * Tests the AUTOSAR 2.0 conversion scripts end to end: a fixture model is saved in a temporary
 * folder and opened as a project, and each script is run through ScriptRunner on a selection given
 * by qualified path. Results are checked in the live model and, through saved, in the file read
 * back. Every fixture element carries its attribute names as values, so assertKeeps can tell
 * whether a replacement took over the old element's descriptive attributes. Component tests also
 * check that prototypes and internal behaviors now point at the new component, and one test checks
 * that every script declines selections it does not handle.
 */
package scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import autosar20.genericstructure.infrastructure.ARPackage;
import autosar20.genericstructure.infrastructure.Identifiable;
import autosar20.swcomponent.components.AtomicSoftwareComponentType;
import autosar20.swcomponent.components.ComponentType;
import autosar20.swcomponent.components.PPortPrototype;
import autosar20.swcomponent.components.PortPrototype;
import autosar20.swcomponent.components.RPortPrototype;
import autosar20.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar20.swcomponent.composition.ComponentPrototype;
import autosar20.swcomponent.composition.CompositionType;
import autosar20.swcomponent.internalbehavior.InternalBehavior;
import autosar20.swcomponent.internalbehavior.RunnableEntity;
import autosar20.swcomponent.internalbehavior.dataelements.DataReadAccess;
import autosar20.swcomponent.internalbehavior.dataelements.DataReceivePoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar20.swcomponent.internalbehavior.dataelements.DataWriteAccess;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataReadAccessDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataReceivePointDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataSendPointDataElement;
import autosar20.swcomponent.internalbehavior.dataelements.instanceref.DataWriteAccessDataElement;
import autosar20.swcomponent.internalbehavior.servercall.ServerCallPoint;
import autosar20.swcomponent.internalbehavior.servercall.instanceref.ServerCallPointOperation;
import autosar20.swcomponent.portinterface.DataElementPrototype;
import autosar20.util.Autosar20Factory;

import com.calveria.ab.workspace.ModelResource;
import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The AUTOSAR 2.0 "Convert to" scripts, run as the host runs them on a saved project folder. */
public class Convert20Test {

	/**
	 * item sets each of these features to its own name, e.g. category holds "category", and
	 * assertKeeps expects exactly that value back.
	 */
	private static final String[] ATTRIBUTES = { "adminData", "category", "checksum", "desc", "longName", "timestamp", "uuid" };
	/**
	 * Path prefix of the runnable's children, e.g. RUN + "Async" is "/Pkg/IbA/Run/Async".
	 */
	private static final String RUN = "/Pkg/IbA/Run/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Autosar20Factory f = Autosar20Factory.eINSTANCE;
	/**
	 * The saved model file; saved reads it again to check what the scripts wrote to disk.
	 */
	private File file;
	private IProject project;

	/**
	 * Pkg holds SA (sensor-actuator, ports P and R), A (atomic), Inner (prototypes SA1, A1), Outer
	 * (prototypes Inner, SA2, A2), IbSA and IbA; IbA's runnable Run holds two server call points and
	 * each kind of data point, with a data element on Speed and without one (suffix None).
	 */
	@Before
	public void model() throws Exception {
		file = new File(tmp.getRoot(), "model.xmi");
		// Pkg and Speed are both roots of the resource, so Speed's path is "/Speed" rather than
		// one inside Pkg.
		Resource res = new ModelResource(URI.createFileURI(file.getPath()));
		ARPackage pkg = item(f.createARPackage(), "Pkg");
		DataElementPrototype speed = item(f.createDataElementPrototype(), "Speed");
		res.getContents().addAll(Arrays.asList(pkg, speed));
		SensorActuatorSoftwareComponentType sa = item(f.createSensorActuatorSoftwareComponentType(), "SA");
		sa.getPorts().addAll(Arrays.asList(item(f.createPPortPrototype(), "P"), item(f.createRPortPrototype(), "R")));
		AtomicSoftwareComponentType a = item(f.createAtomicSoftwareComponentType(), "A");
		CompositionType inner = item(f.createCompositionType(), "Inner");
		CompositionType outer = item(f.createCompositionType(), "Outer");
		// SA and A are each used by a prototype in Inner and another in Outer, and Outer nests
		// Inner, so conversions must reach references at two levels.
		prototype(inner, "SA1", sa);
		prototype(inner, "A1", a);
		prototype(outer, "Inner", inner);
		prototype(outer, "SA2", sa);
		prototype(outer, "A2", a);
		InternalBehavior ibSa = item(f.createInternalBehavior(), "IbSA");
		// The component tests check that this behavior reference moves to the new component while
		// IbSA or IbA of the other component stays.
		ibSa.setComponent(sa);
		InternalBehavior ibA = item(f.createInternalBehavior(), "IbA");
		ibA.setComponent(a);
		pkg.getElements().addAll(Arrays.asList(sa, a, inner, outer, ibSa, ibA));
		RunnableEntity run = item(f.createRunnableEntity(), "Run");
		ibA.getRunnables().add(run);
		// Both call points get timeout 0.5 and one operation, which assertCallPointConverted
		// expects on the converted element.
		for (ServerCallPoint scp : Arrays.asList(item(f.createAsynchronousServerCallPoint(), "Async"), item(f.createSynchronousServerCallPoint(), "Sync"))) {
			scp.setRunnableEntity(run);
			scp.setTimeout(0.5);
			scp.getOperations().add(f.createServerCallPointOperation());
		}
		// Suffix "" builds points and accesses with a data element on Speed; suffix "None" builds
		// the same kinds without one, used to check that such elements are left alone.
		for (String suffix : new String[] { "", "None" }) {
			DataReceivePoint drp = item(f.createDataReceivePoint(), "Drp" + suffix);
			DataSendPoint dsp = item(f.createDataSendPoint(), "Dsp" + suffix);
			DataReadAccess dra = item(f.createDataReadAccess(), "Dra" + suffix);
			DataWriteAccess dwa = item(f.createDataWriteAccess(), "Dwa" + suffix);
			drp.setRunnableEntity(run);
			dsp.setRunnableEntity(run);
			dra.setRunnableEntity(run);
			dwa.setRunnableEntity(run);
			if (suffix.isEmpty()) {
				DataReceivePointDataElement drpDe = f.createDataReceivePointDataElement();
				drpDe.setDataElementPrototype(speed);
				drp.setDataElement(drpDe);
				DataSendPointDataElement dspDe = f.createDataSendPointDataElement();
				dspDe.setDataElementPrototype(speed);
				dsp.setDataElement(dspDe);
				DataReadAccessDataElement draDe = f.createDataReadAccessDataElement();
				draDe.setDataElementPrototype(speed);
				dra.setDataElement(draDe);
				DataWriteAccessDataElement dwaDe = f.createDataWriteAccessDataElement();
				dwaDe.setDataElementPrototype(speed);
				dwa.setDataElement(dwaDe);
			}
		}
		// The model is saved before the project is opened, so the project reads it from the file.
		res.save(null);
		project = ProjectFolder.open(tmp.getRoot());
	}

	/** Names an element and sets each of its descriptive attributes to the attribute's name. */
	private <T extends Identifiable> T item(T element, String name) {
		element.setShortName(name);
		for (String attribute : ATTRIBUTES) {
			// Features are looked up by name on the element's own class, so one loop works for
			// every Identifiable kind.
			element.eSet(element.eClass().getEStructuralFeature(attribute), attribute);
		}
		return element;
	}

	private void prototype(CompositionType owner, String name, ComponentType type) {
		ComponentPrototype p = item(f.createComponentPrototype(), name);
		p.setType(type);
		owner.getComponents().add(p);
	}

	private void assertKeeps(Identifiable element) {
		for (String attribute : ATTRIBUTES) {
			// The attribute name is the expected value and comes first in assertEquals.
			assertEquals(attribute, element.eGet(element.eClass().getEStructuralFeature(attribute)));
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T find(String path) {
		// The cast is unchecked, so a wrong expected type fails only where the result is assigned;
		// tests rely on null for a path with no element.
		return (T) ProjectFolder.find(project, path);
	}

	/** Runs a script as the host does: initialize, isActivable, run, release, save. */
	private void convert(IActionScript script, String path) throws Exception {
		// Anything other than Boolean.TRUE fails the test, including a script that refused the
		// selection.
		assertEquals(Boolean.TRUE, ScriptRunner.run(script, ScriptRunner.select(project, path), project));
	}

	/** The class of the element at a path in the saved model file, read again. */
	private String saved(String path) {
		// A fresh resource set and resource ensure the element classes come from the file, not
		// from objects still in memory.
		ResourceSetImpl set = new ResourceSetImpl();
		Resource res = new ModelResource(URI.createFileURI(file.getPath()));
		set.getResources().add(res);
		try {
			res.load(null);
		} catch (java.io.IOException e) {
			// A load failure becomes an AssertionError so the test fails instead of declaring
			// IOException.
			throw new AssertionError(e);
		}
		for (Iterator<EObject> i = res.getAllContents(); i.hasNext();) {
			EObject o = i.next();
			// The first element whose qualified name equals the path gives its class name; no
			// match gives null.
			if (path.equals(ProjectFolder.qualifiedName(o))) {
				return o.eClass().getName();
			}
		}
		return null;
	}

	private void assertCallPointConverted(IActionScript script, String name, String newType) throws Exception {
		// The runnable and operations are taken before the conversion, while the old element is
		// still attached.
		ServerCallPoint old = find(RUN + name);
		RunnableEntity run = old.getRunnableEntity();
		// A copy, so the comparison below uses the operations held before conversion whatever
		// happens to the old list.
		List<ServerCallPointOperation> operations = new ArrayList<ServerCallPointOperation>(old.getOperations());
		convert(script, RUN + name);
		ServerCallPoint scp = find(RUN + name);
		assertEquals(newType, scp.eClass().getName());
		assertSame(run, scp.getRunnableEntity());
		assertTrue(run.getServerCallPoints().contains(scp));
		// The new call point must hold the same operations in the same order.
		assertEquals(operations, scp.getOperations());
		assertEquals(0.5, scp.getTimeout(), 0);
		assertKeeps(scp);
		// The old call point must have left its container, so it is replaced rather than
		// duplicated.
		assertNull(old.eContainer());
		assertEquals(newType, saved(RUN + name));
	}

	@Test
	public void asynchToSynchReplacesTheCallPointInItsRunnable() throws Exception {
		assertCallPointConverted(new AsynchToSynch20(), "Async", "SynchronousServerCallPoint");
	}

	@Test
	public void synchToAsynchReplacesTheCallPointInItsRunnable() throws Exception {
		assertCallPointConverted(new SynchToAsynch20(), "Sync", "AsynchronousServerCallPoint");
	}

	@Test
	public void explicitToImplicitTurnsReceiveAndSendPointsIntoAccesses() throws Exception {
		RunnableEntity run = find("/Pkg/IbA/Run");
		DataElementPrototype speed = find("/Speed");
		convert(new ExplicitToImplicit20(), RUN + "Drp");
		convert(new ExplicitToImplicit20(), RUN + "Dsp");
		// The new accesses are named after their data element, dra_ or dwa_ followed by Speed.
		DataReadAccess dra = find(RUN + "dra_Speed");
		DataWriteAccess dwa = find(RUN + "dwa_Speed");
		assertTrue(run.getDataReadAccesses().contains(dra));
		assertTrue(run.getDataWriteAccesses().contains(dwa));
		assertSame(speed, dra.getDataElement().getDataElementPrototype());
		assertSame(speed, dwa.getDataElement().getDataElementPrototype());
		assertKeeps(dra);
		assertKeeps(dwa);
		// The converted points are gone from the runnable's children.
		assertNull(find(RUN + "Drp"));
		assertNull(find(RUN + "Dsp"));
		assertEquals("DataReadAccess", saved(RUN + "dra_Speed"));
	}

	@Test
	public void implicitToExplicitTurnsReadAndWriteAccessesIntoPoints() throws Exception {
		RunnableEntity run = find("/Pkg/IbA/Run");
		DataElementPrototype speed = find("/Speed");
		convert(new ImplicitToExplicitData20(), RUN + "Dra");
		convert(new ImplicitToExplicitData20(), RUN + "Dwa");
		DataReceivePoint drp = find(RUN + "drp_Speed");
		DataSendPoint dsp = find(RUN + "dsp_Speed");
		assertTrue(run.getDataReceivePoints().contains(drp));
		assertTrue(run.getDataSendPoints().contains(dsp));
		assertSame(speed, drp.getDataElement().getDataElementPrototype());
		assertSame(speed, dsp.getDataElement().getDataElementPrototype());
		assertKeeps(drp);
		assertKeeps(dsp);
		assertNull(find(RUN + "Dra"));
		assertNull(find(RUN + "Dwa"));
		assertEquals("DataSendPoint", saved(RUN + "dsp_Speed"));
	}

	/** Converts a component and checks the new one took its place, prototypes and behavior. */
	private void assertComponentConverted(IActionScript script, String name, String newType, String other) throws Exception {
		// Package and ports are captured before conversion to check that the new component keeps
		// them.
		AtomicSoftwareComponentType old = find("/Pkg/" + name);
		ARPackage pkg = old.getARPackage();
		List<PortPrototype> ports = new ArrayList<PortPrototype>(old.getPorts());
		// The other component and its references must stay as they were.
		AtomicSoftwareComponentType untouched = find("/Pkg/" + other);
		convert(script, "/Pkg/" + name);
		AtomicSoftwareComponentType swc = find("/Pkg/" + name);
		assertEquals(newType, swc.eClass().getName());
		assertSame(pkg, swc.getARPackage());
		assertEquals(ports, swc.getPorts());
		assertKeeps(swc);
		// For name SA this checks /Pkg/Inner/SA1 and /Pkg/Outer/SA2, covering the nested
		// composition.
		for (String prototype : new String[] { "/Pkg/Inner/" + name + "1", "/Pkg/Outer/" + name + "2" }) {
			assertSame(swc, ((ComponentPrototype) find(prototype)).getType());
		}
		assertSame(swc, ((InternalBehavior) find("/Pkg/Ib" + name)).getComponent());
		assertSame(untouched, ((ComponentPrototype) find("/Pkg/Inner/" + other + "1")).getType());
		assertSame(untouched, ((InternalBehavior) find("/Pkg/Ib" + other)).getComponent());
		assertNull(old.eContainer());
		// The old component is both detached and absent from the package's elements.
		assertFalse(pkg.getElements().contains(old));
		assertEquals(newType, saved("/Pkg/" + name));
	}

	@Test
	public void toAtomicReplacesASensorActuatorComponent() throws Exception {
		assertComponentConverted(new ToAtomicSwComponent20(), "SA", "AtomicSoftwareComponentType", "A");
	}

	@Test
	public void toSensActReplacesAnAtomicComponent() throws Exception {
		assertComponentConverted(new ToSensActSwComponent20(), "A", "SensorActuatorSoftwareComponentType", "SA");
	}

	@Test
	public void eachScriptRefusesOtherKindsItsTargetKindAndNoSelection() {
		// Each script is paired with a selection already of its target kind.
		Object[][] scripts = { { new AsynchToSynch20(), RUN + "Sync" }, { new SynchToAsynch20(), RUN + "Async" },
				{ new ExplicitToImplicit20(), RUN + "Dra" }, { new ImplicitToExplicitData20(), RUN + "Drp" },
				{ new ToAtomicSwComponent20(), "/Pkg/A" }, { new ToSensActSwComponent20(), "/Pkg/SA" } };
		for (Object[] s : scripts) {
			IActionScript script = (IActionScript) s[0];
			// Besides its own target kind, each script is tried on a composition, a runnable, no
			// selection (the project) and the Units node.
			for (String selection : new String[] { (String) s[1], "/Pkg/Outer", "/Pkg/IbA/Run", null, "Units" }) {
				// The message names the script and selection so a failing combination can be
				// identified.
				assertFalse(script + " on " + selection, script.isActivable(ScriptRunner.select(project, selection)));
			}
		}
	}

	@Test
	public void aDataPointWithoutDataElementStaysInTheModel() throws Exception {
		RunnableEntity run = find("/Pkg/IbA/Run");
		// The runnable's child count is taken first to show that nothing was added or removed.
		int contents = run.eContents().size();
		String[] points = { "DrpNone", "DspNone", "DraNone", "DwaNone" };
		for (int i = 0; i < points.length; i++) {
			EObject point = find(RUN + points[i]);
			// The first two are points, converted by ExplicitToImplicit20; the last two are
			// accesses, converted by ImplicitToExplicitData20.
			convert(i < 2 ? new ExplicitToImplicit20() : new ImplicitToExplicitData20(), RUN + points[i]);
			// The same object must still be at the path, not a replacement.
			assertSame(point, find(RUN + points[i]));
		}
		assertEquals(contents, run.eContents().size());
	}

	@Test
	public void conversionsKeepThePortOfThePointOrAccess() throws Exception {
		RPortPrototype r = find("/Pkg/SA/R");
		PPortPrototype p = find("/Pkg/SA/P");
		// The ports are set on the data elements in the live model only; conversion then has to
		// carry them to the new elements.
		this.<DataReceivePoint>find(RUN + "Drp").getDataElement().setRPortPrototype(r);
		this.<DataSendPoint>find(RUN + "Dsp").getDataElement().setPPortPrototype(p);
		convert(new ExplicitToImplicit20(), RUN + "Drp");
		convert(new ExplicitToImplicit20(), RUN + "Dsp");
		assertSame(r, this.<DataReadAccess>find(RUN + "dra_Speed").getDataElement().getRPortPrototype());
		assertSame(p, this.<DataWriteAccess>find(RUN + "dwa_Speed").getDataElement().getPPortPrototype());
		// Converting back from accesses to points checks that the ports survive both directions.
		convert(new ImplicitToExplicitData20(), RUN + "dra_Speed");
		convert(new ImplicitToExplicitData20(), RUN + "dwa_Speed");
		assertSame(r, this.<DataReceivePoint>find(RUN + "drp_Speed").getDataElement().getRPortPrototype());
		assertSame(p, this.<DataSendPoint>find(RUN + "dsp_Speed").getDataElement().getPPortPrototype());
	}
}
