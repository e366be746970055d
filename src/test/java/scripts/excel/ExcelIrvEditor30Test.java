/*
 * Tests the 3.x inter-runnable variable editor on a behavior in which R2 writes two variables,
 * alongside a second component, Lone, that has no behavior. The @Before method opens the model and
 * keeps the runnables and variables found in it, and each test compares their reference lists
 * after the run without reopening. Rows pair each variable with each runnable, V1 on rows 2 and 3
 * and V2 on rows 4 and 5, with E marking reads and F marking writes.
 */
package scripts.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static util.excel.ExcelUser.excel;

import autosar3x.swcomponent.swcinternalbehavior.RunnableEntity;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.CommunicationApproachType;
import autosar3x.swcomponent.swcinternalbehavior.interrunnablecommunication.InterRunnableVariable;
import autosar3x.util.Autosar3xPackage;

import com.calveria.ab.workspace.ProjectFolder;
import com.calveria.ab.workspace.ScriptRunner;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.junit.Before;
import org.junit.Test;

import scripts.ModelFolder;
import util.excel.ExcelUser;

public class ExcelIrvEditor30Test {

	private IProject project;
	/**
	 * Found once after opening; the assertions read the edits straight from these objects.
	 */
	private RunnableEntity r1, r2;
	private InterRunnableVariable v1, v2;

	/** Swc's behavior: V1 explicit, read by R1 and written by R2; V2 implicit, written by R2. */
	@Before
	public void model() throws Exception {
		// R2's writtenVariables lists two references separated by a space; Lone is present only to
		// have no behavior.
		project = ModelFolder.open("xmlns:autosar3x=\"" + Autosar3xPackage.eNS_URI + "\"", ("<autosar3x:ARPackage shortName='Pkg'>"
				+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Swc'/>"
				+ "<elements xsi:type='autosar3x:ApplicationSoftwareComponentType' shortName='Lone'/>"
				+ "<elements xsi:type='autosar3x:InternalBehavior' shortName='Ib' component='/Pkg/Swc'>"
				+ "<runnables shortName='R1' readVariables='/Pkg/Ib/V1'/><runnables shortName='R2' writtenVariables='/Pkg/Ib/V1 /Pkg/Ib/V2'/>"
				+ "<interRunnableVariables shortName='V1' communicationApproach='EXPLICIT'/>"
				+ "<interRunnableVariables shortName='V2' communicationApproach='IMPLICIT'/></elements></autosar3x:ARPackage>").replace('\'', '"'));
		r1 = (RunnableEntity) ProjectFolder.find(project, "/Pkg/Ib/R1");
		r2 = (RunnableEntity) ProjectFolder.find(project, "/Pkg/Ib/R2");
		v1 = (InterRunnableVariable) ProjectFolder.find(project, "/Pkg/Ib/V1");
		v2 = (InterRunnableVariable) ProjectFolder.find(project, "/Pkg/Ib/V2");
	}

	private Boolean run(String selection, ExcelUser.Step... steps) throws Exception {
		return ExcelUser.play(() -> ScriptRunner.run(new ExcelIrvEditor30(), ScriptRunner.select(project, selection), project), steps);
	}

	@Test
	public void editsOfTheSheetReachTheModel() throws Exception {
		assertEquals(Boolean.TRUE, run("/Pkg/Swc", excel(x -> {
			assertEquals("Swc", x.cell("A2"));
			assertEquals("R2", x.cell("D5"));
			// E3 adds R2's read of V1, F5 drops R2's write of V2, and C4 turns V2 explicit.
			x.type("E3", "YES");
			x.type("F5", "NO");
			x.type("C4", "EXPLICIT");
			x.update();
			x.close();
		})));
		assertEquals(Arrays.asList(v1), r1.getReadVariables());
		assertEquals(Arrays.asList(v1), r2.getReadVariables());
		assertEquals(Arrays.asList(v1), r2.getWrittenVariables());
		assertEquals(CommunicationApproachType.EXPLICIT, v1.getCommunicationApproach());
		assertEquals(CommunicationApproachType.EXPLICIT, v2.getCommunicationApproach());
	}

	@Test
	public void rowOfAnotherRunnableIsSkipped() throws Exception {
		// D3 no longer names R2, so row 3 is skipped and its YES in E3 is ignored, while E4 adds
		// R1's read of V2 after V1.
		run("/Pkg/Ib", excel(x -> {
			x.type("D3", "Other");
			x.type("E3", "YES");
			x.type("E4", "YES");
			x.update();
			x.close();
		}));
		assertEquals(Collections.emptyList(), r2.getReadVariables());
		assertEquals(Arrays.asList(v1, v2), r1.getReadVariables());
	}

	@Test
	public void componentWithoutBehaviorOpensNothing() throws Exception {
		// A component without a behavior ends the run with FALSE; a package is refused with null.
		assertEquals(Boolean.FALSE, run("/Pkg/Lone"));
		assertNull(run("/Pkg"));
	}

	@Test
	public void rowsAfterAClearedWriteCellKeepTheirPlace() throws Exception {
		// Clearing F2, where R1 never wrote V1, changes nothing, and E5, three rows on, still sets
		// R2's read of V2; R2's writes stay as they were.
		run("/Pkg/Swc", excel(x -> {
			x.type("F2", "");
			x.type("E5", "YES");
			x.update();
			x.close();
		}));
		assertEquals(Arrays.asList(v1), r1.getReadVariables());
		assertEquals(Arrays.asList(v2), r2.getReadVariables());
		assertEquals(Arrays.asList(v1, v2), r2.getWrittenVariables());
	}
}
