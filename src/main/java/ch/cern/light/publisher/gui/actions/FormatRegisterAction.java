/*
 * Opens the format register dialog for LGUIConsole.rServerName, pre-filled with the extension of
 * the first selected document or with null when nothing is selected. Unlike FileAnalyzeAction, it
 * needs no selected package and ignores how the dialog was closed.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LFormatRegisterDialog;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LFile;

import java.awt.event.ActionEvent;

public class FormatRegisterAction extends LGUIAction
{
    public void actionPerformed(ActionEvent event)
    {
	String selectedDocuments[] = guiConsole.getSelectedDocuments();
	String ext = null;

	// Only the first document counts, e.g. a selection of a.xml and b.txt registers the extension
	// taken from a.xml.
	if (selectedDocuments != null && selectedDocuments.length > 0)
	{
	    /*
	     * We consider that we are going to register the format of the first
	     * selected document
	     */
	    ext = LFile.getExtFromFile(selectedDocuments[0]);
	}
	new LFormatRegisterDialog(guiConsole, guiConsole,
	    LGUIConsole.rServerName, ext).setVisible(true);
    }


    public FormatRegisterAction(LGUIConsole gc, String name, String description)
    {
	super(gc, name, description);
    }
}
