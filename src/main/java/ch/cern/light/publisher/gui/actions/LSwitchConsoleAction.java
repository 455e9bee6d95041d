/*
 * Base for actions that show or hide a console window and relabel themselves to match.
 * switchConsole flips the frame's visibility and sets the name for the new state. When the action
 * listens to the frame and the user closes it, windowClosing restores the show label and leaves
 * cleanup to the subclass's disposeConsole.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.JFrame;

public abstract class LSwitchConsoleAction 
	extends LGUIAction
	implements WindowListener {


	protected String unselectedName;
	protected String selectedName;
	protected String description;
	/**
	 * Starts as null; a subclass must assign the frame before switchConsole runs, since it
	 * dereferences it.
	 */
	protected JFrame console;


	protected void switchConsole() {
		if (console.isVisible()) {
			console.setVisible(false);
			putValue(Action.NAME, unselectedName);
		} else {
			console.setVisible(true);
			putValue(Action.NAME, selectedName);
		}
	}

	protected abstract void disposeConsole();


	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {
		putValue(Action.NAME, unselectedName);
		disposeConsole();
	}
	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}


	public LSwitchConsoleAction(LGUIConsole guiConsole, 
			String unselectedName, String selectedName, String description) {
		super(guiConsole, unselectedName, description);
		this.unselectedName = unselectedName;
		this.selectedName = selectedName;
		this.description = description;
		console = null;
	}
}
