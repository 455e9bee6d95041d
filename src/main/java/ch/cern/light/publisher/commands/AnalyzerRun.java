package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * Command that runs analysis on a whole package, or on one input document of it when a second
 * token is given.
 */
public class AnalyzerRun implements LCommand {

  private static String classUsage = "Command usage:\n"
                                     + "\tanalyzerrun [-h] [package_name [ input_document_name]]\n";

  private static String classHelp = "\tRun the appropriate analyzer (previously registered) on a given package identified by package_name.\n"
                                    + "\tOptionally it can be specified an input document: in this case the analysis will be limited to this file.\n";

  //Name for the package to analyze
  private String packID;
  
  // String containing the name of the input file to be analyzed
  private String indoc;

  /**
   * The package name is mandatory. Without it, nextToken throws NoSuchElementException, which is
   * not caught here.
   */
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) {
    
    //Command attribute: package name
    packID = st.nextToken();
    
    if( packID.compareTo("-h") == 0 )
      //Invoke the help method
      help(pubFramework);
    else {
      
      //Command optional parameter: name of the specific file to be analyzed
      if(st.hasMoreTokens()) {   
          
        // Only the token right after the package name is used; any further tokens are ignored.
        indoc = st.nextToken();
        
        try {
        
          //Invocation of the method analyze on the analyzer
          pubFramework.getAnalyzer().analyze(packID, indoc);
        
          LMessage msg = new LMessage("Analysis of " + indoc + " belonging to package " 
                                      + packID + " succesfully completed",
                                      0);
          pubFramework.handleCommandResult(msg);
        }
        catch (LIGHTException e) {
          pubFramework.handleCommandResult(e.getLMessage());
        }
      }
      else {
          
        // No document named: every document of the package is analysed.
        try {
          //Invocation of the method analyze on the analyzer
          pubFramework.getAnalyzer().analyze(packID);
        
          LMessage msg = new LMessage("Analysis of all documents belonging to package " 
                                      + packID + " succesfully completed",
                                      0);
          pubFramework.handleCommandResult(msg);
        }
        catch (LIGHTException e) {
          pubFramework.handleCommandResult(e.getLMessage());
        }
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
