package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.interfaces.LCommand;
import ch.cern.light.common.interfaces.LFileLock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

/**
 * Command for including a LIGHT batch script
 */
public class Include implements LCommand {
  
  private static String classUsage = "Command usage:\n"
                                     + "\tinclude [-h] [lbf_file]\n";
  
  private static String classHelp = "\tRun a LIGHT batch file (lbf). Often used inside lbf files to invoke other lbf files.\n"
                                    + "\t \n";
  
  //Name of the file to include
  private String fileName;
  
  /**
   * Runs every line of a batch file as a command. Lines may themselves be include commands.
   */
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) {
    
    // String containing the name of the file that should be included
    fileName = st.nextToken();
    
    if( fileName.compareTo("-h") == 0 )
      //Invoke the help method
      help(pubFramework);
    else {
      File file = new File(fileName);
      try {
        
        // executionError throws, so a missing file skips everything below and reaches the outer
        // catch.
        if(!file.exists())
          executionError("File to include: " + fileName + " not found");
        
        // One lock set is shared by all Include runs. A file that includes itself, directly or
        // through other files, is still locked and is skipped rather than parsed again.
        LFileLock fileLock = LFileLock.Singleton();
        
        try {
          // The file is parsed only if it can be locked, otherwise it is skipped
          if (fileLock.lockFile(file)) {
            
            LMessage msg = new LMessage("Parsing " + fileName + " file ...", 
                                        0);
            pubFramework.handleCommandResult(msg);
          
            BufferedReader br = null;
            try {
              br = new BufferedReader(new FileReader(file));
              String line = br.readLine();
              while (line != null)
              {
                // Each line is handled in full, including nested includes, before the next one is
                // read.
                pubFramework.getBatchInterface().parse(pubFramework.getCommandSource(), line);
                line = br.readLine();
              }
            }
            finally {
              if (br != null)
                br.close();
          
              // The lock is held until the whole file has been parsed, which is what stops nested
              // includes of the same file; it is released however the parse ends.
              fileLock.unlockFile(file);
            }
          
            msg = new LMessage("File " + fileName + " parse completed",
                               0);
            pubFramework.handleCommandResult(msg);
          }
          else {
            
            LMessage msg = new LMessage("Skiping file " + fileName,
                                        0);
            pubFramework.handleCommandResult(msg);
          }
              
        }
        catch (Exception io) {
          // Any failure while locking, reading or parsing is turned into a LIGHTException and
          // reported by the outer catch.
          executionError ("Included file: " + fileName + " cannot be read");
        }
      }
      catch (LIGHTException e) {
        pubFramework.handleCommandResult(e.getLMessage());
      }      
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
  
    /**
     * Wraps the description in a status 2 message and throws it, so callers must not expect it to
     * return.
     */
    private void executionError (String description)
                                  throws LIGHTException {
      
       LMessage msg = new LMessage(description, 2);
       throw new LIGHTException(msg); 
    }  
}
