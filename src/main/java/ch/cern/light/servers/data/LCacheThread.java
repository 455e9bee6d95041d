package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.interfaces.LDirectoryFilter;
import ch.cern.light.common.interfaces.LPackageFilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.StringTokenizer;

/**
 * The responsibility of this class is to fill in the cache
 * by scanning the repository directory.
 * <br> See LDataServerImplementation for details.</br>
 */

public class LCacheThread implements Runnable{
  
  /**
   * Supplies the repository root, the logging calls and the shared cache.
   */
  private LDataServerImplementation caller; //virtual parent
  
  /**
   * The run method is the entry point for this thread.
   * Successively we try to get the packages from the
   * repository and to fill in the cache with them.
   */
  public synchronized void run() {
    caller.logMessage("INFO: Started filling cache procedure");
    try{
      lpkRead(new File(caller.getBaseRepository()),0);
    }catch(Exception e){
      caller.logError("In accessing base repository filling the cache");
      e.printStackTrace(System.err);
    }
  }
  
  /**
   * This method recursively call lpkRead on subdirectories in order
   * to load the packages from disk in memory.
   * Each package is encapsuled in a LFileSystemSubTree object.
   *
   * @param path - the directory to search
   * @param loaded - dummy argument carrying the number of
   * packages already loaded in memory
   */
  private void lpkRead(File path,int loaded){
    //search for files of package
    String[] sversions=path.list(new LPackageFilter());
    // The count starts from what the parent call passed in, and the limit is
    // LDataServerCache.MAXSIZE; packages loaded inside a subdirectory are not added back to this
    // count.
    int nversions=loaded;
    
    for(int i=0;i< sversions.length && nversions < LDataServerCache.MAXSIZE;i++){
      try{
        if(caller.checkLog(LDataServerImplementation.DEBUGVERB)){
          caller.logMessage("Cache info: Inserting package from file: " + 
                            path + sversions[i]);
        }
        
        FileInputStream fis=new FileInputStream(new File(path,sversions[i]));
        LFileSystemSubTree subTree;
        try{
          BufferedInputStream f=new BufferedInputStream(fis);
          ObjectInputStream s = new ObjectInputStream(f);
          //restore the current package and close files
          subTree=(LFileSystemSubTree)s.readObject();
          s.close();
          f.close();
        }finally{
          //closed even when the package cannot be read
          fis.close();
        }
        
        //restore the configuration for this package
        File conf = new File(path,getConffileFromPackfile(sversions[i]));
        LConfiguration config = null;
        // The configuration file is optional; without it the package is cached with a null
        // configuration.
        if(conf.exists()){
          FileInputStream fis2=new FileInputStream(conf);
          try{
            BufferedInputStream f2=new BufferedInputStream(fis2);
            ObjectInputStream s2 = new ObjectInputStream(f2);
            config=(LConfiguration)s2.readObject();
            s2.close();
            f2.close();
          }finally{
            fis2.close();
          }
        }
        
        // Only reached when both reads succeeded, so only stored packages raise the count.
        caller.cache.insertElement(subTree, config);
        nversions++;
      }catch(Exception e){
        caller.logError("In saving package " + sversions[i] +
                        " into the cache table");
        e.printStackTrace(System.err);
      }
    }
    
    //then recurse
    String[] dirs=path.list(new LDirectoryFilter());
    for(int i=0;i< dirs.length && nversions < LDataServerCache.MAXSIZE; i++){
      lpkRead(new File(path,dirs[i]),nversions);
    }
  }
  
  /**
   * Give the file name of the configuration file associated with
   * the ".lpk" package file.
   * @param packname = name of the package file
   * @return the name of the configuration file for this package
   */
  private String getConffileFromPackfile(String packname){
    // Keeps the name up to the first dot: "mypkg.lpk" gives "mypkg.lconf", and "a.b.lpk" gives
    // "a.lconf".
    StringTokenizer st=
            new StringTokenizer(packname,".");
    String basepack=st.nextToken();
    return basepack+".lconf";
  }
  
  /**
   * Calls <code>substituteElement</code> on cache in order to
   * update the new given package and its configuration
   * as part of the cache replacement
   * @param s - package to be updated in cache
   * @param cof - configuration to be updated in the cache
   */
  public void update(LFileSystemSubTree s,LConfiguration cof){
    //if in cache update it
    int pos=caller.cache.getPosition(s.getPackage().getPackageID());
    // Only packages already in the cache are replaced; a package not yet cached is not inserted
    // here.
    if(pos>-1){
      caller.cache.substituteElement(s,cof,pos);
    }
  }
  
  /**
   * Constructor
   * @param caller - the parent of this thread
   */
  public LCacheThread(LDataServerImplementation caller){
    this.caller = caller;
  }
}
