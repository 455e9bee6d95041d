/*
 * Opens the configuration editor for the package selected in the GUI console. The editor receives
 * the console in two argument positions, the current registration server name and the selected
 * subtree. When nothing is selected, no editor is created.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.configuration.LConfigurationEditor;

import java.awt.event.ActionEvent;

public class PackageConfigurationEditAction extends LGUIAction {

  public void actionPerformed(ActionEvent e){

    LFileSystemSubTree fileSystemSubTree = guiConsole.getSelectedPackage();
    if (fileSystemSubTree != null) {
      LConfigurationEditor configurationEditor = new LConfigurationEditor(guiConsole,
                                                                          guiConsole, 
                                                                          LGUIConsole.rServerName,
                                                                          fileSystemSubTree);
      // The editor is built fresh on every call, so each action opens a separate window.
      configurationEditor.setVisible(true);
    }
  }

  public PackageConfigurationEditAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
