package ch.cern.light.publisher.commands;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for reporting the local work space.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class WorkSpaceGet implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "workspaceget [-h]\n";
   
   private static String classHelp = "	" + "Display the directory of the local work space.\n";

   /**
    * This method is responsible for reporting the directory of the local work space. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){

     if (tokens.hasMoreTokens()){

       if (tokens.nextToken().compareTo("-h")==0){

           help( framework );

       }else usage( framework );

     }else framework.handleCommandResult( new LMessage("Current workspace: " + framework.getFileSystem().getWorkSpaceRootDir(),
	                                                 0) );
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
