package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.interfaces.LCommand;

import java.io.File;
import java.util.StringTokenizer;

/**
 * This command is responsible for create the mapping between a package and its files.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageMap implements LCommand {

   private static String classUsage = "Command usage:\n" +
	 		                   "	" + "packagemap [-h] [package_name new_base_directory]\n";

   private static String classHelp = "	" + "Remap the package referred by package_name on a new local repository specified by new_base_directory.\n" + 
                                     "	" + "This command is useful when the location of the files contained into the package has been moved.\n";

   private String packageName;
   private String directory;
   /**
    * These fields keep the values of the last call. baseRep is rebuilt from directory each time.
    */
   private File baseRep;

   /**
    * This method is responsible for rebuilding the mapping of the files belonging to a 
    * package specified by packageName. The directory where the files can be found is 
    * specified by directory.
    * This command is used to allows the user to modify the storing path of the files.
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){

     packageName = tokens.nextToken();

     if (packageName.compareTo("-h")==0){
       help( framework );
     }else{
	   
           LFileSystemSubTree tree = null;
           try{


	   tree = framework.getFileSystem().loadNode(packageName);

	   // This rejects both a missing node and a node whose package ID differs from the requested
	   // name.
	   if ( tree==null || !tree.getPackage().getPackageID().equals(packageName) ){

               executionError("Package " + packageName + " not found");

           }

	   // The directory token is read only after the package check passes, so an unknown package is
	   // reported even when no directory argument is given.
	   directory = tokens.nextToken();

	   baseRep=new File(directory);

           // isDirectory is false both for a path that does not exist and for a regular file, so
           // both are rejected.
           if ( !baseRep.isDirectory() ){

               executionError("Directory "+ directory + " does not exist");

           }

           // This is reached only when both checks passed, because executionError always throws
           // into the catch below.
           framework.getFileSystem().matchPackage(tree, baseRep); 

           framework.handleCommandResult( new LMessage("Mapping of package: " + packageName + " succesfully completed",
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


   /**
    * This method is responsible for throwing an exception if the command fails.
    * The body of the LMessage is initialized with the "errorText" String passed. 
    */

   private void executionError(String errorText) throws LIGHTException {

       // Status 2 marks the failure, and the error text becomes the message body.
       LMessage lmsg = new LMessage(errorText, 2); 
       throw new LIGHTException(lmsg);

   }


}
