/*
 * Commits the package selected in the GUI console by building "PackageCommit" command strings and
 * passing them to the batch interface's parser. Without the Shift key, and when the package has a
 * hosted value, one command carrying only the package ID is parsed. Otherwise a data-server dialog
 * with an added "with subpackages" check box is shown. It is placed over the registered-package
 * browser when that window is visible, or over the console otherwise. Each resulting package ID is
 * then committed with the registration and data server names appended, and a visible browser is
 * refreshed from the server afterwards.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LRDataServerPane;
import ch.cern.light.publisher.gui.communication.LRPackageBrowser;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class PackageCommitAction extends LGUIAction {

  /**
   * Command word that starts every string this action passes to the batch parser.
   */
  public static String COMMAND = "PackageCommit";

  public void actionPerformed(ActionEvent e){

    LFileSystemSubTree fileSystemSubTree = guiConsole.getSelectedPackage();
    
    // With no selected package the action does nothing.
    if (fileSystemSubTree != null) {
      
      // Use shift modifier to force dialog
      
      if ((getModifiers() & ActionEvent.SHIFT_MASK) == 0 &&
          fileSystemSubTree.getPackage().getHosted() != null) {

        // Example: package a.b gives "PackageCommit a.b"; this branch appends no server names.
        StringBuffer s = new StringBuffer(COMMAND);
        s.append(" ");
        s.append(fileSystemSubTree.getPackage().getPackageID());
        guiConsole.getBatchInterface().parse(guiConsole, s.toString());
      } else {
        // The pane is bound to the current registration server before it is shown; if that fails,
        // the message is displayed and nothing is committed.
        LRDataServerPane dataServerPane = new LRDataServerPane(guiConsole, true);
        try {
          dataServerPane.setRServer(LGUIConsole.rServerName);
        } catch(LIGHTException lm) {
          guiConsole.display(guiConsole, lm.getLMessage());
          return;
        }

        JCheckBox checkBox = new JCheckBox("with subpackages");
        // The check box takes the rest of its grid row. Resetting gridwidth to 1 afterwards
        // returns the pane's constraints object to its previous width.
        GridBagConstraints c = dataServerPane.getGridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        dataServerPane.getGridBag().setConstraints(checkBox, c);
        dataServerPane.add(checkBox);
        c.gridwidth = 1;

        // Show the dialog relative to the package browser when it is visible.

        boolean visible = false;
        // f serves both as the dialog parent and, when visible is true, as the browser to refresh;
        // the cast assumes the registered package console is a JFrame.
        Component component = guiConsole.getRegisteredPackageConsole();
        JFrame f = guiConsole;
        if(component != null) {
          if (component.isVisible()) {
            visible = true;
            f = (JFrame) component;
          }
        }

        String dServerName = dataServerPane.showDialog(f, "Select the Data Server");
        String rServerName = LGUIConsole.rServerName;
        // Commands are sent only when the dialog returns a name and a non-empty registration
        // server name is set.
        if (dServerName != null && rServerName != null && !rServerName.equals("")) {

          // Get list of packages

          StringTokenizer tokenizer;

          String packageIDs = fileSystemSubTree.getPackage().getPackageID();
          if (checkBox.isSelected()) {
            try {
              // When the box is ticked, the single ID is replaced by a newline-separated list. If
              // listing fails, the error is shown and only the selected package is committed.
              packageIDs = guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().listPackages(packageIDs, false);
            } catch(LIGHTException ex) {
              guiConsole.display(guiConsole, ex.getLMessage());
            }
          }

          // One command per line of IDs. For example, IDs "p" and "p.sub" with registration server
          // R and data server D parse "PackageCommit p R D" and then "PackageCommit p.sub R D".
          tokenizer = new StringTokenizer(packageIDs, "\n");

          while (tokenizer.hasMoreTokens()) {
            StringBuffer s = new StringBuffer(COMMAND);
            s.append(" ");
            s.append(tokenizer.nextToken());
            s.append(" ");
            s.append(rServerName);
            s.append(" ");
            s.append(dServerName);
            guiConsole.getBatchInterface().parse(guiConsole, s.toString());
          }
        }
        
        // Update package browser's if needed
        
        if (visible) {
          // The browser is refreshed even when the dialog returned no data server, because visible
          // records only whether it was showing before the dialog.
          try {
            ((LRPackageBrowser) f).updateFromServer();
          } catch(LIGHTException lm) {
            guiConsole.display(guiConsole, lm.getLMessage());
            return;
          }
        }
      }
    }
  }

  public PackageCommitAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
