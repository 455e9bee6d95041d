package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This command is responsible for listing the visualizers registered on a given registration server.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class RVisualizerList implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "rvisualizerlist [-h] [registration_server]\n";
   
   private static String classHelp = "	" + "List all the visualizers currently registered on a specified registration_server.\n";

   private String rserver;

   /**
    * This method is responsible for listing all the visualizers stored on a registration server, specified by the parameter rserver.
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     
        rserver = tokens.nextToken();

        if (rserver.compareTo("-h")==0){

            help( framework );

	}else{

            StringBuffer reply = new StringBuffer();
            Vector visualizers = null;

	    try{

                visualizers = framework.getAnalyzer().getRegisteredVisualizers(rserver);

                for (int i=0; i<visualizers.size(); i++){

                      reply.append( (String)visualizers.elementAt(i) +"\n" );

                }

                LMessage lm = new LMessage(); 
                lm.setHeader("List of visualizers registered to: \"" + rserver + "\" registration server");
                lm.setBody(reply.toString());
                lm.setFooter("succesfully completed");
                lm.setStatus(0);

                framework.handleCommandResult( lm ); 

	    }catch(LIGHTException e){

	        framework.handleCommandResult( e.getLMessage() ); 
            
            }
	}
   }


   /**
    * This method is responsible for printing an help description of the command. 
    */

   public void help(LPublisherFramework framework){
     
     framework.handleCommandResult( new LMessage(classUsage + classHelp,
	                                                 0) );

   }


   /**
    * This method is responsible for printing a usage description of the command. 
    */

   public void usage(LPublisherFramework framework){

     framework.handleCommandResult( new LMessage(classUsage, 2) );      

   }


}
