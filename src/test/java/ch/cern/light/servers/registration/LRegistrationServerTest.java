/*
 * Starts the servers once with no repository and checks the registration commands: listing before
 * anything is registered, registering an analyzer and a visualizer, listing them, and looking a
 * visualizer up over RMI by its key. It also checks the error each command gives for an address
 * where nothing runs.
 */
package ch.cern.light.servers.registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightServers;
import ch.cern.light.LightSession;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.rmi.Naming;

import org.junit.BeforeClass;
import org.junit.Test;

public class LRegistrationServerTest {

	/**
	 * The host:port of the started servers, shared by every test of the class.
	 */
	private static String rserver;

	private LightSession session = new LightSession();

	@BeforeClass
	public static void startServer() throws Exception {
		rserver = LightServers.start(null);
	}

	@Test
	public void registeredAnalyzersAndVisualizersAreListed() throws Exception {
		// nothing registered yet: an empty list
		String out = session.type("rvlist " + rserver);
		assertTrue(out, out.endsWith("0 List of visualizers registered to: \"" + rserver + "\" registration server\n"));

		// The arguments are the analyzer class, the registration server and the location where the
		// analyzer is offered.
		out = session.type("are ch.cern.light.analyzers.LIGHT_TestAnalyzer " + rserver + " localhost:8000");
		assertTrue(out, out.contains("0 Analyzer ch.cern.light.analyzers.LIGHT_TestAnalyzer registered on " + rserver));
		// The three EMPTY fields form the visualizer's key, followed by its class and location.
		out = session.type("vr " + rserver + " EMPTY EMPTY EMPTY ch.cern.light.visualizers.LPackageIndex localhost:8000");
		assertTrue(out, out.contains("0 Visualizer ch.cern.light.visualizers.LPackageIndex registered on " + rserver));

		out = session.type("ralist " + rserver);
		assertTrue(out, out.contains("registration server\nch.cern.light.analyzers.LIGHT_TestAnalyzer\n"));
		out = session.type("rvlist " + rserver);
		assertTrue(out, out.contains("registration server\nch.cern.light.visualizers.LPackageIndex\n"));

		// what the servlet asks for its page without a query
		LRegistrationServerInterface server = (LRegistrationServerInterface)Naming.lookup("rmi://" + rserver + "/LRegistrationServer");
		assertArrayEquals(new String[] { "ch.cern.light.visualizers.LPackageIndex", "localhost:8000" },
		                  server.retrieveVisualizerLocation("EMPTY", "EMPTY", "EMPTY"));
		// A key that was never registered gives null, not an empty array.
		assertNull(server.retrieveVisualizerLocation("file", "cpp", "display"));
	}

	@Test
	public void aServerWhereNothingRunsGivesAnError() throws Exception {
		String nowhere = LightServers.nowhere();
		// Both rplist and vr fail at the lookup of the registration server, so the messages are
		// identical.
		String out = session.type("rplist " + nowhere);
		assertTrue(out, out.contains("2 Cannot lookup the registration server \"" + nowhere + "\""));
		out = session.type("vr " + nowhere + " file cpp display ch.cern.light.ipt.cpp.visualizers.LCPPVisualizer localhost:8000");
		assertTrue(out, out.contains("2 Cannot lookup the registration server \"" + nowhere + "\""));
	}
}
