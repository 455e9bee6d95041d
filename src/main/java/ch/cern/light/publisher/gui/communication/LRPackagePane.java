package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.publisher.gui.LGUIConsole;

/**
 * Panel with a list with name of packages and the possibility of updating the
 * information from the last time
 */
public class LRPackagePane extends LListPane {

	/**
	 * Updates the list of entries by querying the server
	 * 
	 */
	protected void updateFromServer(String server) throws LIGHTException {

		// The analyzer is looked up through the console on every update.
		LAnalyzer analyzer = guiConsole.getBatchInterface()
				.getPublisherFramework().getAnalyzer();

		// Downloads the packages from the new server
		try {
			((LListModel) entryList.getModel()).setContents(analyzer
					.getRegisteredPackages(server));
		} catch (Exception ex) {
			// Any failure while querying becomes this level-2 message. When the query throws,
			// setContents is skipped and the old package list remains.
			LMessage message = new LMessage(
					"Cannot download the list of packages from the " + server
							+ " server", 2);

			throw new LIGHTException(message);
		}
	}

	/**
	 * Creates the pane with the default title
	 */
	public LRPackagePane(LGUIConsole guiConsole) {
		// The default title is "Packages:".
		this(guiConsole, "Packages:");
	}

	/**
	 * Creates the pane with the specified title and a list of
	 * <code>String</code> with the names of the packages
	 */
	public LRPackagePane(LGUIConsole guiConsole, String title) {
		super(guiConsole, title);

	}
}
