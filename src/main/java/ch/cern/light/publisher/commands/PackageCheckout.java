/*
 * Console command that checks out a package into the local work space. execute takes the package
 * name, then takes the registration server and base directory either from the tokens or, when only
 * the name is given, from the package already loaded locally. The chosen pair goes to
 * checkoutPackage on the framework's file system. Validation failures are raised through
 * executionError as LIGHTException, so they reach handleCommandResult with status 2 like any other
 * failure.
 */
package ch.cern.light.publisher.commands;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.interfaces.LCommand;

import java.io.File;
import java.util.StringTokenizer;

public class PackageCheckout implements LCommand {
  
  private static String classUsage = "Command usage:\n"
                                     + "\tpackagecheckout [-h] [package_name [registration_server base_directory]]\n";
  
  private static String classHelp = "\tCheck-out a package referred by package_name. If the package is not already existing\n"
                                    + "\ton the local work space also the registration_server and\n"
                                    + "\tthe directory where to map the package ( base_directory) must be specified,\n"
                                    + "\totherwise the current package values are assumed.\n";
  
  /**
   * Each path of execute either sets both rhost and baseRep or throws before checkoutPackage reads
   * them.
   */
  private String rhost;
  private File baseRep;
  
  public void execute (LPublisherFramework pubFramework, StringTokenizer st) {
    
    //Command attribute (mandatory): package name
    String packID = st.nextToken();
    
    if( packID.compareTo("-h") == 0 )
      //Invoke the help method
      help(pubFramework);
    else {
      
      //Looking for the package
      LFileSystemSubTree actualDirectory = pubFramework.getFileSystem().loadNode(packID);
      try {
        // Without extra tokens, the name alone must match the package of the loaded node. A null
        // node, or a node belonging to another package, ends in the not-found error; for example,
        // a bare name with nothing loaded.
        if( (st.hasMoreTokens() == false) 
            && (actualDirectory == null 
                || packID.equals(actualDirectory.getPackage().getPackageID()) == false)) {
          
          executionError ("Package " + packID + " not found"
                          + " nor registration server specified");  
        }  
        else if(st.hasMoreTokens()) {
          //Command parameter: Registration server
          rhost = st.nextToken();
        
          //Command parameter: base directory
          baseRep = new File( st.nextToken() );
          
          // Only whether the path is a directory is checked. A missing directory token makes
          // nextToken throw NoSuchElementException, which is not a LIGHTException.
          if( baseRep.isDirectory() == false )
            executionError ("Wrong base repository: " + baseRep.getPath());
        }
        else { // the package is already known locally: reuse its values
          // Reached only when no tokens remain and the node's package matches, so actualDirectory
          // is non-null here. A package with no hosting server cannot supply a server.
          if( actualDirectory.getPackage().getHosted() == null )
            executionError ("Package " + packID + " not hosted - registration server needed"); 
          else {
            rhost = actualDirectory.getPackage().getHosted();
            baseRep = actualDirectory.getPackage().getBaseRepository();
          } 
        }
        
        //Checking out the package
        pubFramework.getFileSystem().checkoutPackage(packID, rhost, baseRep);
          
        LMessage msg = new LMessage("Checking out " + packID 
                                    + " from Registration Server " + rhost + " succesfully completed",
                                    0);
        pubFramework.handleCommandResult(msg);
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
     * Wraps the description in a status-2 message and throws it, so the catch in execute reports
     * it and the checkout is skipped.
     */
    private void executionError (String description)
                                  throws LIGHTException {
      
       LMessage msg = new LMessage(description, 2);
       throw new LIGHTException(msg); 
    }
  
}
