/*
 * Opens the publisher console window and drives it with typed commands and direct selections in
 * its package tree. It checks that the title follows the workspace, that the document list fills
 * for the selected package, that the package actions follow the selection, and that the View menu
 * item toggles its text. The window is built on the batch interface before the commands run, so it
 * sees the changes they make.
 */
package ch.cern.light.publisher.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;
import ch.cern.light.common.LFileSystem;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LGUIConsoleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LightSession session = new LightSession();

	/**
	 * Searches the component tree depth first and returns the first JList found, or null when
	 * there is none; the tests take this to be the document list.
	 */
	private JList documentList(Container container) {
		for (Component c : container.getComponents()) {
			JList list = c instanceof JList ? (JList)c
				: c instanceof Container ? documentList((Container)c) : null;
			if (list != null)
				return list;
		}
		return null;
	}

	@Test
	public void theWindowShowsTheWorkspaceAndTheDocumentsAddedToTheSelectedPackage() throws Exception {
		// Built before the workspace is set, so the title check below depends on the window
		// following later workspace changes.
		LGUIConsole console = new LGUIConsole(LightSession.batchInterface());
		File ws = tmp.newFolder("ws");
		File data = tmp.newFolder("data");
		Files.write(new File(data, "a.tst").toPath(), "a".getBytes());
		session.type("ws " + ws);
		assertTrue(console.getTitle(), console.getTitle().endsWith("Local workspace in " + ws));
		session.type("pcr first " + data);
		session.type("pcr second " + data);

		LFileSystem fs = LightSession.batchInterface().getPublisherFramework().getFileSystem();
		console.getPackageTree().setSelectionPath(
			new TreePath(new Object[] { fs.getWorkSpaceRoot(), fs.loadNode("second") }));
		JList list = documentList(console.getContentPane());
		// The list's height while the selected package has no documents is the baseline for the
		// check after fa.
		int shownEmpty = list.getPreferredSize().height;
		session.type("fa a.tst second");
		// the list shows the new row only once the pane has displayed the package again
		assertTrue(list.getPreferredSize().height > shownEmpty);
		// The row shows the document's name as a plain String.
		assertEquals("a.tst", list.getModel().getElementAt(0));
	}

	@Test
	public void theDeselectedPackageLeavesThePackageActionsOff() throws Exception {
		LGUIConsole console = new LGUIConsole(LightSession.batchInterface());
		session.type("ws " + tmp.newFolder("ws"));
		session.type("pcr only " + tmp.newFolder("data"));
		LFileSystem fs = LightSession.batchInterface().getPublisherFramework().getFileSystem();
		TreePath only = new TreePath(new Object[] { fs.getWorkSpaceRoot(), fs.loadNode("only") });
		console.getPackageTree().setSelectionPath(only);
		// With a package selected, the map action is on.
		assertTrue(console.getActionManager().getPackageMapAction().isEnabled());
		console.getPackageTree().removeSelectionPath(only);
		// Removing the only selected path turns the map action off again.
		assertFalse(console.getActionManager().getPackageMapAction().isEnabled());
		console.dispose();
	}

	@Test
	public void theViewMenuSaysWhetherTheInteractiveConsoleIsShown() throws Exception {
		LGUIConsole console = new LGUIConsole(LightSession.batchInterface());
		// Index 4 in the menu bar is taken to be the View menu.
		JMenu view = console.getActionManager().getMenuBar().getMenu(4);
		JMenuItem item = null;
		// Separators come back as null items and are skipped; the match is by the end of the text,
		// since that text starts with Show or Hide.
		for (int i = 0; i < view.getItemCount(); i++)
			if (view.getItem(i) != null && view.getItem(i).getText().endsWith("Interactive Console"))
				item = view.getItem(i);
		assertEquals("Show Interactive Console", item.getText());
		// Each click flips the item's text between Show and Hide.
		item.doClick();
		assertEquals("Hide Interactive Console", item.getText());
		item.doClick();
		assertEquals("Show Interactive Console", item.getText());
		console.dispose();
	}
}
