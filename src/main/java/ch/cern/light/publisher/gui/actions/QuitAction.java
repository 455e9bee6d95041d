/*
 * Asks the user to confirm and, only on Yes, ends the JVM with status 0. Choosing No or closing
 * the dialog leaves the application running.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class QuitAction extends LGUIAction {

  public void actionPerformed(ActionEvent e){

    if (JOptionPane.showConfirmDialog(guiConsole, "Do you really want to quit ?", 
      "Confirm exiting", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      System.exit(0);
    }
  }

  public QuitAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
