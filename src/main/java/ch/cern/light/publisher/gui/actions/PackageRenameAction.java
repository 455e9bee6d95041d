/*
 * Starts in-place editing of the node selected in the console's package tree. It sends no command
 * itself, and with no selection it does nothing.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PackageRenameAction extends LGUIAction {

  public void actionPerformed(ActionEvent e){

    JTree tree = guiConsole.getPackageTree();
    TreePath treePath = tree.getSelectionPath();
    if (treePath != null) {
      tree.startEditingAtPath(treePath);
    }
  }

  public PackageRenameAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
