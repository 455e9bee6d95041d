/*
 * Builds one package over a temporary folder with a document for each registered analyzer, runs
 * the analyzer command on it, and checks the trees of identified objects stored in each document's
 * current output. The setup in createPackage must run first: it sets the workspace, creates
 * package p, adds every file and maps each extension to an analyzer class. Later tests write more
 * files into the same data folder and analyze only that document, then read the results through
 * base and sub.
 */
package ch.cern.light.publisher.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LPackage;
import ch.cern.light.ipt.cpp.LCPPObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnalyzerRunTest {

	/**
	 * Gives each test a fresh folder, so the workspace and package files never carry over between
	 * tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LightSession session = new LightSession();

	private void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes());
	}

	@Before
	public void createPackage() throws Exception {
		File data = tmp.newFolder("data");
		write(data, "a.tst", "test");
		write(data, "d.dum", "dummy");
		write(data, "m.many", "many");
		// A comment line, then a file line with a name and a picture, then box lines whose fields
		// are a name, comma-separated coordinates and an optional quoted key; b2 gives only two
		// coordinates.
		write(data, "pic.gie", "# boxes\nfile f1 pic.gif\nbox b1 10,20,30,40 \"first box\"\nbox b2 50,60\n");
		write(data, "foo.h", "// foo\nclass Foo {\n  int x;\n};\n");
		// main.cpp includes foo.h, derives Bar from Foo and uses Bar inside main, so the C++
		// analyzer has an include, a declaration, a base-class call and a use to report.
		write(data, "main.cpp", "// main\n#include \"foo.h\"\n\nclass Bar : public Foo {\n  int y;\n};\n"
			+ "int main() {\n  Bar b;\n  return 0;\n}\n");
		// The workspace must be set before pcr, because the package is created inside it.
		session.type("ws " + tmp.newFolder("ws"));
		session.type("pcr p " + data);
		session.type("fa * p");
		// Each fr line maps a comma-separated list of extensions to an analyzer class, with 0 as
		// the argument between them.
		session.type("fr ch.cern.light.analyzers.LIGHT_TestAnalyzer 0 tst");
		session.type("fr ch.cern.light.analyzers.LDummyAnalyzer 0 dum");
		session.type("fr ch.cern.light.ipt.gie.analyzers.LGieAnalyzer 0 gie");
		session.type("fr ch.cern.light.ipt.cpp.analyzers.LCPPAnalyzer 0 cpp,h");
		session.type("fr ch.cern.light.ipt.test.analyzers.LManyObjectsAnalyzer 0 many");
	}

	/**
	 * Reloads package p from the workspace file system and returns the root object of the
	 * document's current output, which is null when nothing was produced.
	 */
	private LIDObject base(String document) {
		LPackage p = LightSession.batchInterface().getPublisherFramework().getFileSystem()
			.loadNode("p").getPackage();
		return p.getInputDocument(document).getCurrentOutput().getBaseIDObject();
	}

	/**
	 * Subobjects are kept in a raw Vector, so each element needs a cast.
	 */
	private LIDObject sub(LIDObject object, int i) {
		return (LIDObject)object.getSubObjects().elementAt(i);
	}

	@Test
	public void eachAnalyzerPutsItsObjectsInThePackagesOutputDocuments() {
		String out = session.type("aru p");
		assertTrue(out, out.contains("0 Analysis of all documents belonging to package p succesfully completed"));
		assertTrue(out, out.contains("0 Input document: d.dum associated with the LDummyAnalyzer - skipped"));
		// The dummy analyzer is skipped, so d.dum never gets a root object.
		assertNull(base("d.dum"));

		assertEquals("main(file:definition)", base("a.tst").toString());
		assertEquals("Testclass(class:definition)", sub(base("a.tst"), 0).toString());

		LIDObject f1 = sub(base("pic.gie"), 0);
		assertEquals("pic.gie(GIE file:gie)", base("pic.gie").toString());
		assertEquals("f1(file:gie)", f1.toString());
		// Box values are keyed by field name: the quoted text becomes "Key 1" and the coordinates
		// become "Coordinate 1" to "Coordinate 4", so b2's second value, 60, is "Coordinate 2".
		assertEquals("first box", sub(f1, 0).getValues().get("Key 1"));
		assertEquals("60", sub(f1, 1).getValues().get("Coordinate 2"));

		assertEquals("Foo(cpp_class:declaration)", sub(base("foo.h"), 0).toString());
		// The many-objects analyzer puts 10000 objects directly under one root.
		assertEquals(10000, base("m.many").getSubObjects().size());

		// Naming a document analyzes only that file, and the message names the file instead of
		// "all documents".
		out = session.type("aru p main.cpp");
		assertTrue(out, out.contains("0 Analysis of main.cpp belonging to package p succesfully completed"));
		Vector main = base("main.cpp").getSubObjects();
		assertEquals("foo.h(cpp_include:call)", main.elementAt(0).toString());
		assertEquals("Bar(cpp_class:declaration)", main.elementAt(1).toString());
		assertEquals("Foo(cpp_class:call)", sub((LIDObject)main.elementAt(1), 0).toString());
		// The order is the include first, then the class declaration with its base-class call
		// nested inside it, then the use of Bar inside main as a separate top-level call.
		assertEquals("Bar(cpp_class:call)", main.elementAt(2).toString());
	}

	/** Writes the document into the package's folder, adds it and analyzes it alone. */
	private String analyze(String name, String text) throws Exception {
		// The file goes into the data folder that createPackage made, so package p finds it when
		// fa adds it by name.
		write(new File(tmp.getRoot(), "data"), name, text);
		session.type("fa " + name + " p");
		return session.type("aru p " + name);
	}

	/** The text of a C++ object's span, trimmed. */
	private String span(String text, LIDObject object) {
		LCPPObject o = (LCPPObject)object;
		// Offset and length are longs cast to int; for Inner the span begins at "class Inner" and
		// ends at its closing brace, just before the semicolon.
		return text.substring((int)o.getOffset(), (int)(o.getOffset() + o.getLen())).trim();
	}

	@Test
	public void nestedClassesAreClosedAtTheirOwnBraces() throws Exception {
		// The namespace yields no object of its own, so Outer and Next are the two top-level
		// classes, and Inner is nested in Outer.
		String text = "namespace N {\nclass Outer {\n  class Inner {\n    int a;\n  };\n  int b;\n};\n}\n"
			+ "class Next {\n};\n";
		String out = analyze("nested.cpp", text);
		assertTrue(out, out.contains("0 Analysis of nested.cpp belonging to package p succesfully completed"));
		Vector classes = base("nested.cpp").getSubObjects();
		assertEquals(2, classes.size());
		LIDObject outer = (LIDObject)classes.elementAt(0);
		assertEquals("Outer(cpp_class:declaration)", outer.toString());
		assertEquals("Inner(cpp_class:declaration)", sub(outer, 0).toString());
		assertEquals("Next(cpp_class:declaration)", classes.elementAt(1).toString());
		assertEquals("class Inner {\n    int a;\n  }", span(text, sub(outer, 0)));
		// Outer's span must run past Inner's closing brace to its own, so it ends after "int b;"
		// and not after Inner.
		assertTrue(span(text, outer), span(text, outer).endsWith("int b;\n}"));
	}

	@Test
	public void anIncludeOnTheFirstLineIsFound() throws Exception {
		// The include sits at the very start of the text, with nothing before it.
		String out = analyze("first.cpp", "#include \"foo.h\"\nclass Baz : public Foo {\n};\n");
		assertTrue(out, out.contains("0 Analysis of first.cpp belonging to package p succesfully completed"));
		Vector first = base("first.cpp").getSubObjects();
		assertEquals("foo.h(cpp_include:call)", first.elementAt(0).toString());
		assertEquals("Baz(cpp_class:declaration)", first.elementAt(1).toString());
		assertEquals("Foo(cpp_class:call)", sub((LIDObject)first.elementAt(1), 0).toString());
	}

	@Test
	public void gieLinesWithOnlyATypeAndANameAreAnalyzed() throws Exception {
		String out = analyze("short.gie", "file f1\nbox b1\nfile f2 pic.gif\nbox b2 1,2,3,4\n");
		assertTrue(out, out.contains("0 Analysis of short.gie belonging to package p succesfully completed"));
		LIDObject f1 = sub(base("short.gie"), 0);
		assertEquals("f1(file:gie)", f1.toString());
		assertEquals("b1(box:gie)", sub(f1, 0).toString());
		// A box line with only a type and a name stores no coordinates, so "Coordinate 1" is
		// absent instead of empty.
		assertNull(sub(f1, 0).getValues().get("Coordinate 1"));
		LIDObject f2 = sub(base("short.gie"), 1);
		assertEquals("f2(file:gie)", f2.toString());
		assertEquals("4", sub(f2, 0).getValues().get("Coordinate 4"));
		// A box takes its document path from the picture named on the file line above it.
		assertEquals("pic.gif", sub(f2, 0).getDocumentPath());
	}

	@Test
	public void aDocumentNotAddedIsNotAnalyzed() {
		// The document is neither on disk nor added, and the error prints the package name without
		// a space before it.
		String out = session.type("aru p other.tst");
		assertTrue(out, out.contains("2 Input Document other.tst has not been added to Packagep"));
		assertEquals(2, session.lastStatus());
	}
}
