package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

/**
 * Basic unit of an checkout process. This thread is launched
 * for each package to be loaded.
 * <br> See LDataServerImplementation for details.</br>
 *
 */

public class LCheckout implements Runnable{
  
  //the directory where the package is searched
  private File packDir;
  //the package name to be loaded
  private String pack;
  //the subtree after checkout
  private LFileSystemSubTree subTree;
  //the virtual parent of this thread
  private LDataServerImplementation caller;
  private boolean done;
  
  /**
   * Implements the run method of this thread.
   * The package is taken from the cache or, on a cache miss,
   * unserialized from disk.
   */
  public synchronized void run(){
    if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
      caller.logMessage("Checkout process started: "+new Date());
    }
    //get new object getting reference from cache
    LFileSystemSubTree subTree=new LFileSystemSubTree();
    LConfiguration cofTree=null;
    
    int pos=caller.cache.getPosition(pack);
    if(pos>-1){ //if cache hit, get from cache
      if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
        caller.logMessage("Getting datastructure from cache for: " + pack);
      }
      // On a hit the cached object itself is returned, so setting its configuration below also
      // changes the cache entry.
      subTree= caller.cache.getElement(pos);
      cofTree=caller.cache.getConfigurationElement(pos);
    }
    else{ //cache miss, get from the disk
      if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
        caller.logMessage("Loading datastructure from file for: " + pack);
      }
      File pkFile = new File(packDir,caller.getFileFromPack(pack));
      File cofFile = new File(packDir,caller.getConffileFromPack(pack));
      //unserialize the package from disk
      try{
        // Thrown inside the try so that a path outside the repository is logged like any other
        // read failure.
        if(!insideRepository(pkFile)){
          throw new IOException("Package file outside base repository: " + pkFile);
        }
        FileInputStream fis=new FileInputStream(pkFile);
        try{
          BufferedInputStream f=new BufferedInputStream(fis);
          ObjectInputStream s = new ObjectInputStream(f);
          //read the subtree and close files
          subTree=(LFileSystemSubTree)s.readObject();
          s.close();
          f.close();
        }finally{
          //closed even when the package cannot be read
          fis.close();
        }
      }catch(Exception e){
        caller.logError("In getting package " + pack);
        // no package was read: leave getSubTree() null
        return;
      }
      //unserialize configuration
      if(cofFile.exists() && insideRepository(cofFile)){
        if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
          caller.logMessage("Loading configuration for: " + pack);
        }
        try{
          FileInputStream fis=new FileInputStream(cofFile);
          try{
            BufferedInputStream f=new BufferedInputStream(fis);
            ObjectInputStream s = new ObjectInputStream(f);
            //read the configuration and close files
            cofTree=(LConfiguration)s.readObject();
            s.close();
            f.close();
          }finally{
            fis.close();
          }
        }catch(Exception e){
          caller.logError("In getting configuration for " + pack);
        }
      }
    }
      
      // Attaches again the configuration that checkin stored in its own file.
      subTree.getPackage().setConfiguration(cofTree);
      this.subTree=subTree;
      if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
        caller.logMessage("Loading datastructure for: " + 
                          pack + " completed on " + new Date());
      }
  }
  /**
   * Getter for the subTree result.
   *
   * @return the resulting subtree
   */
  public LFileSystemSubTree getSubTree(){
    // Null until run() has finished, and after it when the package file could not be read.
    return subTree;
  }
  
  /**
   * Same containment rule as in LCheckin: a canonical path under the base directory plus a
   * separator, and false on any error.
   */
  private boolean insideRepository(File file){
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
   *
   * @param caller - the parent of this thread (can be used to make calls to functions
   * declared in the caller class)
   * @param pack - the string representing the name of the package to load
   * @param packDir - the package will be searched in this directory
   */
  public LCheckout(LDataServerImplementation caller, String pack, File packDir){
    this.pack=pack;
    this.packDir=packDir;
    this.caller=caller;
  }
}
