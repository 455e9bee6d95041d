/*
 * Deletes the package selected in the GUI console by parsing "PackageDelete <package ID>" through
 * the batch interface; with no selection it does nothing. No confirmation dialog is shown here
 * before the command is parsed.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

public class PackageDeleteAction extends LGUIAction {

  public static final String COMMAND = "PackageDelete";

  public void actionPerformed(ActionEvent e){

    LFileSystemSubTree fileSystemSubTree = guiConsole.getSelectedPackage();
    if (fileSystemSubTree != null) {
      StringBuffer s = new StringBuffer(COMMAND);
      s.append(" ");
      s.append(fileSystemSubTree.getPackage().getPackageID());
      guiConsole.getBatchInterface().parse(guiConsole, s.toString());
    }
  }

  public PackageDeleteAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
