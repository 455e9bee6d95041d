/*
 * Finds the LIDObjects of one package that match a name, type and subtype, where "*" matches any
 * value. resolve takes the server's base repository, resolvePackage gets the package's
 * LFileSystemSubTree from the shared cache or by deserializing its ".lpk" file (caching it with
 * its ".lconf" configuration), resolveIDObject takes the base object of each input document's
 * current output, and storeIDO walks each object tree recursively, appending matches to foundIDO.
 * foundIDO is never cleared, so each search uses a new instance, as the server's solve does.
 */
package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LOutputDocument;
import ch.cern.light.common.datastructure.LPackage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

public class LSolver{

    /**
     * Wildcard accepted in any of the three search criteria.
     */
    public static final String STRING_ALL = "*";

    private LDataServerImplementation caller;
    private String pack;
    private String objName;
    private LObjectType objType;
    /**
     * Starts empty, so a search that finds nothing, or fails to load the package, returns an empty
     * Vector rather than null.
     */
    private Vector foundIDO = new Vector();

    public LDataServerImplementation getCaller()
    {
        return caller;
    }
    public String getPack()
    {
        return pack;
    }
    public String getObjName()
    {
        return objName;
    }
    /**
     * objType must not be null; this getter and storeIDO dereference it for every object visited.
     */
    public String getObjType()
    {
        return objType.getType();
    }
    public String getObjSubType()
    {
        return objType.getSubType();
    }
    public void setFoundIDO(Vector o)
    {
        foundIDO = o;
    }
    public Vector getFoundIDO()
    {
        return foundIDO;
    }
    public Vector resolve()
    {
        String repository = new String();
        //retrieve base place to start looking from
        try{
               // On failure the still empty foundIDO is returned below the log message, so callers
               // see no match instead of an exception.
               repository = caller.getBaseRepository();
        } catch (Exception e) {
               caller.logError ("Cannot access Server Root repository");
               //without the root, nothing can be resolved
               return this.getFoundIDO();
        }
        //look for the the desired package
        LPackage currentPackage = this.resolvePackage (new File(repository), getPack());
        //look into the package the IDOOBject which matches the given arguments
        if (currentPackage != null)
               this.resolveIDObject(currentPackage);

        return this.getFoundIDO();
    }
    private LPackage resolvePackage (File root, String pack)
    {
        // Package "a.b" maps to directory a/b under the root, holding "a_b.lpk" and optionally
        // "a_b.lconf".
        File packDir = new File(root, caller.getDirFromPack(pack));
        LFileSystemSubTree tree = new LFileSystemSubTree();
        LConfiguration conf = null;
        //Implement a system of caching
        int index = caller.cache.getPosition(pack); //search where is this pack into the list
        if ((index > -1) ){
            if (caller.checkLog(caller.DEBUGVERB))
                caller.logMessage ("Getting datastructure from cache for: "
                                    + pack);
            // A cache hit skips all file access; the cached tree is shared, so it must not be
            // modified by callers.
            tree = caller.cache.getElement(index);
        } else {
            if (caller.checkLog(caller.DEBUGVERB))
                caller.logMessage ("Resolving datastructure from package: "
                                    + pack);
            File dataFile = new File(packDir, caller.getFileFromPack(pack));
            File confFile = new File(packDir, caller.getConffileFromPack(pack));
            try{
                FileInputStream fis = new FileInputStream(dataFile);
                try{
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    // If this read or cast fails, tree stays the empty LFileSystemSubTree created
                    // above and nothing is cached, so the next search for this package tries the
                    // file again.
                    tree = (LFileSystemSubTree)ois.readObject();
                    ois.close();
                    bis.close();
                } finally {
                    //closed even when the package cannot be read
                    fis.close();
                }
                //here load the configuration for the current pack
                if (confFile.exists()){
	                if (caller.checkLog(caller.DEBUGVERB))
	           	        caller.logMessage ("Loading configuration for: " + this.pack);
                  // A missing or unreadable configuration only leaves conf null; the package tree
                  // is still cached.
                  try{
                    FileInputStream fis2 = new FileInputStream(confFile);
                    try{
                      BufferedInputStream bis2 = new BufferedInputStream(fis2);
                      ObjectInputStream ois2 = new ObjectInputStream(bis2);
                      
                      conf = (LConfiguration)ois2.readObject();
                      
                      ois2.close();
                      bis2.close();
                    } finally {
                      fis2.close();
                    }
                  }
                   catch (Exception e) {
                    caller.logError ("In getting configuration for "
                                         + this.pack);
                  }
                } 
               // Reached only after the package file was read, so the tree and its configuration
               // enter the cache together.
               caller.cache.insertElement(tree, conf);
            } catch (Exception e) {

                caller.logError ("In resolving package " + pack);
            }
        }

        // Returns the package of either the cached, the freshly read or the empty tree.
        return tree.getPackage();
    }
    private void resolveIDObject(LPackage currentPackage)
    {
        //get all the input documents and look for their output documents
        //if a matching IDObject can be retrieved, add it to the Vector foundIDO
        Vector inputDoc = currentPackage.getInputDocuments();
        if (inputDoc != null){
            for (int ind=0; ind < inputDoc.size(); ind++){
                LInputDocument currentInputDocument = (LInputDocument)inputDoc.elementAt(ind);
                if (caller.checkLog(caller.DEBUGVERB))
                   caller.logMessage ("Resolving datastructure from Input Document: "
                                         + currentInputDocument.getPath());

                // Input documents without a current output contribute nothing to the search.
                LOutputDocument currentOutputDocument = currentInputDocument.getCurrentOutput();
                if (currentOutputDocument != null){
                       if (caller.checkLog(caller.DEBUGVERB))
                           caller.logMessage ("Output document from: " + currentInputDocument.getPath()
                                                         + " found");

                       // Only the base object is passed; deeper objects are reached by the
                       // recursion in storeIDO.
                       this.storeIDO(currentOutputDocument.getBaseIDObject());
                }
            }
        }
    }
    /**
     * Recursive matcher; each call compares one object and decides whether to descend into its
     * subobjects.
     */
    private void storeIDO(LIDObject currentObject)
    {
           if (currentObject != null){
               //Take all the parameters needed throughout the method
               String ido_name = currentObject.getIDOName();
               String ido_type = currentObject.getIDOType().getType();
               String ido_subType = currentObject.getIDOType().getSubType();
               Vector ido_subObject = currentObject.getSubObjects();
               //Take all the search criteria  parameters
               String obj_name = this.getObjName();
               String obj_type = this.getObjType();
               String obj_subType = this.getObjSubType();
               //declare a flag which let  to know whether searching among multiple occurrence of
               //object. If set true it allows to explore object matching in deep linked objects
               //even if they have been already picked up. If set to false, all the linked deep
               //nestings are dropped.
               boolean wildsearch = false;
               if (caller.checkLog(caller.DEBUGVERB))
                   caller.logMessage ("Resolving datastructure from object: " + ido_name);
               
               //Now, look whether a wildcard is used in the search criteria
               if (obj_name .equals(STRING_ALL)){
                  // Replacing the wildcard by the object's own value makes that criterion always
                  // equal; the replacement is local and redone for every object.
                  obj_name = ido_name;
                  wildsearch = true;
               }
               if (obj_type .equals(STRING_ALL)){
                  obj_type = ido_type;
                  wildsearch = true;
               }
               if (obj_subType .equals(STRING_ALL)){
                  obj_subType = ido_subType;
                  wildsearch = true;
               }

               //show the search criteria next to the current object
               if (caller.checkLog(caller.DEBUGVERB)){

            	caller.logMessage ("Search for             Current");
            	caller.logMessage (obj_name + "                  " + ido_name);
            	caller.logMessage (obj_type + "                  " + ido_type);
            	caller.logMessage (obj_subType + "                  "
                  + ido_subType);

               }
               // Example: searching name "*", type "T", subtype "S" matches every object of type T
               // and subtype S; searching name "x", type "T", subtype "S" matches only objects
               // named x of that type.
               if ( (obj_name .equals(ido_name)) &&
                    (obj_type .equals(ido_type)) &&
                    (obj_subType .equals(ido_subType)) ){
                        if (caller.checkLog(caller.DEBUGVERB))
                            caller.logMessage ("Found good matching object"
                                    + ido_name);

                        foundIDO .addElement(currentObject);
                        // Without wildcards, the subobjects of a matching object are not searched,
                        // so only the outermost matches are collected; with any wildcard, matches
                        // nested under a match are collected too.
                        if ((ido_subObject == null) || (wildsearch == false)){
				            return;
                        }
                        for (int ind = 0; ind < ido_subObject .size(); ind++){
                            LIDObject auxIDO = (LIDObject)ido_subObject .elementAt(ind);
                            this.storeIDO(auxIDO);
                        }
	                } else {
	  	               // Objects that do not match are always searched through, so a match can sit
	  	               // at any depth of the tree.
	  	               if ( (ido_subObject == null) || (ido_subObject .size() <= 0))
	                	   return;
	
	  	               for (int ind = 0; ind < ido_subObject .size(); ind++){
	  	            	   LIDObject auxIDO = (LIDObject)ido_subObject .elementAt(ind);
	                       this.storeIDO(auxIDO);
	  	               }
	               }

            }
    }
    public LSolver(LDataServerImplementation caller, String pack, String objName, LObjectType objType)
    {
        this.caller = caller;
        this.pack = pack;
        this.objName = objName;
        this.objType = objType;
    }
}
