/*
 * Builds a test project from model text. open wraps the given root elements in an XMI root that
 * declares the xmi and xsi namespaces plus the caller's own. It writes the result as model.xmi
 * into a new temporary folder and opens that folder as a project. reopen copies a project's
 * model.xmi into another fresh folder and opens it there, so the saved file is read again as a new
 * session would.
 */
package scripts;

import com.calveria.ab.workspace.ProjectFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;

/**
 * Writes a model file into a new project folder and opens it as the host does.
 */
public final class ModelFolder {

	private ModelFolder() {
	}

	/**
	 * @param namespaces the namespace declarations of the root, such as xmlns:autosar3x="..."
	 * @param body the root elements
	 */
	public static IProject open(String namespaces, String body) throws IOException {
		File folder = Files.createTempDirectory("project").toFile();
		// Files registered with deleteOnExit are deleted in reverse order of registration, so the
		// file goes first and the folder is empty when its turn comes.
		folder.deleteOnExit();
		File file = new File(folder, "model.xmi");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xmi:XMI xmi:version=\"2.0\""
				+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + namespaces
				+ ">\n" + body + "\n</xmi:XMI>\n").getBytes(StandardCharsets.UTF_8));
		return ProjectFolder.open(folder);
	}

	/** Opens a copy of a project's saved model file afresh, as the next session would. */
	public static IProject reopen(IProject project) throws IOException {
		File copy = Files.createTempDirectory("project").toFile();
		copy.deleteOnExit();
		// Only the file on disk is copied, so changes that were not saved do not reach the
		// reopened project.
		Files.copy(new File(project.getLocation().toFile(), "model.xmi").toPath(), new File(copy, "model.xmi").toPath());
		return ProjectFolder.open(copy);
	}
}
