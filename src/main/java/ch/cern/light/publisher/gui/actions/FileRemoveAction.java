package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

public class FileRemoveAction extends LGUIAction
{
    public static final String COMMAND = "FileRemove";


    public void actionPerformed(ActionEvent event)
    {
	LFileSystemSubTree node = guiConsole.getSelectedPackage();

	if (node != null)
	{
	    String selectedDocuments[] = guiConsole.getSelectedDocuments();

	    if (selectedDocuments != null)
	    {
		// An empty selection array sends no command. Each document is removed by its own command,
		// in selection order.
		for (int i=0; i < selectedDocuments.length; i++)
		{
		    guiConsole.getBatchInterface().parse(guiConsole,  COMMAND +
			" " + selectedDocuments[i] + " " +
			node.getPackage().getPackageID());
		}
	    }
	}
    }


    public FileRemoveAction(LGUIConsole gc, String name, String description)
    {
	super(gc, name, description);
    }
}
