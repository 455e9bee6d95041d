/*
 * Toggles the registered-package browser, which is also stored in the GUI console where other
 * actions look it up. A new browser is bound to the registration server, registered with the
 * console and given its icon. Each call places the browser under the main window before switching
 * it and then calls windowStatusChanged.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LRPackageBrowser;

import java.awt.event.ActionEvent;

public class ShowRegisteredPackagesAction extends LSwitchConsoleAction {

  public void actionPerformed(ActionEvent e){

    // The field is re-read from the GUI console on every call, so a browser registered there is
    // reused.
    console = guiConsole.getRegisteredPackageConsole();
    
    if (console == null) {

      console = new LRPackageBrowser(guiConsole);
      // A failed server binding is reported, but the browser is still registered and shown.
      try {
        ((LRPackageBrowser) console).setRServer(LGUIConsole.rServerName);
      } catch(LIGHTException lm) {
        guiConsole.display(guiConsole, lm.getLMessage());
      }
      guiConsole.setRegisteredPackageConsole((LRPackageBrowser) console);
      if (guiConsole.getIconImage() != null) {
        console.setIconImage(guiConsole.getIconImage());
      }
      console.addWindowListener(this);
    }

    // Set Location

    int locationX = guiConsole.getLocation().x;
    // Placed under the main window with a 10-pixel gap; for example, a console at y 50 and 400
    // high puts the browser at y 460.
    int locationY = guiConsole.getLocation().y + guiConsole.getSize().height + 10;

    console.setLocation(locationX, locationY);

    // Width follows the main window but never drops below 200, so a 150-wide console gives 200.
    int width = guiConsole.getSize().width > 200 ? guiConsole.getSize().width : 200;
    console.setSize(width, 300);
    switchConsole();

    ((LRPackageBrowser) console).windowStatusChanged();
  }

  /**
   * The registration is cleared so the commit and server-setting actions no longer find a disposed
   * browser.
   */
  protected void disposeConsole() {
      console.dispose();
      console = null;
      guiConsole.setRegisteredPackageConsole(null);
  }

  public ShowRegisteredPackagesAction(LGUIConsole console, String unselectedName, String selectedName, String description) {
    super(console, unselectedName, selectedName, description);
  }
}
