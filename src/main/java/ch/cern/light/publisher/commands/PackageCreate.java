package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for creating a local package.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageCreate implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "packagecreate [-h] [package_name base_directory]\n";
   
   private static String classHelp = "	" + "Create locally an empty package giving it an identifier specified by package_name.\n" + 
                                     "	" + "The base_directory parameter is used to specify where the files that will be added to the package are mapped on the local system\n" + 
                                     "	" + "(e.g. they will be added specifying their local path with respect to the base directory).\n";

   private String packageName;
   private String baseRep;
   
   /**
    * This method is responsible for creating a local package specified by packageName. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     // If the first token is -h, help is printed and nothing else happens. Otherwise two tokens
     // are required: the package name, then the base directory.
     packageName = tokens.nextToken();
     if (packageName.compareTo("-h")==0){
       help( framework );
     } else {

       // The base directory is passed on exactly as typed. The help text describes files added
       // later as mapped by their path relative to it.
       baseRep = tokens.nextToken();

       try{
        
          // Success is reported only when createLocalPackage returns normally. On a
          // LIGHTException, its message is reported instead.
          framework.getFileSystem().createLocalPackage(packageName, baseRep);
 
          framework.handleCommandResult( new LMessage("Creation of Package: " + packageName + " succesfully completed", 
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
