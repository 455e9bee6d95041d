package ch.cern.light.publisher.commands;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;
import ch.cern.light.common.interfaces.LVariableSet;

import java.util.StringTokenizer;

/**
 * This command is responsible for defining a variable.
 * @see ch.cern.light.common.interfaces.LCommand
 */

public class VariableDefine implements LCommand {

   private static String classUsage = "Command usage:\n" + 
	 		                   "	" + "set [-h] [variable_name value]\n";
   
   private static String classHelp = "	" + "Define a variable called variable_name holding value.\n" + 
                                     "	" + "In the following commands %variable_name% is replaced by the value.\n";

   private String name;
   private String value;

   /**
    * This method is responsible for defining the variable name with the value given. 
    */

   public void execute(LPublisherFramework framework, StringTokenizer tokens){
     name = tokens.nextToken();
     if (name.compareTo("-h")==0){
       help( framework );
     } else {

       value = tokens.nextToken();

       LVariableSet.Singleton().createVariable(framework, name, value);

       framework.handleCommandResult( new LMessage("Variable \"" + name + "\" set to: \"" + value + "\"",
	                                                0) );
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
