/*
 * Console command that lists the available commands or shows help for one. With no tokens it sends
 * a status-0 message whose body is the framework's command list. With -f and a name it feeds "name
 * -h" back into the batch interface, so that command prints its own help. Any exception falls back
 * to the usage text.
 */
package ch.cern.light.publisher.commands;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

public class Help implements LCommand {
  
  private static String classUsage = "Command usage:\n"
                                     + "\thelp [-f] [command_name]\n";
  
  private static String classHelp = "\tDisplay the list of all the available commands on the display window of the interactive console.\n"
                                    + "\tThe switch -f followed by a command display the syntax and a brief description of each command.\n";
  
  
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) {
    
    try{
      //Listing of all the available commands to the user
      if( st.countTokens() == 0 )  {
        
        LMessage msg = new LMessage();
        msg.setHeader("Avaliable commands (+ synonyms):");
        
        msg.setBody(pubFramework.getInterfaceCommands());
        msg.setFooter("For individual help type: \"command|synonym -h\"");
        msg.setStatus(0);
        pubFramework.handleCommandResult(msg);
        
      }
      else {
        //Help regarding a specific command
        String commToken = st.nextToken();
        
        // A first token other than -f, or -f with no name after it, produces no output.
        if( commToken.compareTo("-f") == 0 ) {
          String comm = "";
          if( st.hasMoreElements() ) {
            comm = st.nextToken();
            String commandHelp = comm + " -h";
            // Builds the help request as text, e.g. "-f fileadd" becomes "fileadd -h", and hands
            // it to the batch interface with the current command source.
            pubFramework.getBatchInterface().parse(pubFramework.getCommandSource(), commandHelp);
          }
        }
      }
    }
    catch(Exception e)
    {
      new LMessage(e.getMessage(), 2);
      
      //Invoking the usage method
      usage(pubFramework);
    }
  }
  
  public void help (LPublisherFramework pubFramework) {
    LMessage msg = new LMessage(classUsage + classHelp, 0);
    pubFramework.handleCommandResult(msg);
  }
  
  public void usage (LPublisherFramework pubFramework) {
    LMessage msg = new LMessage(classUsage, 2);
    pubFramework.handleCommandResult(msg);
  }  
}
