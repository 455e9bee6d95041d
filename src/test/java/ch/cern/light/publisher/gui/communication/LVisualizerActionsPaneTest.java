/*
 * Checks that the visualizer actions pane enables the wizard's accept button only while an entry
 * in its list is selected, including when the only selection is removed.
 */
package ch.cern.light.publisher.gui.communication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;
import ch.cern.light.publisher.gui.LGUIConsole;

import javax.swing.JButton;

import org.junit.Test;

public class LVisualizerActionsPaneTest {

	@Test
	public void deselectingTheOnlySelectedActionTurnsTheWizardButtonOff() throws Exception {
		LVisualizerActionsPane pane = new LVisualizerActionsPane(new LGUIConsole(LightSession.batchInterface()), "localhost");
		JButton next = new JButton("Next");
		// The pane now enables or disables this button as the list selection changes.
		pane.setAcceptListener(next);
		((LListModel)pane.entryList.getModel()).setContents(new Object[] { "index", "display" });
		pane.entryList.setSelectedIndex(1);
		assertTrue(next.isEnabled());
		// Clearing the only selected row leaves nothing selected, so the button turns off.
		pane.entryList.removeSelectionInterval(1, 1);
		assertFalse(next.isEnabled());
	}
}
