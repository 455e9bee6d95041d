/*
 * Configures the selected package from a file the user picks. The package ID and the chosen path
 * are joined into one space-separated command, which the batch interface then parses. Nothing is
 * sent when no package is selected or when the chooser returns null.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LFileChooser;

import java.awt.event.ActionEvent;

public class PackageConfigureAction extends LGUIAction {

  public static final String COMMAND = "PackageConfigure";

  public void actionPerformed(ActionEvent e){

    LFileSystemSubTree fileSystemSubTree = guiConsole.getSelectedPackage();
    if (fileSystemSubTree != null) {
      
      String confFile = LFileChooser.getConfigurationFile(guiConsole);
      if(confFile != null) {

        // Produces "PackageConfigure <packageID> <confFile>", with the path appended unquoted.
        StringBuffer s = new StringBuffer(COMMAND);
        s.append(" ");
        s.append(fileSystemSubTree.getPackage().getPackageID());
        s.append(" ");
        s.append(confFile);
        guiConsole.getBatchInterface().parse(guiConsole, s.toString());
      }
    }
  }

  public PackageConfigureAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
