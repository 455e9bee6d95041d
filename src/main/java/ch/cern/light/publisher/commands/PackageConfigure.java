package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

/**
 * This command is responsible for configuring a package giving the configuration file path.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class PackageConfigure implements LCommand {

   private static String classUsage = "Command usage:\n" +
	 		                   "	" + "packageconfigure [-h] [package_name configuration_file]\n";

   private static String classHelp = "	" + "Configure a package referred by package_name getting the configuration data\n" +
                                     "	" + "from a local file specified by configuration_file (with extension lcf).\n";

   /**
    * Both are overwritten on every call other than -h, so they hold only the latest arguments.
    */
   private String packageName;   
   private String configFile;   

   /**
    * This method is responsible for configuring the package specified by packageName. The configuration of the package is
    * loaded from the configuration file at path configFile. 
    */

   public void execute(LPublisherFramework framework,StringTokenizer tokens){
     // If the first token is -h, help is printed and nothing is configured. Otherwise it is the
     // package name, and a second token with the configuration file path must follow.
     packageName = tokens.nextToken();
     if (packageName.compareTo("-h")==0){
       help( framework );
     } else {
       
       configFile = tokens.nextToken();

       try{

           // The success message is sent only if configurePackage returns normally. A
           // LIGHTException replaces it with the exception's own message.
           framework.getFileSystem().configurePackage(packageName, configFile);

           framework.handleCommandResult( new LMessage("Configuration of Package: " + packageName + " succesfully completed",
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
     
     framework.handleCommandResult( new LMessage( classUsage + classHelp,
	                                                 0) );      

   }


   /**
    * This method is responsible for printing a usage description of the command. 
    */

   public void usage(LPublisherFramework framework){

     framework.handleCommandResult( new LMessage(classUsage, 2) );      

   }


}
