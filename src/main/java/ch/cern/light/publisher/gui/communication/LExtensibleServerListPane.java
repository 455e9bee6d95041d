package ch.cern.light.publisher.gui.communication;

import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * LExtensibleServerListPane manages list of server retrieved from the analyzer.
 * Additionaly, it offers a button to enter manually a server.
 */
public abstract class LExtensibleServerListPane extends LListPane {

  private JButton addEntryBtn;

  /**
   * Creates an instance which does not manage
   * the manual entry dialog
   */
  public LExtensibleServerListPane(LGUIConsole guiConsole, String title) {
    this(guiConsole, title, false);
  }

  /**
   * Creates the pane
   * @param manageEntryDialog if true the pane manages the entry dialog. Otherwise not
   *
   */
  public LExtensibleServerListPane(LGUIConsole guiConsole, String title, boolean manageEntryDialog) {

    super(guiConsole, title);

    if (manageEntryDialog) {

      addEntryBtn = new JButton("Add...");
      // modifies the Constraints in order to add the button after the list
      gridBagConstraints.gridy--;
      gridBagConstraints.insets = LInsets.LEFT_MIDI_INSETS;
      gridBag.setConstraints(addEntryBtn, gridBagConstraints);
      add(addEntryBtn);
      // restores the initial modifies to the Constraints
      gridBagConstraints.insets = LInsets.EMPTY_INSETS;
      gridBagConstraints.gridy++;

      addEntryBtn.addActionListener( new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          String manuallyEnteredServer = (new LServerNamePane(null, "New server:")).showDialog(LExtensibleServerListPane.this);
          if ((manuallyEnteredServer != null)&&(!manuallyEnteredServer.equals(""))) {
            ((LListModel)(entryList.getModel())).add(manuallyEnteredServer);
            entryList.setSelectedValue(manuallyEnteredServer, true);
          }
        }
      });
    } // end manage dialog
  }
}
