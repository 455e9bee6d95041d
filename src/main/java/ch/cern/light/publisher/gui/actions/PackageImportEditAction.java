/*
 * Opens the import manager dialog for the package selected in the GUI console. It passes the
 * console in two argument positions, the current registration server name and the selected
 * subtree. A new dialog is built on each call, and nothing happens when no package is selected.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.LImportManagerDialog;

import java.awt.event.ActionEvent;

public class PackageImportEditAction extends LGUIAction {

  public void actionPerformed(ActionEvent e){

    LFileSystemSubTree fileSystemSubTree = guiConsole.getSelectedPackage();
    if (fileSystemSubTree != null) {
      LImportManagerDialog importManager = new LImportManagerDialog(guiConsole,
                                                                    guiConsole,
                                                                    LGUIConsole.rServerName,
                                                                    fileSystemSubTree);
      importManager.setVisible(true);
    }
  }

  public PackageImportEditAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
