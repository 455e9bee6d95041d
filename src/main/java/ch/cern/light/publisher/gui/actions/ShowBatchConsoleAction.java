/*
 * Toggles a batch console window through the base class's switchConsole. The window is built on
 * first use at x 610, y 400, sized 600 by 100, with the main console's icon when it has one.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LBatchConsole;
import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

public class ShowBatchConsoleAction extends LSwitchConsoleAction {

  public void actionPerformed(ActionEvent e){

    if (console == null) {
      console = new LBatchConsole(guiConsole.getBatchInterface());
      console.setLocation(610, 400);
      console.setSize(600, 100);
      if(guiConsole.getIconImage() != null)
        console.setIconImage(guiConsole.getIconImage());
      // This action listens to the window's events; disposeConsole sets the field to null so the
      // next call builds a fresh window.
      console.addWindowListener(this);
    }
    switchConsole();
  }

  /**
   * After disposal, the null field makes actionPerformed create a new console next time.
   */
  protected void disposeConsole() {
      console.dispose();
      console = null;
  }

  public ShowBatchConsoleAction(LGUIConsole console, String unselectedName, String selectedName, String description) {
    super(console, unselectedName, selectedName, description);
  }
}
