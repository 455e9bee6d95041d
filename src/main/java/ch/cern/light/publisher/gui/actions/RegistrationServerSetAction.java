/*
 * Lets the user change the registration server name shared through the static
 * LGUIConsole.rServerName. A dialog pre-filled with the current name returns the new one. An open
 * registered-package browser is rebound to it, and the previous name is restored if that fails. On
 * success the action manager's afterRSS runs and a confirmation message is displayed.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LServerNamePane;

import java.awt.event.ActionEvent;

public class RegistrationServerSetAction extends LGUIAction {

  public void actionPerformed(ActionEvent e){

    // Kept so the previous name can be restored if the browser rejects the new one.
    String oldServerName = LGUIConsole.rServerName;
    LServerNamePane serverNamePane = new LServerNamePane(null, "Registration Server:");
      
    if(LGUIConsole.rServerName != null)
      serverNamePane.setValue(LGUIConsole.rServerName);
    String newServerName = serverNamePane.showDialog(guiConsole, "Set the Registration Server");
    // A null result leaves the server name and everything else unchanged.
    if (newServerName != null) {
      LGUIConsole.rServerName = newServerName;
      if (guiConsole.getRegisteredPackageConsole() != null) {
        try {
          guiConsole.getRegisteredPackageConsole().setRServer(LGUIConsole.rServerName);
        } catch(LIGHTException lm) {
          // Rolling back keeps the shared name in step with the browser; returning skips afterRSS
          // and the confirmation message.
          LGUIConsole.rServerName = oldServerName;
          guiConsole.display(guiConsole, lm.getLMessage());
          return;
        }
      }

      // Ask console manager to update after RSS menu
      
      guiConsole.getActionManager().afterRSS();

      // Display message
      LMessage message = new LMessage("Registration server set to: " + LGUIConsole.rServerName, 0);
      guiConsole.display(guiConsole, message);	      
    }
  }

  public RegistrationServerSetAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
