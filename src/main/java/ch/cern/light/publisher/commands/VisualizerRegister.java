package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * Command that registers a visualizer on a registration server. Arguments are the registration
 * server, the object type, subtype and action it shows, the visualizer name and the HTTP server
 * storing it (the order the Register Visualizer wizard sends).
 */
public class VisualizerRegister implements LCommand{
  
  private static String classUsage = "Command usage:\n"
                                     + "\tvisualizerregister [-h] [registration_server object_type object_subtype action visualizer_name http_server]\n";
  
  private static String classHelp = "\tRegister, in a given registration_server, a visualizer identified by visualizer_name\n"
                                    + "\t(i.e. ch.cern.light.ipt.cpp.visualizers.LCPPVisualizer) and physically stored into an http_server,\n"
                                    + "\tas the one showing the objects of type object_type/object_subtype for the action.\n";
  
  //Registration server
  private String rserver;
  
  //Object type, subtype and action shown by the visualizer
  private String objectType;
  private String objectSubType;
  private String action;
  
  //Name of the visualizer to register
  private String visualizerID;
  
  //HTTP server storing the visualizer
  private String httpserver;
  
  
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) { 
     
    //Command attribute: registration server
    rserver = st.nextToken();
    
    if( rserver.compareTo("-h") == 0 )
       //Invoke the help method
       help(pubFramework);
    else {
      
      objectType = st.nextToken();
      objectSubType = st.nextToken();
      action = st.nextToken();
      visualizerID = st.nextToken();
      httpserver = st.nextToken();
      
      try {
          
        pubFramework.getAnalyzer().setVisualizer(rserver, objectType, objectSubType, action,
                                                 visualizerID, httpserver);
        
        LMessage msg = new LMessage("Visualizer " + visualizerID 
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
