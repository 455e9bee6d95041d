package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LFormatRegisterDialog;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LFile;

import java.awt.event.ActionEvent;

public class FileAnalyzeAction extends LGUIAction
{
    public static final String COMMAND = "AnalyzerRun";


    public void actionPerformed(ActionEvent event)
    {
	LFileSystemSubTree node = guiConsole.getSelectedPackage();

	if (node != null)
	{
	    String selectedDocuments[] = guiConsole.getSelectedDocuments();

	    if (selectedDocuments != null)
	    {
		LAnalyzer analyzer =
		    guiConsole.getBatchInterface().getPublisherFramework().
			getAnalyzer();

		// Each document gets its own check and command. The package ID comes before the document
		// name here, the reverse of FileAdd and FileRemove.
		for (int i=0; i < selectedDocuments.length; i++)
		{
		    String ext = LFile.getExtFromFile(selectedDocuments[i]);

		    /*
		     * Format is not registered - then register it
		     */
		    if (analyzer.getExtension(ext) == null)
		    {
			LFormatRegisterDialog dialog = 
			    new LFormatRegisterDialog(guiConsole, guiConsole,
				LGUIConsole.rServerName, ext);
			dialog.setVisible(true);

			// The closing status is read after setVisible returns. Any status other than
			// WINDOW_CANCELED lets the command be sent, even if the extension is still
			// unregistered.
			if (dialog.getClosingStatus() == LFormatRegisterDialog.WINDOW_CANCELED)
			    continue;
		    }
		    guiConsole.getBatchInterface().parse(guiConsole, COMMAND +
			" " + node.getPackage().getPackageID() + " " +
			selectedDocuments[i]);
		}
	    }
	}
    }


    public FileAnalyzeAction(LGUIConsole gc, String name, String description)
    {
	super(gc, name, description);
    }
}
