package ch.cern.light.publisher.commands;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;
import ch.cern.light.publisher.gui.LGUIConsole;

import java.util.StringTokenizer;

/**
 * This command is responsible for choosing the registration server.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class RegistrationServerSet implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "registrationserverset [-h] [registration_server]\n";
   
   private static String classHelp = "	" + "Set the registration server used by the publisher window to registration_server.\n";

   private String rserver;

   /**
    * This method is responsible for setting the registration server that the window's actions use. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     rserver = tokens.nextToken();
     if (rserver.compareTo("-h")==0){
       help( framework );
     } else {

       LGUIConsole.rServerName = rserver;

       framework.handleCommandResult( new LMessage("Registration server set to: " + LGUIConsole.rServerName,
	                                                0) );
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
