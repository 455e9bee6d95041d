package ch.cern.light.publisher.gui.wizard;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class is a generic manager to simplify the creation of wizards and to
 * avoid the repetition of boring features, such as event listening, next and cancel 
 * buttons management (enabling, labeling, etc).<br><br> It is designed to manage fast pane 
 * flipping (i.e. forward and backward). It is obvious that there must be pane dependencies 
 * to exploit this feature.<br> The wizard architecture is very flexible: any wizard needs 
 * at least <b>one</b> instance of <b>type</b> <code>{@link LWizardPane}</code> to be properly 
 * displayed.<br> If you use more than one pane then it becomes a real wizard.<br><br> You can 
 * also manage single pane popup dialog.
 */
public class LWizardManager extends JPanel {

	// Return codes definition
	// Dialog canceled
	public static final int CANCELED = 0;
	// Dialog approved
	public static final int APPROVED = 1;
	// A wizard window
	private JDialog wizardWindow;
	// Parent frame
	private Frame parentFrame;
	// Control buttons
	private JPanel buttonPane;
	private JButton nextBtn;
	private JButton prevBtn;
	private Dimension nextBtnSize;
	private Dimension prevBtnSize;

	// Wizard content management
	// Input panes
	private LWizardPane[] inputPanes;
	// Current pane index
	private int currentPane;

	// Gui console instance
	private LGUIConsole guiConsole;

	// Used to store the dialog result
	private int returnedValue;

	/**
	 * Switches to the next input pane in the wizard.<br> On the last pane the next
	 * button turns from <code>NEXT</code> label to <code>FINISH</code>, and the previous
	 * button shows the <code>PREV</code> label.<br> The buttons size is preserved.
	 * <br><br> Input panes dependencies mechanism is processed here.
	 */
	private void switchToNextPane() {
		// Keep the old pane value as default dependency
		Object oOldPaneValue = inputPanes[currentPane].getValue();
		// Disconnect the old pane button action listener
		inputPanes[currentPane].setAcceptListener(null);
		// Remove the old pane
		remove(inputPanes[currentPane]);
		// There is no bound check here. The Next handler only calls this when the current pane is
		// not the last one.
		++currentPane;
		// Connect the new pane button action listener
		inputPanes[currentPane].setAcceptListener(nextBtn);
		// Set border to the current pane
		inputPanes[currentPane].setBorder(LInsets.EMPTY_BOTH_MIDI_BORDER);
		// Add the new pane to the layout
		add(BorderLayout.CENTER, inputPanes[currentPane]);
		// Change the button labeling
		prevBtn.setText("Prev");
		// Adjust the size
		prevBtn.setPreferredSize(prevBtnSize);
		// Check the current pane index
		if (currentPane >= (inputPanes.length - 1)) {
			nextBtn.setText("Finish");
			nextBtn.setPreferredSize(nextBtnSize);
		}
		// Get dependent panes values
		Object[] oaPreviousValues;
		// Explicit providers replace the default dependency, which is only the value of the pane
		// just left.
		if (inputPanes[currentPane].getDependencyProviders() != null) {
			LWizardPane[] loProviders = inputPanes[currentPane]
					.getDependencyProviders();
			oaPreviousValues = new Object[loProviders.length];
			for (int i = 0; i < oaPreviousValues.length; i++)
				oaPreviousValues[i] = loProviders[i].getValue();
		} else {
			// Default case with the previous value
			oaPreviousValues = new Object[] { oOldPaneValue };
		}
		// Notify new pane
		try {
			inputPanes[currentPane].setDependencies(oaPreviousValues);
		}
		// Cancel the processing if an exception is thrown
		catch (LIGHTException loE) {
			guiConsole.display(guiConsole, loE.getLMessage());
			// currentPane has already moved forward, so this steps back to the pane just left.
			// That also restores the "Next" label if the failing pane was the last one.
			this.switchToPrevPane();
		}
		// Refresh GUI
		this.updateUI();
	}

	/**
	 * Switches to the previous input pane in the wizard.<br> The next button shows the
	 * <code>NEXT</code> label, and on the first pane the previous button comes 
	 * back to the <code>CANCEL</code> label.<br> The buttons size is preserved.
	 */
	private void switchToPrevPane() {
		// Precondition: currentPane > 0. The Prev handler checks this first.
		inputPanes[currentPane].setAcceptListener(null);
		remove(inputPanes[currentPane]);
		--currentPane;
		inputPanes[currentPane].setAcceptListener(nextBtn);
		// Set border to the current pane
		inputPanes[currentPane].setBorder(LInsets.EMPTY_BOTH_MIDI_BORDER);
		add(BorderLayout.CENTER, inputPanes[currentPane]);
		// This is reset on every backward step because leaving the last pane must turn "Finish"
		// back into "Next".
		nextBtn.setText("Next");
		nextBtn.setPreferredSize(nextBtnSize);
		if (currentPane <= 0) {
			prevBtn.setText("Cancel");
			// Adjust the size
			prevBtn.setPreferredSize(prevBtnSize);
		}
		this.updateUI();
	}

	/**
	 * Shows this wizard dialog. The dialog is modal.
	 *
	 * @param   parent  the parent component of the dialog; can be
	 *		<code>null</code>
	 * @param   title   the title of the dialog
	 * @return  the return status code of the dialog: <code>APPROVED</code> or
	 *          <code>CANCELED</code> correspondingly depending whether the wizard
	 *          was finished or it was canceled.
	 * @see #CANCELED
	 * @see #APPROVED
	 */
	public int showDialog(Component parent, String title) {
		// The parent frame
		parentFrame = (parent instanceof Frame) ? (Frame) parent
				: (Frame) SwingUtilities
						.getAncestorOfClass(Frame.class, parent);
		// Create the window
		wizardWindow = new JDialog(parentFrame, title, true);
		// Put the JPanel inside the window content pane
		wizardWindow.setContentPane(this);
		// Consume ESCAPE key for this dialog
		KeyStroke loEscKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0);
		// Escape closes the dialog without touching returnedValue. The result is then whatever a
		// button last stored, which is CANCELED (0) until a button sets it.
		wizardWindow.getRootPane()
				.registerKeyboardAction(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						wizardWindow.setVisible(false);
						wizardWindow.dispose();
					}
				}, loEscKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Resizing is not permitted
		wizardWindow.setResizable(false);
		// Setting size
		wizardWindow.setSize(new Dimension(500, 250));
		// Set the location
		wizardWindow.setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this blocks until a button handler or Escape hides the window.
		wizardWindow.setVisible(true); // waiting in default configuration
		wizardWindow.dispose(); // cleaning up
		return returnedValue;
	}

	/**
	 * Creates an instance of a wizard with given orderly <code>LWizardPane</code> instances. <br> 
	 * By default first step label is set to <i>Cancel</i>, and last step label is changed 
	 * to <code>Finish</code>.
	 *
	 * @param poGUIConsole The console used to display errors.
	 * @param poPanes The input panes conforming the wizard.
	 */
	public LWizardManager(LGUIConsole poGUIConsole, LWizardPane[] poPanes) {
		super();
		guiConsole = poGUIConsole;
		inputPanes = poPanes;
		currentPane = 0;
		setLayout(new BorderLayout());
		// This starts as "Finish" because in a one-pane wizard the only pane is also the last.
		nextBtn = new JButton("Finish");
		prevBtn = new JButton("Cancel");
		// With null or no panes, no content pane is added.
		if ((inputPanes != null) && (inputPanes.length > 0)) {
			// This immediately enables or disables Next according to the first pane's accept().
			inputPanes[currentPane].setAcceptListener(nextBtn);
			// Set border to the current pane
			inputPanes[currentPane].setBorder(LInsets.EMPTY_BOTH_MIDI_BORDER);
			add(BorderLayout.CENTER, inputPanes[currentPane]);
		}
		buttonPane = new JPanel();
		// Store button default size for save
		nextBtnSize = nextBtn.getPreferredSize();
		prevBtnSize = prevBtn.getPreferredSize();
		if ((inputPanes != null) && (inputPanes.length > 1)) {
			nextBtn.setText("Next");
		}
		buttonPane.add(prevBtn);
		buttonPane.add(nextBtn);
		buttonPane.setBorder(LInsets.EMPTY_BOTH_MIDI_BORDER);
		add(BorderLayout.SOUTH, buttonPane);
		// Add event listeners
		nextBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent drEvent) {
				// Next does nothing until the current pane accepts. On the last pane it approves
				// and hides the window, which lets showDialog return.
				if (inputPanes[currentPane].accept()) {
					if (currentPane >= (inputPanes.length - 1)) {
						returnedValue = APPROVED;
						// The window is null when the panel is used without showDialog. Then only
						// the result code is set.
						if (wizardWindow != null) {
							wizardWindow.setVisible(false);
						}
					} else {
						switchToNextPane();
					}
				}
			}
		});
		prevBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent drEvent) {
				// On the first pane the previous button acts as Cancel.
				if (currentPane <= 0) {
					returnedValue = CANCELED;
					if (wizardWindow != null) {
						wizardWindow.setVisible(false);
					}
				} else {
					switchToPrevPane();
				}
			}
		});
	}
}
