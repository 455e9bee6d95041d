package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.ActionChangedListener;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Window displaying the packages of a data server and allowing the
 * communication (both ways) with the server
 * 
 */
public class LRPackageBrowser extends JFrame implements LServerUpdateListener {
	// Constants

	// Messages displayed on the window (frame)
	private static final String WINDOW_TITLE = "Packages registred on ";

	// Labels displayed on the buttons
	private static final String CHECKOUT_BUTTON = "Check Out";

	private static final String COMMIT_BUTTON = "Commit";

	// Fields

	// Console application owning this window (frame)
	private LGUIConsole guiConsole;

	// Name of the server
	private String rServer;

	// Elements from the GUI

	// The list of packages
	private LRPackagePane packagePane;

	// The buttons panel;
	private JPanel buttonPane;

	// Rest of buttons of the window (frame)
	private JButton checkoutBtn;

	private JButton commitBtn;

	/**
	 * Updates the GUI depending on the visibility of the window and possible
	 * selected packages
	 */
	public void windowStatusChanged() {
		// afterRemotePkgSelection gets false only while the window is visible with no package
		// selected. In every other state it gets true, including after the window is closed.
		if (isVisible() && packagePane.getValue() == null) {
			guiConsole.getActionManager().afterRemotePkgSelection(false);
		} else
			guiConsole.getActionManager().afterRemotePkgSelection(true);
	}

	/**
	 * Overrides to unregister the buttons from the checkout and commit actions
	 */
	public void dispose() {
		// Unregisters the buttons from the PackageCheckoutAction and
		// PackageCommitAction
		ActionChangedListener.disposeButton(guiConsole.getActionManager()
				.getPackageCheckoutAction(), checkoutBtn);
		// Both buttons are unregistered from their actions before super.dispose() runs.
		ActionChangedListener.disposeButton(guiConsole.getActionManager()
				.getPackageCommitAction(), commitBtn);

		super.dispose();
	}

	/**
	 * Sets the server with which all communication will be performed
	 * 
	 * @param <code>String</code> containing the name of the server with which
	 *        all communication will be performed
	 * @throws LIGHTException
	 *             when the server cannot be contacted and the previous server,
	 *             if any, is restored
	 */
	public void setRServer(String rServer) throws LIGHTException {
		// The old name is kept so it can be restored if the package pane cannot reach the new
		// server.
		String previousServer = this.rServer;

		// The field and the title change before the server is contacted. On failure they are
		// restored only if there was a previous server, so a failing first call keeps the new
		// name.
		this.rServer = rServer;
		try {
			setTitle(WINDOW_TITLE + this.rServer);
			packagePane.setRServer(this.rServer);
		} catch (LIGHTException ex) {
			if (previousServer != null) {
				// It has changed as the server cannot be contacted: restores it
				this.rServer = previousServer;
				setTitle(WINDOW_TITLE + this.rServer);
			}

			// The exception is rethrown after restoring, so the caller still learns that the
			// server could not be contacted.
			throw ex; // Notifies up
		}
	}

	/**
	 * Gets the name of the server with which all communication
	 * will be performed
	 * 
	 * @return <code>String</code> with the name of the server
	 */
	public String getRServer() {
		return rServer;
	}

	/**
	 * Requests the updating of the information of the window. The server is
	 * contacted to provide the information again
	 * 
	 * @throws LIGHTException
	 *             when the server cannot be contacted
	 */
	public void updateFromServer() throws LIGHTException {
		packagePane.updateFromServer();
	}

	/**
	 * Gets the component with the list of registered packages
	 */
	public LRPackagePane getPackagePane() {
		return packagePane;
	}

	/**
	 * Constructs a window with all the registered packages of a data server
	 * 
	 * @param guiConsole
	 *            the owner application
	 */
	public LRPackageBrowser(LGUIConsole guiConsole) {
		this.guiConsole = guiConsole;
		// This placeholder title stays until setRServer supplies a server name.
		setTitle(WINDOW_TITLE + "...");
		pack();
		setResizable(true);

		// The second argument is the title, so the pane gets a null title. The server is only
		// given later through setRServer.
		packagePane = new LRPackagePane(this.guiConsole, null);

		// Creates the buttons and adds this window by now to the
		// ActionChangedListeners
		checkoutBtn = ActionChangedListener.createButton(this.guiConsole
				.getActionManager().getPackageCheckoutAction());
		this.guiConsole.getActionManager().getPackageCheckoutAction()
				.configureComponent(checkoutBtn);

		// Needs to initially check for the selection state of the package pane
		addWindowListener(new WindowAdapter() {
			/** It must define two methods to capture the window Opened/closed */
			public void windowClosed(WindowEvent e) {
				// After a close, isVisible() is false, so the actions are told a package is
				// available whatever the selection.
				windowStatusChanged();
			}

			public void windowOpened(WindowEvent e) {
				windowStatusChanged();
			}
		});

		// Every selection change re-evaluates the action state, so selecting or deselecting a
		// package takes effect immediately.
		packagePane.getList().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent se) {
						windowStatusChanged();
					}
				});
		commitBtn = ActionChangedListener.createButton(this.guiConsole
				.getActionManager().getPackageCommitAction());

		buttonPane = new JPanel();
		buttonPane.add(checkoutBtn);
		buttonPane.add(commitBtn);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0,
				LInsets.MAXI_SEP, LInsets.MIDI_SEP, LInsets.MAXI_SEP));

		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		// The buttons sit above the package list, which takes the remaining space.
		pane.add("North", buttonPane);
		pane.add("Center", packagePane);
		pane.setBorder(LInsets.EMPTY_BOTH_MIDI_BORDER);

		setContentPane(pane);
	}
}
