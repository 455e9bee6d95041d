/*
 * Saves the current package, not the selected one, by parsing "PackageSave <package ID>" through
 * the batch interface.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

public class PackageSaveAction extends LGUIAction {

  public static final String COMMAND = "PackageSave";

  public void actionPerformed(ActionEvent e){

    // There is no null check, so a current package must exist when this runs.
    LFileSystemSubTree fileSystemSubTree = guiConsole.getCurrentPackage();
    StringBuffer s = new StringBuffer(COMMAND);
    s.append(" ");
    s.append(fileSystemSubTree.getPackage().getPackageID());
    guiConsole.getBatchInterface().parse(guiConsole, s.toString());
  }

  public PackageSaveAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
