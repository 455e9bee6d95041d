/*
 * Registers a visualizer through a four-step wizard and parses a "VisualizerRegister" command when
 * the wizard is approved. The four panes are built fresh on each run: a visualizer list and an
 * HTTP server list bound to the registration server, and then object-type and action panes that
 * depend on the first two. After the dialog, the arguments are read from each pane's toString.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LListPane;
import ch.cern.light.publisher.gui.communication.LObjectTypesPane;
import ch.cern.light.publisher.gui.communication.LRHttpServerPane;
import ch.cern.light.publisher.gui.communication.LRVisualizerPane;
import ch.cern.light.publisher.gui.communication.LVisualizerActionsPane;
import ch.cern.light.publisher.gui.wizard.LWizardManager;
import ch.cern.light.publisher.gui.wizard.LWizardPane;

import java.awt.event.ActionEvent;

public class VisualizerRegisterAction extends LGUIAction {

  private static final String COMMAND =  "VisualizerRegister";

  private static final int PANELS_NUMBER = 4;

  /**
   * Filled only for the length of one actionPerformed call, so createPane2 and createPane3 can
   * read panes 0 and 1.
   */
  private LWizardPane[] inputPanes;

  public void actionPerformed(ActionEvent e){

    inputPanes = new LWizardPane[PANELS_NUMBER];

    try {

      // Build order matters: panes 2 and 3 take inputPanes[0] and inputPanes[1] as dependency
      // providers, so those must exist first. If any pane fails, the error is shown and nothing is
      // sent.
      inputPanes[0] = createPane0();
      inputPanes[1] = createPane1();
      inputPanes[2] = createPane2();
      inputPanes[3] = createPane3();
    } catch(LIGHTException ex) {
      guiConsole.display(guiConsole, ex.getLMessage());
      return;
    }

    LWizardManager wizardManagerDialog = new LWizardManager(guiConsole, inputPanes);
    // Only an approved wizard sends the command. Any other result sends nothing.
    if (wizardManagerDialog.showDialog(guiConsole, "Register Visualizer wizard ...") == LWizardManager.APPROVED) {

      // The argument order differs from the pane order: server, then pane 2 (object type), pane 3
      // (action), pane 0 (visualizer) and pane 1 (HTTP server).
      StringBuffer s = new StringBuffer(COMMAND);
      s.append(" ");
      s.append(LGUIConsole.rServerName);
      s.append(" ");
      s.append(inputPanes[2].toString());
      s.append(" ");
      s.append(inputPanes[3].toString());
      s.append(" ");
      s.append(inputPanes[0].toString());
      s.append(" ");
      s.append(inputPanes[1].toString());
      guiConsole.getBatchInterface().parse(guiConsole, s.toString());
    }

    // The references are cleared whether or not the wizard was approved, so no pane outlives the
    // call.
    inputPanes[0] = null;
    inputPanes[1] = null;
    inputPanes[2] = null;
    inputPanes[3] = null;
    inputPanes = null;
  }

  private LWizardPane createPane0() throws LIGHTException {

    LListPane paneToDisplay0 = new LRVisualizerPane(guiConsole, "Select the visualizer", true);
    // Binding to the registration server can throw, which aborts the whole wizard before it is
    // shown.
    paneToDisplay0.setRServer(LGUIConsole.rServerName);
    return paneToDisplay0;
  }

  private LWizardPane createPane1() throws LIGHTException {

    LListPane paneToDisplay1 = new LRHttpServerPane(guiConsole, "Http server storing the visualizer", true);
    paneToDisplay1.setRServer(LGUIConsole.rServerName);
    return paneToDisplay1;
  }

  private LWizardPane createPane2() throws LIGHTException {

    LWizardPane paneToDisplay2 = new LObjectTypesPane(guiConsole, LGUIConsole.rServerName, "Select an object type/subtype");
    LWizardPane[] inputs = new LWizardPane[2];
    // Providers are passed with the HTTP server pane first and the visualizer pane second.
    inputs[0] = inputPanes[1];
    inputs[1] = inputPanes[0];
    paneToDisplay2.setDependencyProviders(inputs);
    return paneToDisplay2;
  }

  private LWizardPane createPane3() throws LIGHTException {

    LWizardPane paneToDisplay3 = new LVisualizerActionsPane(guiConsole, LGUIConsole.rServerName, "Select an action");
    LWizardPane[] inputs = new LWizardPane[2];
    // Same provider order as the object-type pane: HTTP server pane, then visualizer pane.
    inputs[0] = inputPanes[1];
    inputs[1] = inputPanes[0];
    paneToDisplay3.setDependencyProviders(inputs);
    return paneToDisplay3;
  }

  public VisualizerRegisterAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
