package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for setting the local work space.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class WorkSpaceSet implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "workspaceset [-h] [directory]\n";
   
   private static String classHelp = "	" + "Set the local work space to the directory specified by directory.\n" + 
                                     "	" + "The packages and the formats saved in that directory are loaded.\n";

   private String directory;

   /**
    * This method is responsible for setting the local work space to the directory specified. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     directory = tokens.nextToken();
     if (directory.compareTo("-h")==0){
       help( framework );
     } else {

       try{

          framework.getFileSystem().setWorkSpaceRoot(directory);

          framework.handleCommandResult( new LMessage("Workspace set to: " + framework.getFileSystem().getWorkSpaceRootDir(), 
	                                                   0) );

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
