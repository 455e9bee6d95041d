package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This command is responsible for listing the packages registered on a given registration server.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class RPackageList implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "rpackagelist [-h] [registration_server]\n";
   
   private static String classHelp = "	" + "List all the packages currently registered on a specified registration_server.\n";

   private String rserver;

   /**
    * This method is responsible for listing all the packages stored on a registration server, specified by the parameter rserver.
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){   
     
        // A first token is always read. If it is -h, help is printed; otherwise it is the
        // registration server name.
        rserver = tokens.nextToken();
        
	if (rserver.compareTo("-h")==0){

            help( framework );

	}else{

            StringBuffer reply = new StringBuffer();
            Vector packages = null;


	    try{

                // Package names come from the same getAnalyzer() object that ranalyzerlist uses,
                // through getRegisteredPackages.
                packages = framework.getAnalyzer().getRegisteredPackages(rserver);

                // One package name is written per line. For example, three packages give three
                // lines, and an empty Vector gives an empty body under the header.
                for (int i=0; i<packages.size(); i++){

                     reply.append( (String)packages.elementAt(i) +"\n" );

                }

                LMessage lm = new LMessage(); 
                lm.setHeader("List of packages registered to \"" + rserver + "\" registration server:");
                lm.setBody(reply.toString());
                lm.setFooter("succesfully completed");
                lm.setStatus(0);
	
                framework.handleCommandResult( lm ); 
           
	    }catch(LIGHTException e){

                // On a LIGHTException only its message is sent, and no header or partial list is
                // sent.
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
