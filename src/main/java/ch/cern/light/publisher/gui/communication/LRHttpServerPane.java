package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.publisher.gui.LGUIConsole;

/**
 * Component having a scrollable list of HTTP servers and the additional action
 * of <code>getKnownHttpServers</code> when updating. This operation is
 * performed with the information from the information server specified at
 * instantiation time.
 * 
 */
public class LRHttpServerPane extends LExtensibleServerListPane {

	/**
	 * Updates the list of entries by querying the server
	 */
	protected void updateFromServer(String server) throws LIGHTException {
		// The analyzer is looked up through the console on every update rather than being stored
		// in the pane.
		LAnalyzer analyzer = guiConsole.getBatchInterface()
				.getPublisherFramework().getAnalyzer();

		// Downloads the Http servers from the server
		try {
			((LListModel) entryList.getModel()).setContents(analyzer.getKnownHttpServers(server));
		} catch (Exception ex) {
			// Any failure while querying becomes this level-2 message. When the query throws, the
			// list keeps its previous entries.
			LMessage message = new LMessage(
					"Cannot download the list of HTTP servers from the "
							+ server + " server", 2);

			throw new LIGHTException(message);
		}
	}

	/**
	 * Creates a pane with a list of http servers, having the default (not)
	 * editable property and the default title.
	 */
	public LRHttpServerPane(LGUIConsole guiConsole) {
		// The default title is used and the list is not editable.
		this(guiConsole, "HTTP Servers:", false);
	}

	/**
	 * Creates a pane with a list of Http servers, having the specified
	 * editable property and title.
	 */
	public LRHttpServerPane(LGUIConsole guiConsole, String title,
			boolean editable) {

		super(guiConsole, title, editable);
	};
}
