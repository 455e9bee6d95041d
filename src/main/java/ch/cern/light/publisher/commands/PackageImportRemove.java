package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for removing the import relation between a package and another package that was imported.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageImportRemove implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "packageimportremove [-h] [package_name package_imported]\n";
   
   private static String classHelp = "	" + "Remove a package ( package_imported) imported with the command packageimport,\n" + 
                                     "	" + "from the package referred by package_name.\n";

   private String packID;
   private String packImported;
   /**
    * Kept for symmetry with packageimport, but only two tokens are read here.
    */
   private String packLocation;
   
   /**
    * This method is responsible for removing the package relation between a package and the package that was imported,
    * the formet is specified by packageImported while the packName is the one specified by packageName. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     // Two tokens are read: the importing package, then the imported one to detach. No
     // registration server is read, unlike packageimport.
     packID = tokens.nextToken();
     if (packID.compareTo("-h")==0){
       help( framework );
     } else {

       packImported = tokens.nextToken();

       try{
        
           // The arguments are in token order: the importing package first, then the imported one.
           framework.getFileSystem().importPackageRemove(packID, packImported);

           // This is reported only if importPackageRemove returns normally. A LIGHTException
           // reports its own message instead.
           framework.handleCommandResult( new LMessage("Removing import of package " + packImported + " by package " + packID + " succesfully completed",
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
     
     framework.handleCommandResult( new LMessage(classUsage + classHelp, 0) );

   }


   /**
    * This method is responsible for printing a usage description of the command. 
    */

   public void usage(LPublisherFramework framework){

     framework.handleCommandResult( new LMessage(classUsage, 2) );      

   }


}
