/*
 * Starts the project's servers once, registers a package and two visualizers on their registration
 * server, then runs the registration servlet in an embedded Jetty and fetches its page over HTTP.
 * The tests check the generic page, the object page of a known package, and the error pages for an
 * unknown package or a missing query parameter. Every fetch goes through get, which also asserts
 * status 200. All tests share the static servers address and page URL that startTheServlet sets.
 */
package ch.cern.light.servers.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightServers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registration servlet in Jetty, its init parameters pointed at the test's registration
 * server, which knows the package "pub.demo" and the visualizers of two pages.
 */
public class LRegistrationServletTest {

	/**
	 * Address returned by LightServers.start; it is the servlet's host, the location of pub.demo
	 * and the value the pages are expected to hand on.
	 */
	private static String servers;
	private static Server jetty;
	private static String page;

	@BeforeClass
	public static void startTheServlet() throws Exception {
		servers = LightServers.start(null);
		LRegistrationServerImplementation registration = LRegistrationServerImplementation.Singleton(servers);
		// pub.demo is located on the same servers, so the object page's HOST parameter is expected
		// to equal servers.
		registration.registerPackageLocation("pub.demo", servers);
		// The EMPTY entry names LPackageIndex, the code the generic page without a query is
		// expected to run.
		registration.registerVisualizerLocation("EMPTY", "EMPTY", "EMPTY", "ch.cern.light.visualizers.LPackageIndex", "localhost:8000");
		// The file/cpp/index entry supplies the VISUALIZERID that the object page test expects.
		registration.registerVisualizerLocation("file", "cpp", "index", "ch.cern.light.visualizers.LIndexVisualizer", "localhost:8000");
		// Port 0 lets the system choose a free port; the real one is read back from the connector
		// once Jetty has started.
		jetty = new Server(new InetSocketAddress("localhost", 0));
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder servlet = context.addServlet(LRegistrationServlet.class, "/LIGHTRegistrationServer");
		servlet.setInitParameter("host", servers);
		// A fresh temporary folder per run, so the servlet's repository starts empty.
		servlet.setInitParameter("repository", Files.createTempDirectory("servlet").toString());
		jetty.setHandler(context);
		jetty.start();
		// getLocalPort gives the chosen port only after jetty.start, so this must stay after it.
		page = "http://localhost:" + ((ServerConnector)jetty.getConnectors()[0]).getLocalPort() + "/LIGHTRegistrationServer";
	}

	@AfterClass
	public static void stopTheServlet() throws Exception {
		jetty.stop();
	}

	@Test
	public void theGenericPageRunsThePackageIndexOnTheRegistrationServer() throws Exception {
		String out = get(page);
		assertTrue(out, out.contains("<TITLE> Packages registered </TITLE>"));
		assertTrue(out, out.contains("<PARAM NAME=\"code\" VALUE=\"ch.cern.light.visualizers.LPackageIndex\">"));
		assertTrue(out, out.contains("<PARAM NAME=\"REGISTRATIONSERVER\" VALUE=\"" + servers + "\">"));
	}

	@Test
	public void theObjectPageOfAKnownPackageRunsItsVisualizerOnItsDataServer() throws Exception {
		// All five parameters are present; NAME=* gives the "All objects of type file/cpp" title.
		String out = get(page + "?PACKAGE=pub.demo&NAME=*&OBJTYPE=file&OBJSUBTYPE=cpp&ACTION=index");
		assertTrue(out, out.contains("<TITLE> pub.demo: All objects of type file/cpp </TITLE>"));
		// The page runs the generic LVisualizer class and passes the specific visualizer in
		// VISUALIZERID.
		assertTrue(out, out.contains("<PARAM NAME=\"code\" VALUE=\"ch.cern.light.visualizers.LVisualizer.class\">"));
		assertTrue(out, out.contains("<PARAM NAME=\"HOST\" VALUE=\"" + servers + "\">"));
		assertTrue(out, out.contains("<PARAM NAME=\"VISUALIZERID\" VALUE=\"ch.cern.light.visualizers.LIndexVisualizer\">"));
	}

	@Test
	public void anUnknownPackageGivesTheErrorPage() throws Exception {
		String out = get(page + "?PACKAGE=nobody&NAME=*&OBJTYPE=file&OBJSUBTYPE=cpp&ACTION=index");
		// Error pages also come with status 200, since get asserts it; trim drops surrounding
		// whitespace.
		assertEquals("<HTML><HEAD><H2>Error</H2><BR></HEAD><BODY>Package not found on the registration server</BODY></HTML>", out.trim());
	}

	@Test
	public void aQueryMissingAParameterGivesTheErrorPage() throws Exception {
		// Each query below leaves out one of PACKAGE, NAME, OBJTYPE or ACTION and must get this
		// same page.
		String error = "<HTML><HEAD><H2>Error</H2><BR></HEAD><BODY>Missing PACKAGE, NAME, OBJTYPE, OBJSUBTYPE or ACTION parameter</BODY></HTML>";
		assertEquals(error, get(page + "?NAME=*&OBJTYPE=file&OBJSUBTYPE=cpp&ACTION=index").trim());
		assertEquals(error, get(page + "?PACKAGE=pub.demo&OBJTYPE=file&OBJSUBTYPE=cpp&ACTION=index").trim());
		assertEquals(error, get(page + "?PACKAGE=pub.demo&NAME=*&OBJSUBTYPE=cpp&ACTION=index").trim());
		assertEquals(error, get(page + "?PACKAGE=pub.demo&NAME=*&OBJTYPE=file&OBJSUBTYPE=cpp").trim());
	}

	/** @return the page the servlet answers for the url, with the status it sets (200) */
	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		// Asserted before reading, so a failing status stops the test here rather than in
		// getInputStream.
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		// ISO-8859-1 maps each byte to one character, so any byte the servlet sends can be
		// decoded.
		String text = new String(in.readAllBytes(), "ISO-8859-1");
		in.close();
		return text;
	}
}
