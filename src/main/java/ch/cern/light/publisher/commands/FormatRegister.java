/*
 * Console command that associates a registered analyzer with a list of file extensions. execute
 * reads the analyzer name and the registration server, then gathers the remaining text as
 * comma-separated extensions. It passes all three to the framework's analyzer through addNewFormat
 * and reports success or the LIGHTException message via handleCommandResult. A first token of -h
 * shows help instead.
 */
package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;
import ch.cern.light.common.util.LStringVector;

import java.util.StringTokenizer;

public class FormatRegister implements LCommand {
  
  private static String classUsage = "Command usage:\n"
                                     + "\tformatregister [-h] [analyzer_name registration_server extension,[extension]*]\n";
  
  private static String classHelp = "\tAssociate an analyzer ( analyzer_name) which is registered on a given registration_server to a set of file extensions.\n"
                                    + "\tThis will allow the system to recognize files by type of extension and run the correct analyzer when the command\n"
                                    + "\tanalyzerrun is invoked.\n";

  //Name of the analyzer associated with the format
  private String formatID;
  
  //Remote server
  private String rserver;
  
  //List of extensions
  private LStringVector extensions = new LStringVector();
  
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) { 
    
    //Command attribute: formatID
    formatID = st.nextToken();
    
    if (formatID.compareTo("-h") == 0 )
      //Invoke the help method
      help(pubFramework);
    else {
      
      //Command parameter: remote server
      rserver = st.nextToken();
      
      while (st.hasMoreTokens()) {
        // Passing a delimiter switches the tokenizer to commas for this call and every later one.
        // After the server, the rest is therefore split only at commas and trimmed: for "cpp,
        // h,hpp" the list gets cpp, h and hpp.
        String token = st.nextToken(",").trim();        
        extensions.addElement(token);
      }
      
      try {
        
        //Invocation of the method addNewFormat on the analyzer
        pubFramework.getAnalyzer().addNewFormat(formatID, rserver, extensions);
            
        LMessage msg = new LMessage("Adding format \"" + formatID + " Analyzer\""
                                    + " to available formats succesfully completed",
                                    0);
        pubFramework.handleCommandResult(msg);
      }
      catch (LIGHTException e) {
        pubFramework.handleCommandResult(e.getLMessage());
      }
    }
  }
    
    
  public void help (LPublisherFramework pubFramework) {
    LMessage msg = new LMessage(classUsage + classHelp, 0);
    pubFramework.handleCommandResult(msg);
  }
  
  
  public void usage (LPublisherFramework pubFramework) {
    LMessage msg = new LMessage(classUsage, 2);
    pubFramework.handleCommandResult(msg);
  }  
}
