/*
 * Checks how ScriptRunner.select turns a selection path into an ActionScriptContext for a project
 * opened from model text. A qualified path yields the model element as the single selected element
 * with its short name as text, and null yields the project itself. A node name such as Units
 * yields no selection object, that name as text, and the project as the selected element.
 */
package com.calveria.ab.workspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import autosar3x.util.Autosar3xPackage;

import com.calveria.ab.common.ui.IABPageLayout;
import com.calveria.ecl.pluglet.scripting.context.ActionScriptContext;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

import scripts.ModelFolder;

public class ScriptRunnerTest {

	@Test
	public void selectionReachesTheScriptAsTheExplorerGivesIt() throws Exception {
		// One package Pkg holding one composition Top, so "/Pkg/Top" names that composition.
		IProject project = ModelFolder.open("xmlns:autosar3x=\"" + Autosar3xPackage.eNS_URI + "\"",
				"<autosar3x:ARPackage shortName=\"Pkg\"><elements xsi:type=\"autosar3x:CompositionType\" shortName=\"Top\"/></autosar3x:ARPackage>");
		ActionScriptContext element = ScriptRunner.select(project, "/Pkg/Top");
		// The explorer check runs after select, since selecting sets up the explorer context the
		// scripts expect.
		assertTrue(IABPageLayout.isAATExplorer());
		assertEquals("Top", element.getSelectionText());
		assertSame(element.getSelection(), element.getSelectedElements()[0]);
		assertEquals("CompositionType", ((org.eclipse.emf.ecore.EObject) element.getSelection()).eClass().getName());

		ActionScriptContext whole = ScriptRunner.select(project, null);
		assertSame(project, whole.getSelection());
		assertTrue(whole.selectionMatches(IProject.class));
		assertEquals(project.getName(), whole.getSelectionText());

		// Units names a navigator node rather than a model element, so only the text and the
		// project remain.
		ActionScriptContext node = ScriptRunner.select(project, "Units");
		assertNull(node.getSelection());
		assertEquals("Units", node.getSelectionText());
		assertArrayEquals(new Object[] { project }, node.getSelectedElements());
	}
}
