package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.publisher.gui.LGUIConsole;

/**
 * This extends the {@link LExtensibleStringListPane} 
 * listing the analyzers registered on a server.
 */
public class LRAnalyzerPane extends LExtensibleStringListPane {
  
  /**
   * @inheritDoc
   */
  protected void updateFromServer(String server) throws LIGHTException {
    LAnalyzer analyzer = guiConsole.getBatchInterface().getPublisherFramework().getAnalyzer();
    try {
      ((LListModel)(entryList.getModel())).setContents(analyzer.getRegisteredAnalyzers(server));        
    } catch (Exception e) {
      LMessage message = new LMessage("Cannot download the list of analyzers from the "+server+" server", 2);
      throw new LIGHTException(message);
    }
  }
  
  /**
   * Creates the pane with a default title and without the manually entry dialog
   */
  public LRAnalyzerPane(LGUIConsole guiConsole) {
    this(guiConsole, false);
  }
  
  /**
   * Creates the analyzer remote analyzer pane with a default title
   * @param manageEntryDialog if manageEntryDialog the pane adds a listener on the 'add' button
   * that triggers the dialog to manually add a new element
   */
  public LRAnalyzerPane(LGUIConsole guiConsole, boolean manageEntryDialog) {
    this(guiConsole, "Analyzers:", manageEntryDialog);
  }
  
  /**
   * Creates the analyzer remote list pane with the possibility to add manually
   * a new element
   * @param manageEntryDialog if manageEntryDialog the pane adds a listener on the 'add' button
   * that triggers the dialog to manually add a new element
   */
  public LRAnalyzerPane(LGUIConsole guiConsole, String title, boolean manageEntryDialog) {
  	this(guiConsole, title, manageEntryDialog, "Type the analyzer name", "New analyzer");
  }
  
  /**
   * Creates the analyzer remote list pane with the possibility to add manually
   * a new element
   * @param manageEntryDialog if manageEntryDialog the pane adds a listener on the 'add' button
   * that triggers the dialog to manually add a new element
   * @param dialogMessage the message in the dialog to enter manually an analyzer name
   * @param dialogTitle the title of the dialog used to enter the new analyzer name
   */
  public LRAnalyzerPane(LGUIConsole guiConsole, String title, boolean manageEntryDialog, String dialogMessage, String dialogTitle) {  	
    super(guiConsole, title, manageEntryDialog, dialogMessage, dialogTitle);
  }
  
}
