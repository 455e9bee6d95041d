/*
 * Starts the servers once over a temporary repository and commits package pub.demo to them through
 * the publisher, then checks the stored files, the registration, checkout into a fresh workspace,
 * import and removal of an import, and the errors from an address where nothing runs. It also
 * loads document data and configurations by index through a visualized document, and calls the
 * data server over RMI for a package that was never committed.
 */
package ch.cern.light.servers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.cern.light.LightServers;
import ch.cern.light.LightSession;
import ch.cern.light.common.LFileSystem;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.rmi.interfaces.LDataServerInterface;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Commit to, check out from and import from the data server, as typed in the publisher. The
 * package "pub.demo" is committed once, with two documents and a configuration.
 */
public class LDataServerTest {

	/**
	 * The host:port string of the started servers, used in every command that names a server.
	 */
	private static String servers;
	private static File repository;
	/**
	 * The output of the commit, kept for the first test to check.
	 */
	private static String commit;

	private LightSession session = new LightSession();

	@BeforeClass
	public static void commitAPackage() throws Exception {
		repository = Files.createTempDirectory("repository").toFile();
		// The same returned address serves as both registration and data server in the commit
		// below.
		servers = LightServers.start(repository);
		File docs = Files.createTempDirectory("docs").toFile();
		Files.writeString(new File(docs, "a.txt").toPath(), "first document\n");
		Files.writeString(new File(docs, "b.txt").toPath(), "second document\n");
		Files.writeString(new File(docs, "demo.lcf").toPath(), "<LIGHT2CONFIG><INDEX ID=\"main\" TYPE=\"file\" SUBTYPE=\"definition\"/></LIGHT2CONFIG>\n");
		LightSession session = new LightSession();
		session.type("pcr pub.demo " + docs);
		session.type("fa *.txt pub.demo");
		session.type("pcon pub.demo " + new File(docs, "demo.lcf"));
		// A second session is used because this method is static and runs before the instance
		// session exists.
		commit = session.type("pcom pub.demo " + servers + " " + servers);
		// the data server stores in threads of its own; the .lconf is written after the .lpk
		for (int i = 0; i < 50 && !(new File(repository, "pub/demo/pub_demo.lconf").exists()
		                          && new File(repository, "pub/demo/a.txt/document.data").exists()
		                          && new File(repository, "pub/demo/b.txt/document.data").exists()); i++)
			Thread.sleep(100);
		Thread.sleep(200);
	}

	@Test
	public void committedFilesLandInTheRepositoryAndTheLocationIsRegistered() {
		assertTrue(commit, commit.contains("0 Committing pub.demo to Registration Server " + servers + " succesfully completed"));
		assertTrue(new File(repository, "pub/demo/pub_demo.lpk").isFile());
		assertTrue(new File(repository, "pub/demo/pub_demo.lconf").isFile());
		assertTrue(new File(repository, "pub/demo/a.txt/document.data").isFile());
		String out = session.type("rplist " + servers);
		assertTrue(out, out.contains("registration server:\npub.demo\n"));
	}

	@Test
	public void checkoutIntoAnEmptyWorkspace() throws Exception {
		File workspace = Files.createTempDirectory("workspace").toFile();
		session.type("ws " + workspace);
		LFileSystem fileSystem = LightSession.batchInterface().getPublisherFramework().getFileSystem();
		String out = session.type("pch pub.demo " + servers + " " + workspace);
		assertTrue(out, out.contains("0 Checking out pub.demo from Registration Server " + servers + " succesfully completed"));
		out = session.type("pl -f pub.demo");
		// The document order in the checked-out package is not fixed, so either order is accepted.
		assertTrue(out, out.contains("pub.demo\n\tb.txt\n\ta.txt\n") || out.contains("pub.demo\n\ta.txt\n\tb.txt\n"));
		assertNotNull(fileSystem.loadNode("pub.demo").getPackage().getConfiguration());

		out = session.type("pch nobody " + servers + " " + workspace);
		// A package that was never committed fails the checkout with status 2.
		assertTrue(out, out.contains("2 While checking out nobody package"));
	}

	@Test
	public void importAndRemoveARegisteredPackage() {
		// A local package is needed to import into; its folder is the repository only because it
		// exists.
		session.type("pcr local " + repository);
		String out = session.type("pi local pub.demo " + servers);
		assertTrue(out, out.contains("0 Importing package pub.demo to local package local succesfully completed"));
		out = session.type("pir local pub.demo");
		assertTrue(out, out.contains("0 Removing import of package pub.demo by package local succesfully completed"));

		// Importing an unregistered package fails with status 2 and names the server.
		out = session.type("pi local nobody " + servers);
		assertTrue(out, out.contains("2 Package nobody not registered in server " + servers));
	}

	@Test
	public void serversWhereNothingRunsGiveAnError() throws Exception {
		String nowhere = LightServers.nowhere();
		String out = session.type("pch pub.demo " + nowhere + " " + repository);
		assertTrue(out, out.contains("2 While checking out pub.demo package"));
		// The import names a server address where nothing runs.
		out = session.type("pi pub.demo nobody " + nowhere);
		assertTrue(out, out.contains("2 Cannot access " + nowhere + " Registration Server"));
	}

	@Test
	public void aVisualizedDocumentKeepsEachBufferAndConfigurationAtItsIndex() {
		LVisualizedDocument doc = new LVisualizedDocument();
		Vector objects = new Vector(), hosts = new Vector(), packages = new Vector();
		// Indexes 0 and 2 point to the same document, which makes the configuration check below
		// depend on the index and not the path.
		String[] paths = { "a.txt", "b.txt", "a.txt" };
		for (int i = 0; i < paths.length; i++) {
			LIDObject object = new LIDObject() { };
			object.setDocumentPath(paths[i]);
			objects.addElement(object);
			// Objects, hosts and packages are parallel vectors: entry i of each describes object
			// i.
			hosts.addElement(servers);
			packages.addElement("pub.demo");
		}
		doc.setIDObjects(objects);
		doc.setHost(hosts);
		doc.setPackage(packages);

		doc.loadDataBuffer(1);
		doc.loadDataBuffer(0);
		// Loading out of order and twice over must still leave each buffer at the index of its own
		// object.
		doc.loadDataBuffer(0);
		assertEquals("first document\n", new String(doc.getDataBuffer(0)));
		assertEquals("second document\n", new String(doc.getDataBuffer(1)));

		doc.loadConfiguration(2);
		assertNotNull(doc.getConfiguration(2));
		// Only index 2 had its configuration loaded, so index 0 has none even though its document
		// and package are the same.
		assertNull(doc.getConfiguration(0));
	}

	@Test
	public void checkingOutAPackageWithoutAPackageFileIsARemoteError() throws Exception {
		// Looked up by the name the data server binds in the RMI registry at the started address.
		LDataServerInterface server = (LDataServerInterface)Naming.lookup("rmi://" + servers + "/LDataServer");
		try {
			server.checkoutRemotePackage("nobody");
			fail("an empty package was checked out");
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Cannot check out package nobody"));
		}
	}
}
