package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;

/**
 * Cache implementation of the LIGHT Data Server. <br></br>
 *
 */

public class LDataServerCache{
  
  /**
   * The maximum number of packages in this cache.
   * The algorithm for replacement is O(1) because of this
   * constant value.
   */
  public static final int MAXSIZE = 50;
  /**
   * Three parallel arrays share one index; only slots 0 to size-1 are in use, and each is
   * non-null.
   */
  private LFileSystemSubTree[] cache=new LFileSystemSubTree[MAXSIZE];
  private LConfiguration[] confcache=new LConfiguration[MAXSIZE];
  /**
   * Priorities are set only to 0 in this class. The strict "<" below keeps the first minimum, so
   * when the cache is full, slot 0 is the one replaced.
   */
  private int[] priority=new int[MAXSIZE];
  private int size=0; //number of used cache entries
  
  /**
   * Inserts a package LFileSystemSubTree in the cache.
   * If the current cache is full the replacement element
   * is chosen as the one with smallest priority, and
   * this is substituted by the new element.
   * @param x = package to add in the cache
   * @param cf = configuration file corresponding to package
   */
  public synchronized void insertElement(LFileSystemSubTree x,LConfiguration cf){
    // A full cache replaces a slot in place, and size stays at MAXSIZE.
    if(size==MAXSIZE){ //linear search for min
      int mincost=priority[0];
      int replaceindex=0;
      for (int i=1;i<MAXSIZE;i++){
        if(priority[i]<mincost){
          mincost=priority[i];
          replaceindex=i;
        }
      }
      //replace the current element
      cache[replaceindex]=x;
      confcache[replaceindex]=cf;
      priority[replaceindex]=0;
      
    }else{ //the cache is not full yet
      cache[size]=x;
      confcache[size]=cf;
      priority[size]=0;
      size++;
    }
  }
  
  /**
   * Gets a cache position from the cache.
   * It looks for the current cache for the packageID given.
   * @param packID = the packageID to match in the cache
   * @return pos = the position in the cache or -1 if not found
   */
  public synchronized int getPosition(String packID){
    int pos = -1;
    LFileSystemSubTree sub = null;
    // Returns the first match; insertElement does not check for an ID that is already cached.
    for(int i=0;i<size && sub==null;i++){
      if(cache[i].getPackage().getPackageID().equals(packID)){
        sub=cache[i];
        pos = i;
      }
    }
    return pos;
  }
  
  /**
   * Gets a cache element from the cache.
   * @param pos = the position in the cache of the element to retrieve
   * @return the element or <code>null<code> if pos is invalid
   */
  public synchronized LFileSystemSubTree getElement(int pos){
    if(pos>=0 && pos <size){
      return cache[pos];
    }else return null;
  }
  
  /**
   * Gets a configuration element from the cache.
   * @param pos = the cache comun of the element to retrieve
   * @return the configuration element or <code>null<code> if pos is invalid
   */
  public synchronized LConfiguration getConfigurationElement(int pos){
    if(pos>=0 && pos <size){
      return confcache[pos];
    }else return null;
  }
  
  /**
   * Substitute an old element from the cache with a new one at a given pos.
   * @param el = the new element
   * @param conf = the conguration of the package given
   * @param pos = the position in the cache to replace
   */
  public synchronized void substituteElement(LFileSystemSubTree el, LConfiguration conf, int pos){
    // A position outside 0 to size-1 is ignored without notice; the priority is left unchanged.
    if(pos>=0 && pos <size){
      cache[pos] = el;
      confcache[pos] = conf;
    }
  }
  
  public synchronized String toString(){
    StringBuffer sb=new StringBuffer();
    for(int i=0;i<size;i++){
      sb.append(i);
      sb.append("\t"+cache[i].toString()+"\n");
    }
    return sb.toString();
  }
}
