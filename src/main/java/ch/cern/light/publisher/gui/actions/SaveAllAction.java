/*
 * Parses the bare "PackageSave" command with no package ID, the same command word
 * PackageSaveAction sends with an ID.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

public class SaveAllAction extends LGUIAction {

  public static final String COMMAND = "PackageSave";

  public void actionPerformed(ActionEvent e){

    // Save all packages

    guiConsole.getBatchInterface().parse(guiConsole, COMMAND);
  }

  public SaveAllAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
