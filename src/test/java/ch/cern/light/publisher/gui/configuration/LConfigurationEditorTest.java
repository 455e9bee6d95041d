/*
 * Opens parts of the configuration editor without a package or a rule and checks they still build,
 * then checks that the variables pane for one visualizer shows only that visualizer's variables
 * from a shared template. find walks the Swing component tree to reach the widget under test.
 */
package ch.cern.light.publisher.gui.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ch.cern.light.common.datastructure.LOutputTemplate;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

public class LConfigurationEditorTest {

	/**
	 * Depth-first search for the first component of the given kind; a non-null text is compared
	 * through a JButton cast, so text may only be given when the kind is JButton.
	 */
	private Component find(Container container, Class kind, String text) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component c = container.getComponent(i);
			if (kind.isInstance(c) && (text == null || text.equals(((JButton)c).getText())))
				return c;
			Component inside = c instanceof Container ? find((Container)c, kind, text) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	@Test
	public void theEditorOpensWithoutAPackage() {
		// Only checks that construction and dispose with nulls throw nothing.
		new LConfigurationEditor(null, null, "localhost", null).dispose();
	}

	@Test
	public void theLinksOfNoRuleTakeNoNewLink() {
		// With no rule, the New button of the links pane starts disabled.
		LLinkToPane pane = new LLinkToPane(null, null);
		assertFalse(find(pane, JButton.class, "New").isEnabled());
	}

	@Test
	public void aVisualizerPaneListsOnlyItsOwnVariables() {
		LOutputTemplate template = new LOutputTemplate();
		template.put("title", "A package");
		template.put("ch.cern.light.visualizers.LPackageIndex:color", "red");
		template.put("ch.cern.light.visualizers.LPackageIndex2:color", "blue");
		template.put("ch.cern.light.visualizers.LPackageIndex2:font", "Courier");
		// The pane lists a key only when its prefix before the colon equals the visualizer name
		// exactly, so LPackageIndex2 entries and the unprefixed title are left out.
		LVariablesPane pane = new LVariablesPane("ch.cern.light.visualizers.LPackageIndex", template);
		TableModel variables = ((JTable)find(pane, JTable.class, null)).getModel();
		assertEquals(1, variables.getRowCount());
		// The first column holds the variable name without the visualizer prefix.
		assertEquals("color", variables.getValueAt(0, 0));
		assertEquals("red", variables.getValueAt(0, 1));
	}
}
