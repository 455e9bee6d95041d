package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for rename a package.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageRename implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		              "	" + "packagerename [-h] [old_package_name new_package_name]\n";
   
   private static String classHelp = "	" + "Rename a package referred by old_package_name assigning to it a new name specified by new_package_name.\n" + 
		                     "	" + " \n";

   private String packageName;
   /**
    * This holds the new name for the package named by packageName.
    */
   private String newPackageName;
   
   /**
    * This method is responsible for renaming a package specified by packageName with a new one, 
    * specified by newPackageName. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     // Two tokens are read: the old name, then the new name. If the first is -h, help is printed
     // and no rename happens.
     packageName = tokens.nextToken();
     if (packageName.compareTo("-h")==0){
       help( framework );
     } else {
       
       newPackageName = tokens.nextToken();

       try{

          // The first argument is the existing package and the second is its new name. Swapping
          // them changes which package is renamed.
          framework.getFileSystem().renamePackage(packageName, newPackageName);

          // The message names only the old package. It is sent only if renamePackage returns
          // normally.
          framework.handleCommandResult( new LMessage("Package: " + packageName + " succesfully renamed",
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
