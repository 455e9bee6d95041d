package ch.cern.light.publisher.gui.communication;

import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * This extension of the list pane manages the dialog to
 * manually add an element to the list.
 */
abstract public class LExtensibleStringListPane extends LListPane {
	
  private String dialogMessage;
  private String dialogTitle;
  /**
   * The {@link javax.swing.JButton } on which the user
   * has to press to open the manual entry dialog.
   *
   */
  private JButton addEntryBtn;
	
  /**
   * Creates an instance which does not manage
   * the manual entry dialog
   */
  public LExtensibleStringListPane(LGUIConsole guiConsole, String title) {
    this(guiConsole, title, false, null, null);
  }

  /**
   * Creates an instance which manages the manual entry dialog
   * (that is, handles without the needed of sublcasses each event)
   * @param manageManualEntry if true the pane manages the relevant dialog 
   * @param  dialogMessage the message which is displayed
   * in the dialog to enter manually a new element
   * @param dialogTitle the title of the dialog
   */
  public LExtensibleStringListPane(LGUIConsole guiConsole, String title, boolean manageManualEntry, String dialogMessage, String dialogTitle) {
  
  	super(guiConsole, title);
  	
  	if (manageManualEntry) {
  	  addEntryBtn = new JButton("Add...");
  	  this.dialogMessage = dialogMessage;
  	  this.dialogTitle = dialogTitle;

  	  // modifies the Constraints in order to add the button after the list
	  gridBagConstraints.gridy--;
	  gridBagConstraints.insets = LInsets.LEFT_MIDI_INSETS;
	  gridBag.setConstraints(addEntryBtn, gridBagConstraints);
	  add(addEntryBtn);
	  // restores the initial modifies to the Constraints
	  gridBagConstraints.insets = LInsets.EMPTY_INSETS;
	  gridBagConstraints.gridy++;
	  
  	  addEntryBtn.addActionListener( new ActionListener() { 		
		  /**
		   * Open the dialog to retrieve the entry. The dialog waits on it
		   * and after the user enter the entry this is added to the list again
		   * the user is constrained to insert a value different from void entry.
		   * The inserted element is automatically added to the list.
		   */
		  public void actionPerformed(ActionEvent e) {
			String manuallyEnteredElement = JOptionPane.showInputDialog(LExtensibleStringListPane.this, LExtensibleStringListPane.this.dialogMessage, LExtensibleStringListPane.this.dialogTitle, JOptionPane.QUESTION_MESSAGE);
			if ((manuallyEnteredElement != null)&&(!manuallyEnteredElement.equals(""))) {
			  ((LListModel)(entryList.getModel())).add(manuallyEnteredElement);  
 			  entryList.setSelectedValue(manuallyEnteredElement, true);
			} 
	      }
	    });
	}
  }
	
	
}
