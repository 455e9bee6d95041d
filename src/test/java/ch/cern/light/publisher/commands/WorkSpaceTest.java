/*
 * Saves a workspace with a nested package, a document and an analyzer format, switches away and
 * clears the formats as if at a fresh start, then switches back. It checks that packages,
 * documents and the format all come back from the saved files. It also checks that a folder that
 * does not exist is refused as a workspace.
 */
package ch.cern.light.publisher.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkSpaceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LightSession session = new LightSession();

	@Test
	public void aSavedWorkspaceComesBackWithItsPackagesDocumentsAndFormats() throws Exception {
		File ws = tmp.newFolder("ws");
		File data = tmp.newFolder("data");
		Files.write(new File(data, "a.tst").toPath(), "a".getBytes());
		String out = session.type("ws " + ws);
		assertTrue(out, out.contains("0 Workspace set to: " + ws + "\n"));
		out = session.type("wg");
		assertTrue(out, out.contains("0 Current workspace: " + ws + "\n"));
		session.type("pcr p " + data);
		session.type("pcr p.q " + data);
		session.type("fa a.tst p.q");
		session.type("fr ch.cern.light.analyzers.LIGHT_TestAnalyzer 0 tst");
		out = session.type("ps");
		// Saving starts from the workspace root, named ".".
		assertTrue(out, out.contains("0 Saving Package: . succesfully completed"));

		// as after a new start: another workspace, no formats known
		session.type("ws " + tmp.newFolder("other"));
		// An empty Vector clears every ID format, so the tst mapping can only come back from the
		// saved workspace.
		LightSession.batchInterface().getPublisherFramework().getAnalyzer().setIDformats(new Vector());
		assertTrue(session.type("pl").endsWith("List of Packages:\n.\n"));

		session.type("ws " + ws);
		out = session.type("pl -f");
		assertTrue(out, out.contains("List of Packages:\n.\np\np.q\n\ta.tst\n"));
		// Analysis of a.tst can only succeed if switching back to ws restored the tst format
		// cleared above.
		out = session.type("aru p.q a.tst");
		assertTrue(out, out.contains("0 Analysis of a.tst belonging to package p.q succesfully completed"));
	}

	@Test
	public void anUnknownFolderIsNoWorkspace() {
		File nowhere = new File(tmp.getRoot(), "nowhere");
		// The folder is never created, so setting it as workspace fails with status 2.
		String out = session.type("ws " + nowhere);
		assertTrue(out, out.contains("2 Can not access: " + nowhere));
		assertEquals(2, session.lastStatus());
	}
}
