package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

 /**
 * This command is responsible for listing local packages.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageList implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "packagelist [-h] [[-f] package_name]\n";
   
   private static String classHelp = "	" + "List the package specified by package_name and all its sub-packages.\n" + 
                                     "	" + "If the -f flag is specified, the files belonging to each package listed will also be displayed.\n";

   /**
    * This method is responsible for printing a tree of local packages, specified by packageName parameter. 
    * If this parameter is omitted, all the local packages are printed. Local packages are defined as the
    * packages available in the local work space of the user.
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
	
     // printHelp stops the listing from running after help has been shown.
     boolean printHelp = false;
     boolean verbose = false;
     String packageID;

     // With no tokens at all, "." is used as the package ID, which lists every package in the
     // local work space.
     if (tokens.hasMoreTokens()){

     packageID = tokens.nextToken();
     
     // -f is recognised only as the first token. In "packagelist p -f", p becomes the package ID
     // and -f is ignored.
     if (packageID.compareTo("-h")==0){

       printHelp = true;
       help( framework );

     }else if (packageID.equals("-f")){
       // "packagelist -f" lists every package with its files, and "packagelist -f p" lists p with
       // its files. A missing name after -f falls back to ".".
       if (tokens.hasMoreTokens()){
         packageID = tokens.nextToken();
       } else packageID = ".";
       verbose = true;

     }     


     }else packageID = ".";

     if (printHelp == false) {

       try{

            String treetoPrint = framework.getFileSystem().listPackages(packageID, verbose); 

            // The tree text becomes the body under a fixed header and footer. Status 0 marks
            // success.
            LMessage lm = new LMessage();
            lm.setHeader("List of Packages:");
            lm.setBody(treetoPrint);
            lm.setFooter("succesfully completed");
            lm.setStatus(0);

            framework.handleCommandResult( lm );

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
