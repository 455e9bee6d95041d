/*
 * Maps the selected package to an import path by parsing "PackageMap <package ID> <path>" through
 * the batch interface. The path comes from the event's action command rather than from a dialog.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

public class PackageMapAction extends LGUIAction {

  public static final String COMMAND = "PackageMap";

  public void actionPerformed(ActionEvent e){

    String importPath;
    LFileSystemSubTree fileSystemSubTree;

    // Get Selected Package package
      
    fileSystemSubTree = guiConsole.getSelectedPackage();

    if (fileSystemSubTree != null) {
      
      // Build command line
      
      if ((importPath = e.getActionCommand()) != null) {

        // Example: action command lib for package p gives "PackageMap p lib". A null action
        // command or no selection sends nothing.
        StringBuffer sb = new StringBuffer(COMMAND);
        sb.append(" ");
        sb.append(fileSystemSubTree.getPackage().getPackageID());
        sb.append(" ");
        sb.append(importPath);
        guiConsole.getBatchInterface().parse(guiConsole, sb.toString());
      }
    }
  }

  public PackageMapAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
