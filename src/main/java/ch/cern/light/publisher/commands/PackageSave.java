package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

 /**
 * This command is responsible for saving local packages.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageSave implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "packagesave [-h] [[. || package_name]]\n";
   
   private static String classHelp = "	" + "Save a package referred by package_name" + 
	                             "and all its sub-packages into the local work space.\n" + 
                                     "	" + "If . is specified it will save all the packages on the local work space.\n";

   /**
    * This method is responsible for saving a local package specified by packageName parameter, also
    * containing all its sub-packages. If this parameter is ".",  all the local packages are saved.
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
	
     boolean printHelp = false;
     String packageName;

     // With no token, "." is used, which saves every package in the local work space.
     if (tokens.hasMoreTokens()){

       // Any first token other than -h is taken as the package name, "." included. Further tokens
       // are ignored.
       packageName = tokens.nextToken();

       if (packageName.compareTo("-h")==0){

         printHelp = true;
         help( framework );

        }     
     }else packageName = ".";

     // Skips the save when help was requested.
     if (printHelp == false) {
         try{

             // The success message is sent only after savePackage returns normally. A
             // LIGHTException reports its own message instead.
             framework.getFileSystem().savePackage(packageName);

             framework.handleCommandResult( new LMessage("Saving Package: " + packageName + " succesfully completed",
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
