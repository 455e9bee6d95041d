package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LPackage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;

/**
 * Basic unit of an import-checkin process. This thread is launched
 * for each package ready to be saved to the disk and cache.
 * <br> See LDataServerImplementation for details.</br>
 *
 */

public class LCheckin implements Runnable {
  
  //the directory where the repository is located
  private String packDir;
  //the subtree corresponding to the package to be imported
  private LFileSystemSubTree subTree;
  //virtual parent of this thread
  private LDataServerImplementation caller;
  
  /**
   * Implements the run method of this thread.
   * The file is serialized on disk and passed to the
   * caching procedure.
   */
  public synchronized void run(){
    if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
      caller.logMessage("Checkin process started: "+new Date());
    }
    File dir=new File(packDir);
    // Checked before mkdirs so that no directory is created outside the base repository.
    if(!insideRepository(dir)){
      caller.logError("Package directory outside base repository: " + packDir);
      return;
    }
    // A failed mkdirs is not reported here; the later writes then fail and are logged in their own
    // catch blocks.
    if((!dir.exists()) && (dir.mkdirs()))
      if(caller.checkLog(LDataServerImplementation.DEBUGVERB))
      caller.logMessage("New package repository " + packDir + " created");
    //set the hostname before saving back to disk
    subTree.setHost(caller.getHost());
    LPackage thePack=subTree.getPackage();
    try{
      thePack.setBaseRepository(new File(caller.getBaseRepository()));
    }catch(Exception e){
      caller.logError("Cannot access base repository");
    }
    //give invariant value from user paths
    Vector inputDocuments=subTree.getPackage().getInputDocuments();
    // Document paths are converted with getPlatformPath before being written to disk.
    for(int i=0;i<inputDocuments.size();i++){
      LInputDocument in=(LInputDocument) inputDocuments.elementAt(i);
      String path=in.getPath();
      in.setPath(LDataServerImplementation.getPlatformPath(path));
    }
    //extract the configuration file
    LConfiguration cof=thePack.getConfiguration();
    // This changes the caller's package object; the .lpk file is written without a configuration,
    // and checkout attaches it again from the .lconf file.
    thePack.setConfiguration(null); //the configuration is stored in its own file
    //file for the current package object
    File pkFile = new File(dir,caller.getFileFromPack(thePack.getPackageID()));
    File cofTarget = new File(dir,caller.getConffileFromPack(thePack.getPackageID()));
    // Both file names are derived from the package ID, so each is checked against the base
    // repository before anything is written.
    if(!insideRepository(pkFile) || !insideRepository(cofTarget)){
      caller.logError("Package files outside base repository: " + thePack.getPackageID());
      return;
    }
    if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
      caller.logMessage("Serializing datastructure for: " + thePack.getPackageID());
    }
    //serialize the package to disk
      try{
        FileOutputStream fos=new FileOutputStream(pkFile);
        try{
          BufferedOutputStream f=new BufferedOutputStream(fos);
          ObjectOutputStream s = new ObjectOutputStream(f);
          //write the subtree and close files
          s.writeObject(subTree);
          // Closing the ObjectOutputStream flushes and closes the wrapped streams as well.
          s.close();
        }finally{
          // closed even when writing fails
          fos.close();
        }
      }catch(Exception e){
        caller.logError("In serializing package " + thePack.getPackageID());
      }
    //serialize configuration
    if(cof!=null){
      File cofFile = new File(dir,caller.getConffileFromPack(thePack.getPackageID()));
      if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
        caller.logMessage("Serializing configuration for: " + thePack.getPackageID());
      }
      try{
        FileOutputStream fos=new FileOutputStream(cofFile);
        try{
          BufferedOutputStream f=new BufferedOutputStream(fos);
          ObjectOutputStream s = new ObjectOutputStream(f);
          //write the configuration and close files
          s.writeObject(cof);
          s.close();
        }finally{
          fos.close();
        }
      }catch(Exception e){
        caller.logError("In serializing configuration " + thePack.getPackageID());
      }
    }
    else{
      //erase the old configuration file from disk if there is
      File cofFile = new File(dir,caller.getConffileFromPack(thePack.getPackageID()));
      if(cofFile.exists() && cofFile.isFile()){
       cofFile.delete();
      }
    } 
    //start cache updating procedure with package and configuration given
    caller.cacheThread.update(subTree,cof);
    if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
      caller.logMessage("Serializing datastructure for: " + thePack.getPackageID() +
                        " completed on " + new Date());
    }
  }
  
  private boolean insideRepository(File file){
    // Canonical paths resolve ".." and symbolic links. The trailing separator keeps "/repo2/x"
    // from matching base "/repo". Any error counts as outside.
    try{
      String base=new File(caller.getBaseRepository()).getCanonicalPath();
      String target=file.getCanonicalPath();
      String prefix=base.endsWith(File.separator) ? base : base + File.separator;
      return target.equals(base) || target.startsWith(prefix);
    }catch(Exception e){
      return false;
    }
  }
  
  /**
   * Constructor of this class.
   * Nothing runs until run(); the subtree is serialized as it stands at that time.
   *
   * @param caller - the parent of this thread (can be used to make calls to functions
   * declared in the caller class)
   * @param packDir - the package corresponding to this thread will be saved in this directory
   * @param subTree - subtree containing package file and other references mounted on LFileSystem
   * (files, forms ...)
   */
  public LCheckin (LDataServerImplementation caller, String packDir, LFileSystemSubTree subTree) {
    this.packDir=packDir;
    this.subTree=subTree;
    this.caller=caller;
  }
}
