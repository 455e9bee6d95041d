/*
 * Turns a directory choice into a batch command, which is parsed through the main console's batch
 * interface like the commands of the other actions.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LFileChooser;

import java.awt.event.ActionEvent;

/**
 * Asks for a workspace directory and sends "WorkSpaceSet <dir>". A cancelled chooser (null) sends
 * nothing.
 */
public class WorkSpaceSetAction extends LGUIAction {

  public static final String COMMAND = "WorkSpaceSet";

  public void actionPerformed(ActionEvent e){

    String newWorkSpaceDir = LFileChooser.getWorkSpaceDir(guiConsole);
    if (newWorkSpaceDir != null) {
      // The directory is appended unquoted after a single space, so any spaces it holds are passed
      // on to the parser unchanged.
      StringBuffer s = new StringBuffer(COMMAND);
      s.append(" ");
      s.append(newWorkSpaceDir);
      guiConsole.getBatchInterface().parse(guiConsole, s.toString());
    }
  }

  public WorkSpaceSetAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
