/*
 * Toggles an interactive console window through the base class's switchConsole, building it on
 * first use. It sits at x 610, y 0, sized 600 by 390, so its bottom edge at 390 leaves a 10-pixel
 * gap above the batch console at y 400.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.LInteractiveConsole;

import java.awt.event.ActionEvent;

public class ShowInteractiveConsoleAction extends LSwitchConsoleAction {

  public void actionPerformed(ActionEvent e){

    if (console == null) {
      console = new LInteractiveConsole(guiConsole.getBatchInterface());
      console.setLocation(610, 0);
      console.setSize(600, 390);
      if(guiConsole.getIconImage() != null)
        console.setIconImage(guiConsole.getIconImage());
      // Registering this action as listener ties the window's events back to it; disposeConsole
      // then clears the field so the next call rebuilds.
      console.addWindowListener(this);
    }
    switchConsole();
  }

  protected void disposeConsole() {
      console.dispose();
      console = null;
  }

  public ShowInteractiveConsoleAction(LGUIConsole console, String unselectedName, String selectedName, String description) {
    super(console, unselectedName, selectedName, description);
  }
}
