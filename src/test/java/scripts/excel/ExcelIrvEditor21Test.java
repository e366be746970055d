/*
 * Tests the 2.1 inter-runnable variable editor, whose sheet has one row for each pairing of a
 * variable with a runnable. V1 is on rows 2 and 3 and V2 on rows 4 and 5; D names the runnable,
 * and E and F hold YES or NO for reading and writing. Edits are checked after update. The first
 * test copies the saved model.xmi into a new directory and opens it there, while the second reads
 * the open project.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static util.excel.ExcelUser.excel;

import autosar21.genericstructure.infrastructure.Identifiable;
import autosar21.swcomponent.internalbehavior.InternalBehavior;
import autosar21.swcomponent.internalbehavior.RunnableEntity;
import autosar21.swcomponent.internalbehavior.interrunnablecommunication.CommunicationApproachType;
import autosar21.util.Autosar21Package;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

/** The 2.1 inter-runnable variables editor, run as the host runs it, the user editing its sheet. */
public class ExcelIrvEditor21Test {

	/** Swc and its behavior: R1 reads V1 (explicit), R2 writes V2 (implicit). */
	private static final String MODEL = "<autosar21:ARPackage shortName='Pkg'>"
			+ "<elements xsi:type='autosar21:AtomicSoftwareComponentType' shortName='Swc'/>"
			+ "<elements xsi:type='autosar21:InternalBehavior' shortName='Ib' component='/Pkg/Swc'>"
			+ "<runnables shortName='R1' readVariables='/Pkg/Ib/V1'/><runnables shortName='R2' writtenVariables='/Pkg/Ib/V2'/>"
			+ "<interRunnableVariables shortName='V1' communicationApproach='EXPLICIT'/>"
			+ "<interRunnableVariables shortName='V2' communicationApproach='IMPLICIT'/>"
			+ "</elements></autosar21:ARPackage>";

	private IProject project;

	private Boolean run(String selection, ExcelUser.Step... steps) throws Exception {
		return ExcelUser.play(() -> ScriptRunner.run(new ExcelIrvEditor21(), ScriptRunner.select(project, selection), project), steps);
	}

	/**
	 * Gives short names in list order, so the assertions compare names rather than objects, which
	 * in the first test come from a freshly opened project.
	 */
	private static List<String> names(List<? extends Identifiable> list) {
		return list.stream().map(Identifiable::getShortName).toList();
	}

	@Test
	public void updateWritesTheEditedAccessesAndApproach() throws Exception {
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
		assertEquals(Boolean.TRUE, run("/Pkg/Swc", excel(u -> {
			// Row 2 pairs V1 with R1, which reads it but does not write it.
			assertEquals(List.of("Swc", "V1", "EXPLICIT", "R1", "YES", "NO"), List.of(u.cell("A2"), u.cell("B2"), u.cell("C2"), u.cell("D2"), u.cell("E2"), u.cell("F2")));
			// Row 4 starts V2, and row 5 pairs it with R2, which writes it.
			assertEquals(List.of("V2", "IMPLICIT", "R2", "NO", "YES"), List.of(u.cell("B4"), u.cell("C4"), u.cell("D5"), u.cell("E5"), u.cell("F5")));
			// E2 drops R1's read of V1, E3 adds R2's read of V1, F4 makes R1 write V2, and C4
			// turns V2 explicit.
			u.type("E2", "NO");
			u.type("E3", "YES");
			u.type("F4", "YES");
			u.type("C4", "EXPLICIT");
			u.update();
			u.close();
		})));
		// The saved model, opened afresh as the next session would.
		File copy = Files.createTempDirectory("project").toFile();
		// Only model.xmi is copied, so the fresh project sees just what the update saved.
		Files.copy(new File(project.getLocation().toFile(), "model.xmi").toPath(), new File(copy, "model.xmi").toPath());
		project = ProjectFolder.open(copy);
		InternalBehavior ib = (InternalBehavior) ProjectFolder.find(project, "/Pkg/Ib");
		RunnableEntity r1 = ib.getRunnables().get(0), r2 = ib.getRunnables().get(1);
		// R1 now reads nothing and writes V2; R2 reads V1 and still writes V2.
		assertEquals(List.of(List.of(), List.of("V2"), List.of("V1"), List.of("V2")),
				List.of(names(r1.getReadVariables()), names(r1.getWrittenVariables()), names(r2.getReadVariables()), names(r2.getWrittenVariables())));
		assertEquals(List.of(CommunicationApproachType.EXPLICIT, CommunicationApproachType.EXPLICIT),
				ib.getInterRunnableVariables().stream().map(v -> v.getCommunicationApproach()).toList());
		// A package is refused with null.
		assertNull(run("/Pkg"));
	}

	@Test
	public void rowsAfterAClearedWriteCellKeepTheirPlace() throws Exception {
		project = ModelFolder.open("xmlns:autosar21='" + Autosar21Package.eNS_URI + "'", MODEL.replace('\'', '"'));
		// Selecting the behavior Ib also opens the sheet, with rows laid out as in the first test.
		run("/Pkg/Ib", excel(u -> {
			// Clearing F2 leaves R1 not writing V1, and E5, three rows down, still reaches the
			// pairing of V2 with R2.
			u.type("F2", "");
			u.type("E5", "YES");
			u.update();
			u.close();
		}));
		InternalBehavior ib = (InternalBehavior) ProjectFolder.find(project, "/Pkg/Ib");
		RunnableEntity r1 = ib.getRunnables().get(0), r2 = ib.getRunnables().get(1);
		// The only change is R2's new read of V2.
		assertEquals(List.of(List.of("V1"), List.of(), List.of("V2"), List.of("V2")),
				List.of(names(r1.getReadVariables()), names(r1.getWrittenVariables()), names(r2.getReadVariables()), names(r2.getWrittenVariables())));
	}
}
