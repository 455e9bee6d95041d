/*
 * Gives one package's LConfiguration, first from the server's shared cache and otherwise by
 * deserializing the package's ".lconf" file from the package directory. The caller builds an
 * instance, calls run, then reads the result with getConfiguration; before run, or when neither
 * the cache nor the file supplies one, the result is null. A failed read is logged, not thrown.
 */
package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Date;

public class LLoadConfig implements Runnable {

	private File packDir;
	private String pack;
	private LConfiguration config;
	private LFileSystemSubTree subTree;
	private LDataServerImplementation caller;
	private boolean done;
	
	public synchronized void run(){
        if (caller.checkLog(caller.DEBUGVERB))
           caller.logMessage ("Getting configuration started: "
                                + new Date());
       
        LConfiguration conf = null;
        // getPosition gives -1 for a package not yet cached; LSolver fills this same cache,
        // storing each package tree together with its configuration.
        int index = caller.cache.getPosition(pack);
        if (index > -1){
            if (caller.checkLog(caller.DEBUGVERB))
                caller.logMessage ("Getting configuration from cache for: "
                                    + pack);
            conf = caller.cache.getConfigurationElement(index);
        } else {
        	//if the configuration exists for this package in this repository
        	//this should be the file name
        	if (caller.checkLog(caller.DEBUGVERB))
                caller.logMessage ("Loading configuration from: "
                                + pack);
            // The file name comes from the package name, so package "a.b" is read from "a_b.lconf"
            // inside packDir.
            File dataFile = new File(packDir, caller.getConffileFromPack(pack));
            //otherwise the configuration stays null
			if (dataFile.exists()){
			    try{
                	    FileInputStream fis = new FileInputStream(dataFile);
	        			BufferedInputStream bis = new BufferedInputStream(fis);
	        			ObjectInputStream ois = new ObjectInputStream(bis);
	        		
	        			// Any failure to open, read or cast falls to the catch below, leaving conf
	        			// null.
	        			conf = (LConfiguration)ois.readObject();
	        		
	        			ois.close();
	        			bis.close();
	        			fis.close();
        		}
        		 catch (Exception e) {
        			caller.logError ("In getting configuration for package "
        				+ pack);
        		 }
            } 
        }
        // Written once at the end of run, so getConfiguration reflects only the latest run.
        config = conf;
         
        if (caller.checkLog(caller.DEBUGVERB))
        	caller.logMessage ("Loading configuration for: " + pack
                                         + " completed on " + new Date());
    }
    
    public LConfiguration getConfiguration()
    {
    	return config;
    }
    
    /**
     * packDir is expected to be the package's own directory, i.e. the base repository plus the
     * package name with separators turned into directory levels.
     */
    public LLoadConfig(LDataServerImplementation caller, String pack, File packDir){

        this.pack = pack;
        this.packDir = packDir;
        this.caller = caller;
    }


}
