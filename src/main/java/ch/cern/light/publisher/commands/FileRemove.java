/*
 * Console command that removes the input documents matching a file pattern from a package,
 * mirroring the add command. execute takes the pattern and the package name in that order and
 * calls removeInputDocuments on the framework's file system. It then reports a status-0 message,
 * or the exception's message, through handleCommandResult.
 */
package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;

import java.util.StringTokenizer;

public class FileRemove implements LCommand{
  
  private static String classUsage = "Command usage:\n"
                                     + "\tfileremove [-h] [file_pattern package_name]\n";
  
  private static String classHelp = "\tRemove a file (or a set of files) specified by the file_pattern from a given package (specified by package_name).\n"
                                    + "\t \n";
  
  //Name for the package in which to remove the file
  private String packID;
  
  //File pattern
  private String filePattern;
  
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) {

    // Pattern of the input files to be removed
    filePattern = st.nextToken();
    
    // Only an exact -h as the first token triggers help; any other text is treated as a pattern.
    if( filePattern.compareTo("-h") == 0 )
      //Invoke the help method
      help(pubFramework);
    else {
      try {
        //Command attribute: package name
        packID = st.nextToken();
        pubFramework.getFileSystem().removeInputDocuments(filePattern, packID);
                    
        LMessage msg = new LMessage("Removing files " + filePattern + " from Package " 
                                    + packID + " succesfully completed", 
                                    0);
        pubFramework.handleCommandResult(msg);
      }
      catch(LIGHTException e) {
        pubFramework.handleCommandResult(e.getLMessage());
      }
    }
  }
  
  public void help (LPublisherFramework pubFramework) {
    LMessage msg = new LMessage(classUsage + classHelp, 0);
    pubFramework.handleCommandResult(msg);
  }
  
  
  /**
   * Sends only the usage text, with status 2, whereas help sends the usage plus the description
   * with status 0.
   */
  public void usage (LPublisherFramework pubFramework) {
    LMessage msg = new LMessage(classUsage, 2);
    pubFramework.handleCommandResult(msg);
  }  
  
}
