/*
 * Imports other registered packages into the package selected in the GUI console. It requires a
 * selection and a non-empty registration server name. It fills a package list from that server,
 * shows it as a dialog and parses one "PackageImport <target> <source> <server>" command per
 * chosen entry.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LListModel;
import ch.cern.light.publisher.gui.communication.LListPane;
import ch.cern.light.publisher.gui.communication.LRPackagePane;

import java.awt.event.ActionEvent;

public class PackageImportAction extends LGUIAction {

  public static final String COMMAND = "PackageImport";

  public void actionPerformed(ActionEvent e){

    LFileSystemSubTree fileSystemSubTree = guiConsole.getSelectedPackage();
    String rServerName = LGUIConsole.rServerName;

    if (fileSystemSubTree != null && rServerName != null && 
        !rServerName.equals("")) {
      String packageID = fileSystemSubTree.getPackage().getPackageID();

      LListPane rPackagePane = new LRPackagePane(guiConsole);
      try {
        // If the pane cannot be bound to the server, the error is shown and nothing is imported.
        rPackagePane.setRServer(rServerName);
      } catch(LIGHTException lm) {
        guiConsole.display(guiConsole, lm.getLMessage());
        return;
      }
      // The target package is removed from the list so it is not offered as a source for itself.
      if (((LListModel) rPackagePane.getList().getModel()).contains(packageID)) {
        ((LListModel) rPackagePane.getList().getModel()).remove(packageID);
      }
      // A null dialog result ends the action without parsing any command.
      if (rPackagePane.showDialog(guiConsole, "Select package for import") == null) {
        return;
      }
      Object[] selectedValues = rPackagePane.getValues();
    
      // Example: choosing q and r for target p on server R parses "PackageImport p q R" and then
      // "PackageImport p r R". The cast assumes every selected value is a String.
      for (int i = 0; i < selectedValues.length; i ++) {
        StringBuffer s = new StringBuffer(COMMAND);
        s.append(" ");
        s.append(packageID);
        s.append(" ");
        s.append((String) selectedValues[i]);
        s.append(" ");
        s.append(rServerName);
        guiConsole.getBatchInterface().parse(guiConsole, s.toString());
      }
    }
  }

  public PackageImportAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
