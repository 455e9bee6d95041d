/*
 * Drives the publisher through typed command lines against a registration server started in the
 * test JVM. The first test registers an analyzer location and a format on that server, builds a
 * package from a temporary folder, adds a file, analyzes it and checks both the message and the
 * stored output. The second points a format at a port with nothing listening and expects an error.
 */
package ch.cern.light.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightServers;
import ch.cern.light.LightSession;
import ch.cern.light.common.datastructure.LInputDocument;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Analysis with analyzers whose format names a registration server (not "0"): LAnalyzer asks it
 * where the analyzer is served.
 */
public class LAnalyzerRegisteredTest {

	private static String rserver;
	private static File docs;

	/**
	 * JUnit makes one instance per test, so each test adds its own displayer, which keeps only the
	 * messages of lines it typed.
	 */
	private LightSession session = new LightSession();

	@BeforeClass
	public static void startServer() throws Exception {
		// With a null repository only the registration server is bound, not a data server.
		rserver = LightServers.start(null);
		docs = Files.createTempDirectory("docs").toFile();
		Files.writeString(new File(docs, "a.txt").toPath(), "a document\n");
		Files.writeString(new File(docs, "b.cc").toPath(), "class B {};\n");
	}

	@Test
	public void analyzeWithARegisteredAnalyzer() throws Exception {
		session.type("are ch.cern.light.analyzers.LIGHT_TestAnalyzer " + rserver + " localhost:8000");
		session.type("fr ch.cern.light.analyzers.LIGHT_TestAnalyzer " + rserver + " txt");
		session.type("pcr texts " + docs);
		session.type("fa a.txt texts");
		String out = session.type("aru texts");
		// The leading "0 " is the status LightSession.type writes before each header, so this
		// expects an information message.
		assertTrue(out, out.contains("0 Analysis of all documents belonging to package texts succesfully completed"));
		LInputDocument doc = (LInputDocument)LightSession.batchInterface().getPublisherFramework().getFileSystem()
			.loadNode("texts").getPackage().getInputDocuments().elementAt(0);
		assertEquals("main", doc.getCurrentOutput().getBaseIDObject().getIDOName());
	}

	@Test
	public void aRegistrationServerWhereNothingRunsGivesAnError() throws Exception {
		String nowhere = LightServers.nowhere();
		session.type("fr ch.cern.light.ipt.cpp.analyzers.LCPPAnalyzer " + nowhere + " cc");
		session.type("pcr sources " + docs);
		session.type("fa b.cc sources");
		String out = session.type("aru sources");
		// Here the leading "2 " expects the error status.
		assertTrue(out, out.contains("2 While downloading ch.cern.light.ipt.cpp.analyzers.LCPPAnalyzer format class from " + nowhere));
	}
}
