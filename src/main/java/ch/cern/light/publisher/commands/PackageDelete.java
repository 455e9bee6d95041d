package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for deleting a local package.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageDelete implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "packagedelete [-h] [package_name]\n";
   
   private static String classHelp = "	" + "Delete a package referred by package_name" + 
                                     "from the local work space.\n" + 
                                     "	" + "The package will not be removed from the data server where it has been committed.\n";

   /**
    * Holds only the package name from the latest call.
    */
   private String packageName;
   
   /**
    * This method is responsible for deleting a local package specified by packageName. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     // Only one token is used. Anything after the package name is ignored.
     packageName = tokens.nextToken();
     if (packageName.compareTo("-h")==0){
       help( framework );
     } else {

       try{
        
           // The success message follows only if deletePackage returns normally. A LIGHTException
           // reports its own message and nothing else.
           framework.getFileSystem().deletePackage(packageName);

           framework.handleCommandResult( new LMessage("Deletion of Package: " + packageName + " succesfully completed", 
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
