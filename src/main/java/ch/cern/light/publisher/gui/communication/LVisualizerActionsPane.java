package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.wizard.LWizardPane;
import ch.cern.light.visualizers.LVisualizerDescriptor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with the list of actions of a visualizer
 */
public class LVisualizerActionsPane extends LWizardPane {

	// Fields

	// Analyzer used to get the descriptors and set the description
	protected LAnalyzer analyzer;

	// Components

	// List with the actions to show
	protected JList entryList;

	// AWT layout managers
	protected GridBagLayout gridBag;

	protected GridBagConstraints gridBagConstraints;

	// Fields

	// Server used to communicate with the downloading service
	private String rServer;

	/**
	 * Set the actions associated to the visualizer (it is similar to
	 * LRVisualizerPane interface). In any case it will clear the actual
	 * selection
	 */
	private void setVisualizer(String name) throws LIGHTException {

		// With a name only, the descriptor is loaded using the pane's own rServer.
		LVisualizerDescriptor downloadDescriptor = LDescriptorLoader
				.loadVisualizerDescriptor(analyzer, rServer, name);

		// Sets the actions into the pane
		((LListModel) entryList.getModel()).setContents(downloadDescriptor
				.getActions());

		// The selection is reset after the contents change, so the accept state matches the new
		// action list.
		clearSelection();
	}

	/**
	 * Set the actions associated to the visualizer (it is similar to
	 * LRVisualizerPane interface). In any case it will clear the actual
	 * selection
	 */
	private void setVisualizer(String server, String name) throws LIGHTException {

		// Here the server is given explicitly instead of using the pane's rServer.
		LVisualizerDescriptor downloadDescriptor = LDescriptorLoader
				.loadVisualizerDescriptorFromServer(analyzer, server, name);

		// Sets the actions into the pane
		((LListModel) entryList.getModel()).setContents(downloadDescriptor
				.getActions());

		clearSelection();

	}

	/**
	 * Clears the selection leaving at this moment, if posiible, an element
	 * selected
	 */
	private void clearSelection() {

		// Switches to the selected element if there is only one element
		if (entryList.getModel().getSize() == 1) {
			// A single action is selected automatically. The explicit fireAccept comes after the
			// selection change, so it follows the true fired by the selection listener.
			entryList.setSelectedIndex(0);
			fireAccept(true);

		} else {
			// An empty list or several actions clear the selection. The final fireAccept(false)
			// follows any event that the selection listener fired.
			entryList.clearSelection();
			fireAccept(false);
		}

	}

	/**
	 * Selects the value specified if is contained in the list (otherwise it is
	 * ignored)
	 */
	public void setValue(Object value) {
		// Passing true scrolls the list so that the selected entry is visible.
		entryList.setSelectedValue(value, true);
	}

	/**
	 * Gets the selected value in the lists
	 */
	public Object getValue() {
		return entryList.getSelectedValue();
	}

	/**
	 * Gets the values of all actions selected
	 */
	public Object[] getValues() {
		// All selected entries are returned, in list order.
		return entryList.getSelectedValues();
	}

	/**
	 * Returns the selected value of the list.
	 */
	public String toString() {
		// This returns null when nothing is selected.
		return (String) getValue();
	}

	/**
	 * No icon is shown
	 */
	public Icon getIcon() {
		return null;
	}

	/**
	 * if there is any item selected and thus a visualizer
	 */
	public boolean accept() {
		if (getValue() != null)
			return true;
		else
			return false;
	}

	/**
	 * If one element is provided it is interpreted as the name of the
	 * visualizer on the pane's server; if two are provided they are
	 * interpreted as the server and the name of the visualizer. Otherwise the
	 * call is ignored
	 */
	public void setDependencies(Object[] dependencies) throws LIGHTException {
		// The two checks are independent. Any other length, or a null element, changes nothing.
		// Elements must be Strings, or the cast throws ClassCastException.
		if (dependencies != null && dependencies.length == 1
				&& dependencies[0] != null) {
			setVisualizer((String) dependencies[0]);
		}
		if (dependencies != null && dependencies.length == 2
				&& dependencies[0] != null && dependencies[1] != null) {
			setVisualizer((String) dependencies[0], (String) dependencies[1]);
		}
	}

	/**
	 * Creates the pane with the default title.
	 */
	public LVisualizerActionsPane(LGUIConsole guiConsole, String rServer) {
		this(guiConsole, rServer, "Actions:");
	}

	/**
	 * Creates the pane with the specified title, reading the descriptors from
	 * the specified server.
	 */
	public LVisualizerActionsPane(LGUIConsole guiConsole, String rServer,
			String title) {

		// Unlike the list panes, the analyzer is fetched once here and kept in the field.
		this.analyzer = guiConsole.getBatchInterface().getPublisherFramework()
				.getAnalyzer();
		this.rServer = rServer;

		// An LListModel is required because setVisualizer casts the model to call setContents.
		this.entryList = new JList(new LListModel());
		JScrollPane scrollEntryList = new JScrollPane(this.entryList);

		gridBag = new GridBagLayout();
		gridBagConstraints = new GridBagConstraints();
		this.setLayout(gridBag);

		// The optional label takes the first row, and the list is placed at row 1.
		if (title != null && !title.equals("")) {

			JLabel label = new JLabel(title);

			gridBagConstraints.insets = new Insets(0, 0, 2, 0);
			gridBag.setConstraints(label, gridBagConstraints);
			this.add(label);
			gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		}

		// The list fills both directions with weight 1.0, so it absorbs all extra space. The
		// constraints are reset afterwards.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBag.setConstraints(scrollEntryList, gridBagConstraints);
		this.add(scrollEntryList);
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = null;

		// Any selection change, including one triggered by clearSelection, fires accept with
		// whether an action is still selected.
		entryList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				fireAccept(accept());
			}
		});
	}
}
