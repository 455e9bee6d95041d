/*
 * Exercises the package commands against a workspace folder: create, add and remove documents by
 * pattern, save, rename, map to another folder, list and delete. It also checks the .lpk files
 * they leave in the workspace and the document paths after mapping. setWorkspace must run first,
 * making two one-letter documents and setting the workspace.
 */
package ch.cern.light.publisher.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;
import ch.cern.light.common.LFileSystem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LightSession session = new LightSession();

	private File ws, data;

	@Before
	public void setWorkspace() throws Exception {
		ws = tmp.newFolder("ws");
		data = tmp.newFolder("data");
		Files.write(new File(data, "a.tst").toPath(), "a".getBytes());
		Files.write(new File(data, "b.tst").toPath(), "b".getBytes());
		session.type("ws " + ws);
	}

	@Test
	public void packagesAreCreatedRenamedMappedListedAndDeleted() throws Exception {
		String out = session.type("pcr a " + data);
		assertTrue(out, out.contains("0 Creation of Package: a succesfully completed"));
		// The dotted name makes a.b a child of a.
		session.type("pcr a.b " + data);
		session.type("fa a.tst a.b");
		// ps saves the packages, so the rename below has package files on disk to rename.
		session.type("ps");
		out = session.type("prn a c");
		assertTrue(out, out.contains("0 Package: a succesfully renamed"));
		// A package file is named after the package with each dot turned into an underscore, so
		// renaming a to c moves a_b.lpk to c_b.lpk along with the child.
		assertTrue(new File(ws, "c_b.lpk").exists() && !new File(ws, "a_b.lpk").exists());
		out = session.type("pl");
		// The listing starts with the workspace root ".", and the renamed child follows its parent
		// as c.b.
		assertTrue(out, out.contains("List of Packages:\n.\nc\nc.b\n"));

		File moved = tmp.newFolder("moved");
		out = session.type("pm c.b " + moved);
		assertTrue(out, out.contains("0 Mapping of package: c.b succesfully completed"));
		LFileSystem fs = LightSession.batchInterface().getPublisherFramework().getFileSystem();
		// After mapping, the document's full path points into the new folder, not into data.
		assertEquals(new File(moved, "a.tst"),
			fs.loadNode("c.b").getPackage().getInputDocument("a.tst").getFullPath());

		out = session.type("pd c");
		assertTrue(out, out.contains("0 Deletion of Package: c succesfully completed"));
		// Deleting c also deletes its child c.b, leaving only the root in the list.
		assertTrue(session.type("pl").endsWith("List of Packages:\n.\n"));
		assertTrue(!new File(ws, "c.lpk").exists() && !new File(ws, "c_b.lpk").exists());
	}

	@Test
	public void documentsAreAddedAndRemovedByPattern() {
		session.type("pcr p " + data);
		String out = session.type("fa *.tst p");
		assertTrue(out, out.contains("0 Adding files *.tst to package p succesfully completed"));
		out = session.type("pl -f p");
		assertTrue(out, out.contains("\ta.tst\n") && out.contains("\tb.tst\n"));
		// The remove pattern a*.tst matches a.tst only, so b.tst stays in p.
		out = session.type("frm a*.tst p");
		assertTrue(out, out.contains("0 Removing files a*.tst from Package p succesfully completed"));
		out = session.type("pl -f p");
		assertTrue(out, out.endsWith("List of Packages:\np\n\tb.tst\n"));
	}

	@Test
	public void aPackageThatDoesNotExistTakesNoDocuments() {
		// The add fails with status 2, since no package of that name was created.
		String out = session.type("fa *.tst nothere");
		assertTrue(out, out.contains("2 Package nothere does not exist"));
		assertEquals(2, session.lastStatus());
	}
}
