/*
 * Builds a package "pub.cpp" once: writes two C++ sources and a configuration to a temporary
 * folder, types session commands that analyze and commit them to the real servers, and waits until
 * the data server has stored the result in the repository. The tests then run visualizer code
 * against those servers: LVisualizer fetching index and display views, the package index applets
 * reading the registration server, applets facing a missing server or class, menu entries and
 * clicks that become links, and LGieVisualizer given a hand-built document. Applets run without a
 * browser through AppletStub objects from pageStub and stub; pageStub's context records each
 * showDocument URL in a Vector the test checks.
 */
package ch.cern.light.visualizers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightServers;
import ch.cern.light.LightSession;
import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.common.util.PopupManager;
import ch.cern.light.ipt.cpp.visualizers.LCPPVisualizer;
import ch.cern.light.ipt.gie.LGieObject;
import ch.cern.light.ipt.gie.visualizers.ImageMap;
import ch.cern.light.ipt.gie.visualizers.LGieVisualizer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the visualizer applets receive from the real servers for the package "pub.cpp", two C++
 * files analyzed with LCPPAnalyzer and committed: circle.cc includes shape.h, and its class
 * Circle uses Shape.
 */
public class LVisualizerTest {

	/**
	 * Its length is compared with the stored document.data to tell when the store is complete; the
	 * text is plain ASCII, so characters and bytes count the same.
	 */
	private static final String CIRCLE = "// round\n  #include \"shape.h\"\nclass Circle : public Shape {\n};\n";

	private static String servers;
	private static File repository;

	@BeforeClass
	public static void commitAnAnalyzedPackage() throws Exception {
		// Passed to LightServers.start so the wait below can watch the files written there.
		repository = Files.createTempDirectory("repository").toFile();
		servers = LightServers.start(repository);
		File docs = Files.createTempDirectory("docs").toFile();
		Files.writeString(new File(docs, "shape.h").toPath(), "// a base class\nclass Shape {\n};\n");
		Files.writeString(new File(docs, "circle.cc").toPath(), CIRCLE);
		// Declares the index "sources" of type file/cpp; the display test reads it back and the
		// index links carry OBJTYPE=file&OBJSUBTYPE=cpp.
		Files.writeString(new File(docs, "demo.lcf").toPath(), "<LIGHT2CONFIG><INDEX ID=\"sources\" TYPE=\"file\" SUBTYPE=\"cpp\"/></LIGHT2CONFIG>\n");
		LightSession session = new LightSession();
		// The commands are typed in this order, each on pub.cpp after it has been created from the
		// docs folder; the last one commits to the servers.
		session.type("fr ch.cern.light.ipt.cpp.analyzers.LCPPAnalyzer 0 cc,h");
		session.type("pcr pub.cpp " + docs);
		session.type("fa shape.h pub.cpp");
		session.type("fa circle.cc pub.cpp");
		session.type("pcon pub.cpp " + new File(docs, "demo.lcf"));
		session.type("aru pub.cpp");
		session.type("pcom pub.cpp " + servers + " " + servers);
		// the data server stores in threads of its own; the .lconf is written after the .lpk
		for (int i = 0; i < 50 && !(new File(repository, "pub/cpp/pub_cpp.lconf").exists()
		                          && new File(repository, "pub/cpp/circle.cc/document.data").length() == CIRCLE.length()); i++)
			Thread.sleep(100);
		// A fixed extra pause after the poll, whether the poll ended on the files or after its 50
		// tries of 100 ms.
		Thread.sleep(200);
	}

	/**
	 * A call to the servers that never answers fails the test after 20 seconds instead of hanging
	 * the run.
	 */
	@Test(timeout = 20000)
	public void theIndexViewGetsCopiesWhoseSubObjectsComeFromTheDataServer() throws Exception {
		LVisualizer visualizer = new LVisualizer();
		visualizer.action = "index";
		// Name "*" with the index action yields every cpp_class declaration of the package, here
		// Shape then Circle.
		LVisualizedDocument doc = visualizer.getLVisualizedDocument(servers, "pub.cpp", "*", "cpp_class", "declaration");
		assertEquals("[Shape(cpp_class:declaration), Circle(cpp_class:declaration)]", doc.getIDObjects().toString());
		// Index 1 is Circle; each object of the view carries its own data server and package.
		assertEquals(servers, doc.getDataServer(1));
		assertEquals("pub.cpp", doc.getPackage(1));
		// Circle's one sub-object is its use of Shape, fetched one level deep: that copy has no
		// sub-objects of its own.
		Vector uses = doc.getIDObject(1).getSubObjects();
		assertEquals("[Shape(cpp_class:call)]", uses.toString());
		assertNull(((LIDObject)uses.elementAt(0)).getSubObjects());

		// the data server's objects are left as they were: the same view solves again
		doc = visualizer.getLVisualizedDocument(servers, "pub.cpp", "*", "cpp_class", "declaration");
		// The second call gives the same sub-objects, so the first one did not change the objects
		// kept by the data server.
		assertEquals("[Shape(cpp_class:call)]", doc.getIDObject(1).getSubObjects().toString());
	}

	@Test
	public void theDisplayViewGetsTheObjectWithItsSubObjectsAndItsDocument() throws Exception {
		LVisualizer visualizer = new LVisualizer();
		visualizer.action = "display";
		LVisualizedDocument doc = visualizer.getLVisualizedDocument(servers, "pub.cpp", "circle.cc", "file", "cpp");
		assertEquals("[circle.cc(file:cpp)]", doc.getIDObjects().toString());
		// Sub-objects come in the order found in the file: the include of shape.h, then the class
		// Circle.
		assertEquals("[shape.h(cpp_include:call), Circle(cpp_class:declaration)]", doc.getIDObject(0).getSubObjects().toString());
		// The buffer and the configuration are read only on these load calls, so each must come
		// before its getter.
		doc.loadDataBuffer(0);
		assertEquals(CIRCLE, new String(doc.getDataBuffer(0)));
		doc.loadConfiguration(0);
		assertEquals("file", doc.getConfiguration(0).getIxTable().get("sources").getType());
	}

	@Test
	public void thePackageIndexesListThePackagesOfTheRegistrationServer() throws Exception {
		LPackageIndex index = new LPackageIndex();
		// stub supplies the REGISTRATIONSERVER parameter that init reads to list the packages.
		index.setStub(stub());
		index.init();
		assertEquals("[pub.cpp]", index.packages.toString());
		LPackageIndex2 tree = new LPackageIndex2();
		tree.setStub(stub());
		tree.init();
		// The tree puts each package one level below a child of the root, here pub.cpp under the
		// root's first child.
		TreeNode pub = ((TreeNode)tree.pkgTreeModel.getRoot()).getChildAt(0);
		assertEquals("pub.cpp", pub.getChildAt(0).toString());
	}

	@Test
	public void theAppletsShowWhatTheyCanWhenAServerOrAClassIsMissing() throws Exception {
		LPackageIndex index = new LPackageIndex();
		// With the registration server from LightServers.nowhere, init returns normally and leaves
		// the package list empty.
		index.setStub(pageStub("http://localhost/", null, "REGISTRATIONSERVER", LightServers.nowhere()));
		index.init();
		assertEquals("[]", index.packages.toString());

		LVisualizer visualizer = new LVisualizer();
		// VISUALIZERID names a class the applet cannot use, so init puts a JTextArea message as
		// its first component.
		visualizer.setStub(pageStub("http://localhost/", null, "PACKAGE", "pub.cpp", "NAME", "circle.cc",
			"OBJTYPE", "file", "OBJSUBTYPE", "cpp", "ACTION", "display", "HOST", servers,
			"VISUALIZERID", "ch.cern.light.visualizers.LMissingVisualizer"));
		visualizer.init();
		JTextArea message = (JTextArea)visualizer.getContentPane().getComponent(0);
		assertTrue(message.getText(), message.getText().startsWith("Cannot load properly an object circle.cc\n"));
	}

	@Test
	public void anIndexMenuEntryLinksBelowTheDocumentBaseWithoutItsQuery() throws Exception {
		Vector shown = new Vector();
		LPackageIndex index = new LPackageIndex();
		// The document base carries a query; the expected link drops it and puts
		// LIGHTRegistrationServer at the base's path.
		index.setStub(pageStub("http://localhost:8080/?REGISTRATIONSERVER=" + servers, shown, "REGISTRATIONSERVER", servers));
		index.init();
		JMenuItem entry = new JMenuItem();
		// The command holds a number and a label; with pub.cpp as the only package and the
		// "sources" index of demo.lcf, the resulting link is the one checked below.
		entry.setActionCommand("0:Index of sources");
		index.actionPerformed(new ActionEvent(entry, ActionEvent.ACTION_PERFORMED, entry.getActionCommand()));
		assertEquals("[http://localhost:8080/LIGHTRegistrationServer?PACKAGE=pub.cpp&NAME=*&OBJTYPE=file&OBJSUBTYPE=cpp&ACTION=index]",
			shown.toString());
	}

	@Test
	public void theIndexViewInAPlainAppletTakesAClickOnAnObject() throws Exception {
		LVisualizer visualizer = new LVisualizer();
		visualizer.action = "index";
		JApplet applet = new JApplet();
		// A plain JApplet with an empty recording Vector is enough for LIndexVisualizer to build
		// its view.
		applet.setStub(pageStub("http://localhost/", new Vector()));
		LIndexVisualizer index = new LIndexVisualizer();
		index.visualize(visualizer.getLVisualizedDocument(servers, "pub.cpp", "*", "cpp_class", "declaration"), applet);
		JFrame frame = new JFrame();
		frame.getContentPane().add(applet);
		// Packing gives the text pane a laid-out size, which modelToView needs to return a
		// rectangle.
		frame.pack();
		// Component 2 of the applet's content pane is the scroll pane around the list of objects.
		JTextPane list = (JTextPane)((JScrollPane)applet.getContentPane().getComponent(2)).getViewport().getView();
		Rectangle shape = list.modelToView(2);
		// Clicks at the vertical middle of the character at offset 2; the test has no assertion
		// and passes when mouseClicked throws nothing.
		index.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, shape.x, shape.y + shape.height / 2, 1, false));
		frame.dispose();
	}

	@Test
	public void theIndexEntryOfACppObjectWithoutARuleOpensTheIndex() throws Exception {
		// demo.lcf has no rules, so the include shape.h (0) and the class Circle (1) show only "Index";
		// -1 is the overall popup's Index. The page's query is left out of the links.
		Vector shown = new Vector();
		LVisualizer applet = new LVisualizer();
		applet.setStub(pageStub("http://localhost/?PACKAGE=pub.cpp", shown));
		// The fields are set directly, so no init and no page parameters are needed before
		// visualize.
		applet.pack = "pub.cpp";
		applet.name = "circle.cc";
		applet.type = "file";
		applet.subtype = "cpp";
		applet.action = "display";
		applet.host = servers;
		LCPPVisualizer cpp = new LCPPVisualizer();
		cpp.visualize(applet.getLVisualizedDocument(servers, "pub.cpp", "circle.cc", "file", "cpp"), applet);
		// i runs over -1, 0 and 1: the overall popup, the include shape.h and the class Circle.
		for (int i = -1; i < 2; i++) {
			JMenuItem entry = new JMenuItem("Index");
			entry.setActionCommand(i + ":Index");
			cpp.actionPerformed(new ActionEvent(entry, ActionEvent.ACTION_PERFORMED, entry.getActionCommand()));
		}
		String index = "http://localhost/LIGHTRegistrationServer?PACKAGE=pub.cpp&NAME=*&OBJTYPE=file&OBJSUBTYPE=cpp&ACTION=index";
		// All three entries open the same index link, with the page's query left out.
		assertEquals(Arrays.asList(index, index, index), shown);
	}

	@Test
	public void eachGieImageMapGetsOnlyTheBoxesOfItsOwnImage() throws Exception {
		LGieObject one = gie("one.png", "file", null);
		LGieObject two = gie("two.png", "file", null);
		// Boxes a and b belong to one.png and c to two.png, so each image map must keep only its
		// own.
		gie("a", "box", one);
		gie("b", "box", one);
		gie("c", "box", two);
		// A 4 by 4 image is large enough for the boxes, whose coordinates span 0 to 2.
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// The document loads from no server: each data buffer becomes the PNG bytes and each
		// configuration an empty LConfiguration.
		LVisualizedDocument doc = new LVisualizedDocument() {
			// insertElementAt at i needs the buffers loaded in order from 0, or it throws for an
			// index past the end.
			public void loadDataBuffer(int i, int first, int last) { getDatabuffer().insertElementAt(png.toByteArray(), i); }
			public void loadConfiguration(int i) { getConfiguration().addElement(new LConfiguration()); }
		};
		doc.setIDObjects(new Vector(Arrays.asList(one, two)));
		JPanel container = new JPanel();
		new LGieVisualizer().visualize(doc, container);
		// Component 2 is the scroll pane; the panel inside holds one image map per image, in the
		// order of the objects.
		JScrollPane scroll = (JScrollPane)container.getComponent(2);
		JPanel panel = (JPanel)scroll.getViewport().getView();
		// popupman is private, so reflection is the way to read each map's popup manager.
		Field popups = ImageMap.class.getDeclaredField("popupman");
		popups.setAccessible(true);
		assertEquals("[a(box:gie), b(box:gie)]", Arrays.toString(((PopupManager)popups.get(panel.getComponent(0))).getObjects()));
		assertEquals("[c(box:gie)]", Arrays.toString(((PopupManager)popups.get(panel.getComponent(1))).getObjects()));
	}

	/** A Gie object with coordinates, added to the sub-objects of its file, if any */
	private static LGieObject gie(String name, String type, LGieObject file) {
		Hashtable values = new Hashtable();
		values.put("Coordinate 1", "0");
		values.put("Coordinate 2", "0");
		values.put("Coordinate 3", "2");
		values.put("Coordinate 4", "2");
		// "gie" is the subtype, which is why the objects print as a(box:gie).
		LGieObject object = new LGieObject(name, type, "gie", values);
		// Images are passed null; a box is linked both ways, added to its file's sub-objects and
		// given the file as super-object.
		if (file != null) {
			file.addIDObject(object);
			object.setSuperObject(file);
		}
		return object;
	}

	/** A page with the given document base and parameters; its context keeps the links shown. */
	private static AppletStub pageStub(final String documentBase, final Vector shown, final String... parameters) {
		// Every context call returns null; only showDocument acts, adding its first argument's
		// text to shown.
		final AppletContext context = (AppletContext)Proxy.newProxyInstance(AppletContext.class.getClassLoader(),
			new Class[] { AppletContext.class }, (proxy, method, args) -> {
				if (method.getName().equals("showDocument"))
					shown.addElement(args[0].toString());
				return null;
			});
		return new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() {
				try {
					return new URL(documentBase);
				} catch (Exception e) {
					// A document base that is not a valid URL gives null.
					return null;
				}
			}
			// The code base is the one stub gives, the repository folder's URL.
			public URL getCodeBase() { return stub().getCodeBase(); }
			public String getParameter(String name) {
				// parameters are read as name/value pairs; the first matching name wins and an
				// unknown name gives null.
				for (int i = 0; i < parameters.length; i += 2)
					if (parameters[i].equals(name))
						return parameters[i + 1];
				return null;
			}
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) { }
		};
	}

	/** The parameter the servlet's generic page gives the package index applets. */
	private static AppletStub stub() {
		// Document base and code base are both the repository folder's URL, and only
		// REGISTRATIONSERVER has a value.
		return new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return getCodeBase(); }
			public URL getCodeBase() {
				try {
					return repository.toURI().toURL();
				} catch (Exception e) {
					return null;
				}
			}
			public String getParameter(String name) { return name.equals("REGISTRATIONSERVER") ? servers : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		};
	}
}
