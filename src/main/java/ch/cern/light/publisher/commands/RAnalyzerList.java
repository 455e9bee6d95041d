package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This command is responsible for listing the analyzers registered on a given registration server.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class RAnalyzerList implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "ranalyzerlist [-h] [registration_server]\n";
   
   private static String classHelp = "	" + "List all the analyzers currently registered on a specified registration_server.\n";

   private String rserver;

   /**
    * This method is responsible for listing all the analyzers stored on a registration server, specified by the parameter rserver.
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     
        // A first token is always read. If it is -h, help is printed; otherwise it is the
        // registration server name.
        rserver = tokens.nextToken();

        if (rserver.compareTo("-h")==0){

            help( framework );

	}else{

            StringBuffer reply = new StringBuffer();
            Vector analyzers = null;

	    try{

                // Each element is cast to String and written on its own line. For example, "a" and
                // "b" give the body "a\nb\n", and an empty Vector gives an empty body.
                analyzers = framework.getAnalyzer().getRegisteredAnalyzers(rserver);

                for (int i=0; i<analyzers.size(); i++){

                      reply.append( (String)analyzers.elementAt(i) +"\n" );

                }

                LMessage lm = new LMessage(); 
                // The server name is shown in quotes, so empty or spaced names stay visible in the
                // header.
                lm.setHeader("List of analyzers registered to: \"" + rserver + "\" registration server");
                lm.setBody(reply.toString());
                lm.setFooter("succesfully completed");
                lm.setStatus(0);

                framework.handleCommandResult( lm ); 

           
	    }catch(LIGHTException e){

	        // A LIGHTException from the lookup replaces the whole listing with its own message, so
	        // no partial list is sent.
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
