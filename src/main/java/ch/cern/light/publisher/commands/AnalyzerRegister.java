/*
 * Console command that registers an analyzer on a registration server. execute reads the analyzer
 * name, the registration server and the data server from the tokenizer in that order and passes
 * them to the framework's analyzer. Success, or the message carried by a LIGHTException, is
 * reported back through handleCommandResult. A first token of -h sends the usage and help text
 * instead.
 */
package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

public class AnalyzerRegister implements LCommand{
  
  private static String classUsage = "Command usage:\n"
                                     + "\tanalyzerregister [-h] [analyzer_name registration_server data_server]\n";
  
  private static String classHelp = "\tRegister, in a given registration_server, an analyzer identified by analyzer_name\n"
                                    + "\t(i.e. ch.cern.light.ipt.cpp.analyzers.LCPPAnalyzer) and physically stored into a data_server.\n";
  
  //Name of the analyzer to register
  private String analyzerID;
  
  //Registration server
  private String rserver;
  
  //dataserver
  private String dataserver;
  
  
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) { 
     
    //Command attribute: analyzerID
    analyzerID = st.nextToken();
    System.out.println("This is analyzerID: " + analyzerID);
    
    // Only an exact -h as the first token selects help. With fewer than three tokens, nextToken
    // throws NoSuchElementException, which the LIGHTException catch below does not handle.
    if( analyzerID.compareTo("-h") == 0 )
       //Invoke the help method
       help(pubFramework);
    else {
      
      //Command parameter: registration server
      rserver = st.nextToken();
      
      //Command parameter: dataserver
      dataserver = st.nextToken();
      
      try {
          
        //Invocation of the method registerAnalyzer on the analyzer
        pubFramework.getAnalyzer().registerAnalyzer(analyzerID, rserver, dataserver);
        
        // Status 0 marks success; usage sends status 2, the code other commands give their error
        // messages.
        LMessage msg = new LMessage("Analyzer " + analyzerID 
                                    + " registered on " + rserver + " Registration Server succesfully",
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
