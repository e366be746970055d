/*
 * Tests the AUTOSAR 2.1 conversion scripts: each test builds a fixture with open, parameterized by
 * the kind of the component Swc, saves it in a temporary folder, and runs scripts through
 * ScriptRunner on selections given by path. reopen then opens a copy of the saved file as a new
 * project, so most assertions check what was persisted rather than the live model. Descriptive
 * attributes are derived from each element's name by values, so valuesOf on a replacement must
 * equal values of the original's name. A refused selection shows as a null result from run, which
 * the refusal test relies on.
 */
package scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.genericstructure.infrastructure.autosar.ARPackage;
import autosar21.swcomponent.components.AtomicSoftwareComponentType;
import autosar21.swcomponent.components.ComponentType;
import autosar21.swcomponent.components.PPortPrototype;
import autosar21.swcomponent.components.RPortPrototype;
import autosar21.swcomponent.components.SensorActuatorSoftwareComponentType;
import autosar21.swcomponent.components.ServiceComponentType;
import autosar21.swcomponent.composition.ComponentPrototype;
import autosar21.swcomponent.composition.CompositionType;
import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.dataelements.DataReadAccess;
import autosar21.swcomponent.internalbehavior.dataelements.DataReceivePoint;
import autosar21.swcomponent.internalbehavior.dataelements.DataSendPoint;
import autosar21.swcomponent.internalbehavior.dataelements.DataWriteAccess;
import autosar21.swcomponent.internalbehavior.servercall.AsynchronousServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.ServerCallPoint;
import autosar21.swcomponent.internalbehavior.servercall.SynchronousServerCallPoint;
import autosar21.swcomponent.portinterface.DataElementPrototype;
import autosar21.util.Autosar21Factory;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;
import com.calveria.ecl.pluglet.scripting.iscript.IActionScript;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The 2.1 "Convert to" scripts, run as the host runs them on a saved 2.1 project folder. */
public class Convert21Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Factory for every fixture element of the 2.1 model.
	 */
	private final Autosar21Factory f = Autosar21Factory.eINSTANCE;
	/**
	 * Folder of the saved model; reopen copies its model file into a new folder.
	 */
	private File folder;
	private IProject project;

	/**
	 * Saves and opens Pkg { Swc (of the given kind; ports P, R), Sa, Srv, Inner { pSwc1: Swc, pSrv: Srv },
	 * Outer { pInner: Inner, pSwc2: Swc }, Ib (of Swc) { Run { Ascp (two operations), Sscp, Dsp, Drp,
	 * Dra, Dwa, and Dsp0, Drp0, Dra0, Dwa0 without data element } }, IbSrv (of Srv) } and De.
	 */
	private void open(AtomicSoftwareComponentType swc) throws Exception {
		ARPackage pkg = named(f.createARPackage(), "Pkg");
		DataElementPrototype de = named(f.createDataElementPrototype(), "De");
		PPortPrototype pPort = named(f.createPPortPrototype(), "P");
		RPortPrototype rPort = named(f.createRPortPrototype(), "R");
		// The ports are added before the component is named; named at the package line below still
		// gives it the name Swc.
		swc.getPorts().addAll(Arrays.asList(pPort, rPort));
		ServiceComponentType srv = named(f.createServiceComponentType(), "Srv");
		// Inner holds prototypes of Swc and Srv, and Outer holds one of Inner and one of Swc, so
		// Swc is referenced at two nesting levels.
		CompositionType inner = named(f.createCompositionType(), "Inner"), outer = named(f.createCompositionType(), "Outer");
		inner.getComponents().addAll(Arrays.asList(prototype("pSwc1", swc), prototype("pSrv", srv)));
		outer.getComponents().addAll(Arrays.asList(prototype("pInner", inner), prototype("pSwc2", swc)));
		InternalBehavior ib = named(f.createInternalBehavior(), "Ib"), ibSrv = named(f.createInternalBehavior(), "IbSrv");
		// Ib belongs to Swc and IbSrv to Srv; component conversions must move the first reference
		// only.
		ib.setComponent(swc);
		ibSrv.setComponent(srv);
		RunnableEntity run = named(f.createRunnableEntity(), "Run");
		ib.getRunnables().add(run);
		AsynchronousServerCallPoint ascp = named(f.createAsynchronousServerCallPoint(), "Ascp");
		// Ascp has two operations and timeout 0.5; Sscp has none and timeout 2.0, so the checks
		// can tell which values the converted call point kept.
		ascp.getOperations().addAll(Arrays.asList(f.createServerCallPointOperation(), f.createServerCallPointOperation()));
		ascp.setTimeout(0.5);
		run.getServerCallPoints().addAll(Arrays.asList(ascp, named(f.createSynchronousServerCallPoint(), "Sscp")));
		// Index 1 is Sscp, by the order of the addAll above.
		run.getServerCallPoints().get(1).setTimeout(2.0);
		// Suffix "0" builds a second set of points and accesses without data element, so each
		// runnable list starts with two entries.
		for (String suffix : new String[] { "", "0" }) {
			DataSendPoint dsp = named(f.createDataSendPoint(), "Dsp" + suffix);
			DataReceivePoint drp = named(f.createDataReceivePoint(), "Drp" + suffix);
			DataReadAccess dra = named(f.createDataReadAccess(), "Dra" + suffix);
			DataWriteAccess dwa = named(f.createDataWriteAccess(), "Dwa" + suffix);
			run.getDataSendPoints().add(dsp);
			run.getDataReceivePoints().add(drp);
			run.getDataReadAccesses().add(dra);
			run.getDataWriteAccesses().add(dwa);
			if (suffix.isEmpty()) {
				dsp.setDataElement(f.createDataSendPointDataElement());
				dsp.getDataElement().setDataElementPrototype(de);
				// Send points and write accesses reference port P, receive points and read
				// accesses port R; conversions are expected to keep these ports.
				dsp.getDataElement().setPPortPrototype(pPort);
				drp.setDataElement(f.createDataReceivePointDataElement());
				drp.getDataElement().setDataElementPrototype(de);
				drp.getDataElement().setRPortPrototype(rPort);
				dra.setDataElement(f.createDataReadAccessDataElement());
				dra.getDataElement().setDataElementPrototype(de);
				dra.getDataElement().setRPortPrototype(rPort);
				dwa.setDataElement(f.createDataWriteAccessDataElement());
				dwa.getDataElement().setDataElementPrototype(de);
				dwa.getDataElement().setPPortPrototype(pPort);
			}
		}
		// Seven elements: Swc, Sa, Srv, Inner, Outer, Ib and IbSrv; a component conversion must
		// leave this count at seven.
		pkg.getElements().addAll(Arrays.asList(named(swc, "Swc"), named(f.createSensorActuatorSoftwareComponentType(), "Sa"), srv, inner, outer, ib, ibSrv));
		folder = tmp.newFolder();
		// A plain XMI resource; Pkg and De are roots, so De's path is "/De".
		Resource res = new XMIResourceImpl(URI.createFileURI(new File(folder, "model.xmi").getPath()));
		res.getContents().addAll(Arrays.asList(pkg, de));
		res.save(null);
		project = ProjectFolder.open(folder);
	}

	/** Gives an element its name and descriptive attributes, all derived from the name. */
	private static <T extends Identifiable> T named(T x, String name) {
		x.setShortName(name);
		// The setters below follow the order of values and valuesOf, so the two lists can be
		// compared whole.
		List<String> v = values(name);
		x.setAdminData(v.get(0));
		x.setCategory(v.get(1));
		x.setChecksum(v.get(2));
		x.setDesc(v.get(3));
		x.setLongName(v.get(4));
		x.setTimestamp(v.get(5));
		x.setUuid(v.get(6));
		return x;
	}

	private static List<String> values(String name) {
		// For example, values("Drp") starts with "admin Drp" and "CAT_Drp"; each entry carries the
		// name, so values of different elements never coincide.
		return Arrays.asList("admin " + name, "CAT_" + name, "sum " + name, "desc " + name, "long " + name, "2024 " + name, "uuid-" + name);
	}

	private static List<String> valuesOf(Identifiable x) {
		return Arrays.asList(x.getAdminData(), x.getCategory(), x.getChecksum(), x.getDesc(), x.getLongName(), x.getTimestamp(), x.getUuid());
	}

	private ComponentPrototype prototype(String name, ComponentType type) {
		ComponentPrototype p = named(f.createComponentPrototype(), name);
		p.setType(type);
		return p;
	}

	/** Runs a script through the runner on a selection; null when the script refused it. */
	private Boolean run(IActionScript script, String selection) throws Exception {
		// Passes through the runner's result: TRUE after a run, null when the script refused the
		// selection.
		return ScriptRunner.run(script, ScriptRunner.select(project, selection), project);
	}

	/** Opens the saved model afresh, as the next session would. */
	private void reopen() throws Exception {
		// A new folder, so the next project is opened from the saved file alone.
		File copy = tmp.newFolder();
		Files.copy(new File(folder, "model.xmi").toPath(), new File(copy, "model.xmi").toPath());
		project = ProjectFolder.open(copy);
	}

	@SuppressWarnings("unchecked")
	private <T extends EObject> T find(String path) {
		return (T) ProjectFolder.find(project, path);
	}

	private void assertCallPointConverted(IActionScript script, String name, Class<?> to, double timeout) throws Exception {
		open(f.createAtomicSoftwareComponentType());
		// The script must accept and finish before the saved model is reopened.
		assertEquals(Boolean.TRUE, run(script, "/Pkg/Ib/Run/" + name));
		reopen();
		RunnableEntity run = find("/Pkg/Ib/Run");
		ServerCallPoint scp = find("/Pkg/Ib/Run/" + name);
		// Exact class, not just an instance of the target type.
		assertSame(to, scp.getClass());
		assertSame(run, scp.getRunnableEntity());
		// The attributes are those of the original call point, so the replacement kept its name
		// and descriptive values.
		assertEquals(values(name), valuesOf(scp));
		assertEquals(Double.valueOf(timeout), scp.getTimeout());
		// Ascp brings its two operations along; Sscp had none.
		assertEquals(name.equals("Ascp") ? 2 : 0, scp.getOperations().size());
		// Still two call points: the old one was replaced, not kept next to the new one.
		assertEquals(2, run.getServerCallPoints().size());
	}

	@Test
	public void asynchToSynchReplacesTheCallPointInItsRunnable() throws Exception {
		assertCallPointConverted(new AsynchToSynch21(), "Ascp", SynchronousServerCallPoint.class, 0.5);
	}

	@Test
	public void synchToAsynchReplacesTheCallPointInItsRunnable() throws Exception {
		assertCallPointConverted(new SynchToAsynch21(), "Sscp", AsynchronousServerCallPoint.class, 2.0);
	}

	@Test
	public void explicitToImplicitTurnsReceiveAndSendPointsIntoAccesses() throws Exception {
		open(f.createAtomicSoftwareComponentType());
		assertEquals(Boolean.TRUE, run(new ExplicitToImplicit21(), "/Pkg/Ib/Run/Drp"));
		assertEquals(Boolean.TRUE, run(new ExplicitToImplicit21(), "/Pkg/Ib/Run/Dsp"));
		reopen();
		RunnableEntity run = find("/Pkg/Ib/Run");
		// The new accesses are named after their data element, dra_ or dwa_ followed by De.
		DataReadAccess dra = find("/Pkg/Ib/Run/dra_De");
		DataWriteAccess dwa = find("/Pkg/Ib/Run/dwa_De");
		assertSame(run, dra.getRunnableEntity());
		assertSame(find("/De"), dra.getDataElement().getDataElementPrototype());
		// The read access keeps port R of the converted receive point, the write access port P of
		// the send point.
		assertSame(find("/Pkg/Swc/R"), dra.getDataElement().getRPortPrototype());
		// The access carries the descriptive values of the point it replaced.
		assertEquals(values("Drp"), valuesOf(dra));
		assertSame(run, dwa.getRunnableEntity());
		assertSame(find("/De"), dwa.getDataElement().getDataElementPrototype());
		assertSame(find("/Pkg/Swc/P"), dwa.getDataElement().getPPortPrototype());
		assertEquals(values("Dsp"), valuesOf(dwa));
		// Drp and Dsp left, leaving Drp0 and Dsp0, while the accesses grew from two to three each.
		assertEquals(Arrays.asList(1, 1, 3, 3), Arrays.asList(run.getDataReceivePoints().size(), run.getDataSendPoints().size(),
				run.getDataReadAccesses().size(), run.getDataWriteAccesses().size()));
	}

	@Test
	public void implicitToExplicitTurnsReadAndWriteAccessesIntoPoints() throws Exception {
		open(f.createAtomicSoftwareComponentType());
		assertEquals(Boolean.TRUE, run(new ImplicitToExplicitData21(), "/Pkg/Ib/Run/Dra"));
		assertEquals(Boolean.TRUE, run(new ImplicitToExplicitData21(), "/Pkg/Ib/Run/Dwa"));
		reopen();
		RunnableEntity run = find("/Pkg/Ib/Run");
		DataReceivePoint drp = find("/Pkg/Ib/Run/drp_De");
		DataSendPoint dsp = find("/Pkg/Ib/Run/dsp_De");
		assertSame(run, drp.getRunnableEntity());
		assertSame(find("/De"), drp.getDataElement().getDataElementPrototype());
		assertSame(find("/Pkg/Swc/R"), drp.getDataElement().getRPortPrototype());
		assertEquals(values("Dra"), valuesOf(drp));
		assertSame(run, dsp.getRunnableEntity());
		assertSame(find("/De"), dsp.getDataElement().getDataElementPrototype());
		assertSame(find("/Pkg/Swc/P"), dsp.getDataElement().getPPortPrototype());
		assertEquals(values("Dwa"), valuesOf(dsp));
		// Mirrors the other direction: points grow from two to three, and accesses drop to the "0"
		// ones.
		assertEquals(Arrays.asList(3, 3, 1, 1), Arrays.asList(run.getDataReceivePoints().size(), run.getDataSendPoints().size(),
				run.getDataReadAccesses().size(), run.getDataWriteAccesses().size()));
	}

	/** Converts Swc, used by a prototype in Inner, which Outer nests, and by one in Outer. */
	private void assertComponentConverted(IActionScript script, AtomicSoftwareComponentType from, Class<?> to) throws Exception {
		open(from);
		// The component always has the path /Pkg/Swc, whatever its kind.
		assertEquals(Boolean.TRUE, run(script, "/Pkg/Swc"));
		reopen();
		ARPackage pkg = find("/Pkg");
		AtomicSoftwareComponentType swc = find("/Pkg/Swc");
		assertSame(to, swc.getClass());
		assertSame(pkg, swc.getARPackage());
		assertEquals(values("Swc"), valuesOf(swc));
		assertEquals(2, swc.getPorts().size());
		// Ports are kept in their original order, P then R.
		assertEquals(Arrays.asList("P", "R"), Arrays.asList(swc.getPorts().get(0).getShortName(), swc.getPorts().get(1).getShortName()));
		assertSame(swc, this.<ComponentPrototype>find("/Pkg/Inner/pSwc1").getType());
		assertSame(swc, this.<ComponentPrototype>find("/Pkg/Outer/pSwc2").getType());
		// Srv and its references are untouched by a conversion of Swc.
		assertSame(find("/Pkg/Srv"), this.<ComponentPrototype>find("/Pkg/Inner/pSrv").getType());
		assertSame(swc, this.<InternalBehavior>find("/Pkg/Ib").getComponent());
		assertSame(find("/Pkg/Srv"), this.<InternalBehavior>find("/Pkg/IbSrv").getComponent());
		// Still seven elements, so the old component was removed from the package when the new one
		// took its place.
		assertEquals(7, pkg.getElements().size());
	}

	@Test
	public void toAtomicReplacesASensorActuatorComponentEverywhere() throws Exception {
		assertComponentConverted(new ToAtomicSwComponent21(), f.createSensorActuatorSoftwareComponentType(), AtomicSoftwareComponentType.class);
	}

	@Test
	public void toSensActReplacesAnAtomicComponentEverywhere() throws Exception {
		assertComponentConverted(new ToSensActSwComponent21(), f.createAtomicSoftwareComponentType(), SensorActuatorSoftwareComponentType.class);
	}

	@Test
	public void toServiceReplacesAnAtomicComponentEverywhere() throws Exception {
		assertComponentConverted(new ToServiceSwComponent21(), f.createAtomicSoftwareComponentType(), ServiceComponentType.class);
	}

	@Test
	public void scriptsRefuseOtherKindsAlreadyConvertedComponentsAndNoSelection() throws Exception {
		open(f.createAtomicSoftwareComponentType());
		IActionScript[] scripts = { new AsynchToSynch21(), new SynchToAsynch21(), new ExplicitToImplicit21(), new ImplicitToExplicitData21(),
				new ToAtomicSwComponent21(), new ToSensActSwComponent21(), new ToServiceSwComponent21() };
		for (IActionScript script : scripts) {
			// A runnable is not a target of any of these scripts.
			assertNull(run(script, "/Pkg/Ib/Run"));
			// The Units node gives no model element, so every script declines it.
			assertNull(ScriptRunner.run(script, ScriptRunner.select(project, "Units"), project));
		}
		// Each script also refuses an element already of its target kind.
		assertNull(run(new AsynchToSynch21(), "/Pkg/Ib/Run/Sscp"));
		assertNull(run(new SynchToAsynch21(), "/Pkg/Ib/Run/Ascp"));
		assertNull(run(new ExplicitToImplicit21(), "/Pkg/Ib/Run/Dra"));
		assertNull(run(new ImplicitToExplicitData21(), "/Pkg/Ib/Run/Dsp"));
		assertNull(run(new ToAtomicSwComponent21(), "/Pkg/Swc"));
		assertNull(run(new ToSensActSwComponent21(), "/Pkg/Sa"));
		assertNull(run(new ToServiceSwComponent21(), "/Pkg/Srv"));
	}

	@Test
	public void dataPointsAndAccessesWithoutDataElementStay() throws Exception {
		open(f.createAtomicSoftwareComponentType());
		// The scripts still report TRUE for elements without data element, even though they leave
		// them in place.
		assertEquals(Boolean.TRUE, run(new ExplicitToImplicit21(), "/Pkg/Ib/Run/Drp0"));
		assertEquals(Boolean.TRUE, run(new ExplicitToImplicit21(), "/Pkg/Ib/Run/Dsp0"));
		assertEquals(Boolean.TRUE, run(new ImplicitToExplicitData21(), "/Pkg/Ib/Run/Dra0"));
		assertEquals(Boolean.TRUE, run(new ImplicitToExplicitData21(), "/Pkg/Ib/Run/Dwa0"));
		for (String name : new String[] { "Drp0", "Dsp0", "Dra0", "Dwa0" }) {
			assertNotNull(name, find("/Pkg/Ib/Run/" + name));
		}
		RunnableEntity run = find("/Pkg/Ib/Run");
		// Each runnable list keeps its two entries, so nothing was added or removed.
		assertEquals(Arrays.asList(2, 2, 2, 2), Arrays.asList(run.getDataReceivePoints().size(), run.getDataSendPoints().size(),
				run.getDataReadAccesses().size(), run.getDataWriteAccesses().size()));
	}
}
