package ch.cern.light.publisher.commands;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for exiting the publisher system.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class Quit implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "quit [-h]\n";
   
   private static String classHelp = "	" + "Exit from the publisher system.\n" + 
	                             "	" + " \n";

   /**
   * This method is used to exit from the publisher system. 
   */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){

     // Any argument prevents exit. -h prints help, and anything else prints usage with status 2.
     // With no argument, System.exit ends the JVM at once, so no result message is sent.
     if (tokens.hasMoreTokens()){

       String option = tokens.nextToken();

       if (option.compareTo("-h")==0){

           help( framework );

       }else usage( framework );

     }else System.exit(0);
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
