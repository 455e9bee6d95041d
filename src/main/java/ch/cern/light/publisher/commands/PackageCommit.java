package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for committing packages.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageCommit implements LCommand {

   /**
    * The usage text is sent alone with status 2 by usage(), and together with classHelp with
    * status 0 by help().
    */
   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "packagecommit [-h] [package_name [registration_server data_server]]\n";
   
   private static String classHelp = "	" + "Check-in (commit) a local package referred by package_name.\n" +
                                     "	" + "If the package is committed for the first time it is necessary also to specify the registration_server\n" +
                                     "	" + "where the package will be registered and the data_server where it will be physically stored.\n" +
                                     "	" + "Otherwise the current package values are assumed.\n";

   /**
    * These fields keep their values between calls on the same instance, so every path that reaches
    * commitPackage sets both first.
    */
   private String rhost;
   private String lServer;      

   /**
    * This method is responsible for committing a local package specified by packageID. 
    * Theoretically the package has to be local in order to be committed.
    * If the local package is hosted, the parameters registration_server and data_server are assumed to be the current ones.
    * Otherwise the registration_server and the data_server parmaeters have to be passed.  
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){

     // A first token is required. It is either -h, which prints help only, or the package ID.
     String packageID = tokens.nextToken();
     if ( packageID.compareTo("-h")==0 ){
       help( framework );
       return;
     }else{

       LFileSystemSubTree tree = framework.getFileSystem().loadNode(packageID);
       try{
       
       // Only a node whose package ID equals the requested name exactly counts as this package. A
       // null tree also takes the error branch.
       if ( tree!=null && packageID.equals(tree.getPackage().getPackageID()) ){

	 // Extra tokens are read as registration server, then data server, and override any current
	 // hosting. Both must be given together.
	 if ( tokens.hasMoreTokens() ){

             rhost = tokens.nextToken();
             lServer = tokens.nextToken();

	 }else if ( tree.getPackage().getHosted()==null ){
       
             // executionError always throws, so control jumps to the catch and commitPackage is
             // never reached.
             executionError("Package " + packageID + " not already hosted - registration and data servers needed");

         }else{

             // This reuses the package's current registration host. The data server is set to null
             // so a value left from an earlier call is not passed on.
             rhost = tree.getPackage().getHosted();
             lServer = null;

         }  

       }else{
       
           executionError("Package " + packageID + " not exists");

       }

       framework.getFileSystem().commitPackage(tree, rhost, lServer); 

       framework.handleCommandResult( new LMessage("Committing " + packageID + " to Registration Server " + rhost + " succesfully completed",
		           		            0) );



       }catch(LIGHTException e){

       // Failures from the checks above and from commitPackage are reported here, and no success
       // message is sent.
       framework.handleCommandResult( e.getLMessage() ); 

       }
     }
   }


   /**
    * This method is responsible for printing an help description of the command. 
    */

   public void help(LPublisherFramework framework){
     
     framework.handleCommandResult( new LMessage( classUsage + classHelp,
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

       // These commands use status 2 for errors and usage output, and 0 for success and help.
       LMessage lmsg = new LMessage(errorText, 2); 
       throw new LIGHTException(lmsg);

   }


}
