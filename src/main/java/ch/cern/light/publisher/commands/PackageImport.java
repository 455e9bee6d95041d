package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for importing a locally registered package into another local or registered package.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageImport implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "packageimport [-h] [package_name package_imported registration_server]\n";
   
   private static String classHelp = "	" + "Import a package referred by package_imported (and registered in the registration_server) into the package specified by package_name.\n" + 
                                     "	" + "This means that if, while searching for a given LIGHT object, it is not found inside the package_name,\n" + 
                                     "	" + "the system will look also in all the packages imported using this command.\n";

   /**
    * These are the target package, the package to import and its registration server, in token
    * order. They are overwritten on each call.
    */
   private String packID;
   private String packtoimport;
   private String packlocation;
   
   /**
    * This method is responsible for importing a locally registered package specified by packageImported into the package specified by packageName. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     // Three tokens are read in a fixed order: package_name, package_imported,
     // registration_server. If the first is -h, the other two are never read.
     packID = tokens.nextToken();
     if (packID.compareTo("-h")==0){
       help( framework );
     } else {

       packtoimport = tokens.nextToken();
       packlocation = tokens.nextToken();

       try{
        
          // The arguments are passed in the same order the tokens were read.
          framework.getFileSystem().importPackage(packID, packtoimport, packlocation);

          // This is sent only after importPackage returns without throwing. Otherwise the
          // exception's message is reported.
          framework.handleCommandResult( new LMessage("Importing package " + packtoimport + " to local package " + packID + " succesfully completed", 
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
