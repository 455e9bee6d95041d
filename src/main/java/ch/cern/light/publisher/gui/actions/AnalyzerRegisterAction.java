/*
 * Runs a two-page wizard, first choosing an analyzer and then the HTTP server that stores it, with
 * both pages bound to LGUIConsole.rServerName. If the wizard is approved, it sends an
 * AnalyzerRegister command built from their values to the batch interface. A LIGHTException while
 * building either page is shown to the user and aborts the action.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LListPane;
import ch.cern.light.publisher.gui.communication.LRAnalyzerPane;
import ch.cern.light.publisher.gui.communication.LRHttpServerPane;
import ch.cern.light.publisher.gui.wizard.LWizardManager;
import ch.cern.light.publisher.gui.wizard.LWizardPane;

import java.awt.event.ActionEvent;

public class AnalyzerRegisterAction extends LGUIAction
{
    private static final String COMMAND = "AnalyzerRegister";
    /**
     * Sizes the pane array and must match the createPane calls in actionPerformed.
     */
    private static final int PANELS_NUMBER = 2;


    public void actionPerformed(ActionEvent event)
    {
	LWizardPane[] wizardPanes = new LWizardPane[PANELS_NUMBER];

	try
	{
	    wizardPanes[0] = createPane0();
	    wizardPanes[1] = createPane1();
	}
	catch (LIGHTException e)
	{
	    guiConsole.display(guiConsole, e.getLMessage());
	    return;
	}

	// Only an approved wizard sends the command. Any other value discards the wizard input.
	if (new LWizardManager(guiConsole, wizardPanes).showDialog(guiConsole,
	    "Register Analyzer wizard ...") == LWizardManager.APPROVED)
	{
	    // Builds "AnalyzerRegister <analyzer> <rServerName> <http server>", where each pane's
	    // toString() supplies its part and single spaces separate them.
	    StringBuffer buffer = new StringBuffer(COMMAND);

	    buffer.append(" ");
	    buffer.append(wizardPanes[0].toString());
	    buffer.append(" ");
	    buffer.append(LGUIConsole.rServerName);
	    buffer.append(" ");
	    buffer.append(wizardPanes[1].toString());

	    guiConsole.getBatchInterface().parse(guiConsole, buffer.toString());
	}
    }


    private LWizardPane createPane0() throws LIGHTException
    {
	LListPane lListPane =
	    new LRAnalyzerPane(guiConsole,"Select an analyzer", true);
	lListPane.setRServer(LGUIConsole.rServerName);
	return lListPane;
    }


    private LWizardPane createPane1() throws LIGHTException
    {
	LListPane lListPane =
	    new LRHttpServerPane(guiConsole,"Http server storing the analyzer", true);
	lListPane.setRServer(LGUIConsole.rServerName);
	return lListPane;
    }


    public AnalyzerRegisterAction(LGUIConsole gc, String name, String description)
    {
	super(gc, name, description);
    }
}
