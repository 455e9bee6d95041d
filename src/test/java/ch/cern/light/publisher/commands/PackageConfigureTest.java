/*
 * Attaches an XML configuration file to a package with pcon and checks how its parts are stored in
 * the package's configuration: index entries by ID, variables in a template, and interaction rules
 * by the object type they start from. A VISUALIZER tag without its NAME attribute must make the
 * command fail and leave the package with no configuration.
 */
package ch.cern.light.publisher.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;
import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LObjectType;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageConfigureTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LightSession session = new LightSession();

	/**
	 * Every test starts with workspace ws and an empty package p over a data folder.
	 */
	@Before
	public void createPackage() throws Exception {
		session.type("ws " + tmp.newFolder("ws"));
		session.type("pcr p " + tmp.newFolder("data"));
	}

	/**
	 * Writes a configuration whose VISUALIZER tag receives the attribute text given; passing ""
	 * leaves out NAME.
	 */
	private File lcf(String name, String visualizer) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n<LIGHT2CONFIG>\n"
			+ "<INDEX ID=\"cls\" TYPE=\"cpp_class\" SUBTYPE=\"declaration\"/>\n"
			+ "<VARIABLE ID=\"title\" VALUE=\"A package\"/>\n"
			+ "<VISUALIZER" + visualizer + ">\n<VARIABLE ID=\"color\" VALUE=\"red\"/>\n"
			+ "<INTRULE><FROM TYPE=\"cpp_class\" SUBTYPE=\"call\"/>"
			+ "<TO ID=\"decl\" TYPE=\"cpp_class\" SUBTYPE=\"declaration\"/></INTRULE>\n"
			+ "</VISUALIZER>\n</LIGHT2CONFIG>\n").getBytes());
		return file;
	}

	@Test
	public void aConfigurationFileIsAttachedToThePackage() throws Exception {
		String out = session.type("pcon p " + lcf("good.lcf", " NAME=\"cppviz\""));
		assertTrue(out, out.contains("0 Configuration of Package: p succesfully completed"));
		LConfiguration config = LightSession.batchInterface().getPublisherFramework().getFileSystem()
			.loadNode("p").getPackage().getConfiguration();
		assertEquals("cpp_class", config.getIxTable().get("cls").getType());
		// Top-level variables are stored under their bare ID.
		assertEquals("A package", config.getTemplate().get("title"));
		// A variable inside a visualizer is stored under the visualizer's name, a colon and its
		// ID, here "cppviz:color".
		assertEquals("red", config.getTemplate().get("cppviz:color"));
		// The rule is found by the type and subtype in its FROM element, and it reports the
		// visualizer that holds it as its plugin.
		assertEquals("cppviz", config.getRule(new LObjectType("cpp_class", "call")).getPlugin());
	}

	@Test
	public void aConfigurationMissingARequiredAttributeIsRefused() throws Exception {
		String out = session.type("pcon p " + lcf("bad.lcf", ""));
		assertTrue(out, out.contains("2 Missing NAME attribute in VISUALIZER tag in the configuration file"));
		// A refused file attaches nothing at all, not even the index or variables that came before
		// the bad tag.
		assertEquals(null, LightSession.batchInterface().getPublisherFramework().getFileSystem()
			.loadNode("p").getPackage().getConfiguration());
	}
}
