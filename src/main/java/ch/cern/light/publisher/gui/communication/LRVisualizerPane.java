package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.publisher.gui.LGUIConsole;

/**
 * Panel with a list containing the visualizers associated to a rchannel (they
 * can be added to the list when they are not registered and removed when they
 * are registered)
 */
public class LRVisualizerPane extends LExtensibleStringListPane {

	/**
	 * Updates the list of entries by querying the server
	 */
	public void updateFromServer(String server) throws LIGHTException {
		// The analyzer is looked up through the console on every update. This override is public.
		LAnalyzer analyzer = guiConsole.getBatchInterface()
				.getPublisherFramework().getAnalyzer();

		// Downloads the visualizers from the server
		try {
			((LListModel) entryList.getModel()).setContents(analyzer
					.getRegisteredVisualizers(server));
		} catch (Exception ex) {
			// Any failure while querying becomes this level-2 message. When the query throws, the
			// previous visualizer list is kept.
			LMessage message = new LMessage(
					"Cannot download the list of visualizers from the "
							+ server + " server", 2);

			throw new LIGHTException(message);
		}
	}

	/**
	 * Creates the pane with a default title and not editable
	 */
	public LRVisualizerPane(LGUIConsole guiConsole) {
		// The pane is not editable, and the default title is used.
		this(guiConsole, false);
	}

	/**
	 * Creates the pane with a default title and the specified editable
	 * property
	 */
	public LRVisualizerPane(LGUIConsole guiConsole, boolean editable) {
		// The default title is "Visualizers:".
		this(guiConsole, "Visualizers:", editable);
	}

	/**
	 * Constructor that creates the pane with a list of visualizers with the
	 * specified title and editable property
	 */
	public LRVisualizerPane(LGUIConsole guiConsole, String title,
			boolean editable) {
		// These are the prompt title and the initial text of the dialog used to add a visualizer
		// entry.
		this(guiConsole, title, editable, "Type the visualizer name",
				"New visualizer");

	}

	/**
	 * Creates the pane with the specified title, editable property, edit
	 * dialog title and text for new entries.
	 */
	public LRVisualizerPane(LGUIConsole guiConsole, String title,
			boolean editable, String dialogMessage, String dialogTitle) {

		super(guiConsole, title, editable, dialogMessage, dialogTitle);

	}
}
