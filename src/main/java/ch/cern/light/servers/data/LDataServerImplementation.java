package ch.cern.light.servers.data;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LIDOReference;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.common.interfaces.LDirectoryFilter;
import ch.cern.light.common.interfaces.LPackageFilter;
import ch.cern.light.common.util.LStringVector;
import ch.cern.light.rmi.interfaces.LDataServerInterface;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.io.File;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Title:        LIGHT<p>
 * Description:  This is the implementation of the LDataServer as a UnicastRemoteObject.<p>
 *               It provides all the methods described in the LDataServerInterface to be accessed remotely.<br>
 *               Calls to the RegistrationServer methods are done through rmi.
 *
 */

public class LDataServerImplementation extends UnicastRemoteObject implements LDataServerInterface{

    public static final char SEPARATOR = '.';
    public static final char UNDERSCORE = '_';

    public static final String STRING_SEP = ".";
    
    private static LDataServerImplementation singleton = null;

    //levels for logging
    public static final int QUIET = 0;
    public static final int DEBUG = 1;
    public static final int DEBUGVERB = 2;
    public static final int ERROR = -1;

    //current host name
    private String host;
    //root of local package repositories
    private String baseRepository;

    private int debugLevel = QUIET;

    //cache for document structure
    LDataServerCache cache = new LDataServerCache();
    //cache thread 
    LCacheThread cacheThread;

    public static LDataServerImplementation Singleton(String h, String baseR) throws java.rmi.RemoteException{
        if (singleton == null){
            singleton = new LDataServerImplementation(h, baseR);
        }
        return singleton;
    }


    public void checkinRemotePackage(String currentPackage
                           , LFileSystemSubTree currentDocumentSubTree)

                           throws java.rmi.RemoteException
    {
        //Get the physical root, i.e. the corresponding path in the underlying file system
        String pathRoot = this.getBaseRepository()
            + File.separator
            + this.getDirFromPack(currentPackage);

                                //delegates the implementation to the specialized class
            LCheckin checkin = new LCheckin(this, pathRoot, currentDocumentSubTree);
            Thread t = new Thread(checkin);
            logMessage(QUIET, "Start checkingIn remote package "
                + currentPackage + "...");
            t.start();

    }

    public synchronized LFileSystemSubTree checkoutRemotePackage(String basePackage)
                                 throws java.rmi.RemoteException
    {

        File packageFile = new File(this.getBaseRepository()
            + File.separator
            + this.getDirFromPack(basePackage));

            LCheckout checkout = new LCheckout(this, basePackage, packageFile);
            logMessage(QUIET, "Start checkingOut remote package"
                + basePackage + "...");
            checkout.run();
            if (checkout.getSubTree() == null)
                throw new RemoteException("Cannot check out package " + basePackage);

        return checkout.getSubTree();
    }

    public void storeBuffer(String basePackage
                          , String currentFilePath
                          , byte[] buff)

                          throws java.rmi.RemoteException

    {
        checkPathInsidePackage(currentFilePath);
        File storeFile = new File(this.getBaseRepository()
            + File.separator
            + this.getDirFromPack(basePackage)
            + File.separator
            + this.getPlatformPath(currentFilePath));

             //creates an object which stores to the storeFile given as argument the buffer buff
             // given as argument. The object then is put into a thread and ran to store.
             LStoreBuffer store = new LStoreBuffer(this, storeFile, buff);
             Thread t = new Thread(store);

	         if (checkLog(DEBUG))
                logMessage("Start storing the buffer to "
                    + this.getDirFromPack(basePackage)
                    + File.separator
                    + currentFilePath + "...");

            t.start();
    }

    public byte[] loadBuffer(String basePackage
                           , String currentFilePath
                           , int offset
                           , int len)

                            throws java.rmi.RemoteException

    {
        checkPathInsidePackage(currentFilePath);
        File loadFile = new File(this.getBaseRepository()
            + File.separator
            + this.getDirFromPack(basePackage)
            + File.separator
            + this.getPlatformPath(currentFilePath));

            //creates a load buffer
            LLoadBuffer load = new LLoadBuffer(this, loadFile, offset, len);

            if (checkLog(DEBUG))
                logMessage("Start loading buffer from " 
                    + this.getDirFromPack(basePackage)
                    + File.separator
                    + currentFilePath + "...");

            //load the buffer in the current thread
            load.load();
            //return the loaded buffer
            return load.getBuffer();
    }
    
    public LConfiguration loadConfiguration(String basePackage)
    							throws java.rmi.RemoteException{
    	File packageFile = new File(this.getBaseRepository()
        + File.separator
        + this.getDirFromPack(basePackage));

        //creates a configuration loader
        LLoadConfig loadConfig = new LLoadConfig(this, basePackage, packageFile);

        if (checkLog(DEBUG))
            logMessage("Start loading configuration for "
                + basePackage
                + "...");

        //load the configuration in the current thread
        loadConfig.run();
        
        return loadConfig.getConfiguration();

    }
    
    public String getHost()
    {
        return this.host;
    }

    public String getBaseRepository()
    {
        return this.baseRepository;
    }

    public void setHost(String h)
    {
        host = h;
    }

    public void setBaseRepository(String baseR)
    {
        baseRepository = baseR;
    }

    public String getDirFromPack(String packName)
    {
        //substitute in a given LIGHT package name occurrences of the character SEPARATOR
        //by the character reserved by the platform to rapresent nested directory structure
        return  packName .replace(SEPARATOR, File.separatorChar);
    }
    public String getPackFromDir(String dirName)
    {
        //substitute in a given path occurrences of the character reserved by the platform
        //to rapresent nested directory structure by the character SEPARATOR
        return  dirName .replace( File.separatorChar, SEPARATOR);
    }
    public String getFileFromPack(String packName)
    {
        //substitute in a given LIGHT package name occurrences of the character SEPARATOR
        //by the character UNDERSCORE and append at the end of the string the extension ".lpk"
        return  packName .replace(SEPARATOR, UNDERSCORE) + ".lpk";
    }
    public String getConffileFromPack(String packName)
    {
        //substitute in a given LIGHT package name occurrences of the character SEPARATOR
        //by the character UNDERSCORE and append at the end of the string the extension ".lconf"
        return  packName .replace(SEPARATOR, UNDERSCORE) + ".lconf";
    }
    public String getPackFromFile(String fileName)
    {
    	//take the file name up to the first SEPARATOR and turn every UNDERSCORE into SEPARATOR
    	StringTokenizer tokenizer = new StringTokenizer(fileName,".");
        return  tokenizer.nextToken().replace(UNDERSCORE,SEPARATOR);
    }
    private static void checkPathInsidePackage(String path) throws java.rmi.RemoteException
    {
        //a file path is relative to its package directory and may not step above it
        StringTokenizer tokens = new StringTokenizer(getPlatformPath(path), File.separator);
        while (tokens.hasMoreTokens()) {
            if (tokens.nextToken().equals(".."))
                throw new RemoteException("File path leaves the package directory: " + path);
        }
    }

    public static String getPlatformPath(String path)
    {
        //substitute in a given path all occurrences of the characters '\\' and '/' by
        //the character reserved by the platform to rapresent  the file separator
        return  path .replace( '\\', File.separatorChar).replace('/', File.separatorChar);
    }

    public Vector solve(String packName, String objectName, LObjectType objectType)
    										throws java.rmi.RemoteException{
    	return new LSolver(this, packName, objectName, objectType).resolve();
    }

    public LVisualizedDocument getLVisualizedDocument(LStringVector checkedPackages, String packageName, String objectName
                                                    , LObjectType objectType, boolean original)
                                                    throws java.rmi.RemoteException
    {
        //if the vector of already checked packages is missing
        
        if (checkedPackages == null) {
            //create a new vector to store the checked packages
            checkedPackages = new LStringVector();
            checkedPackages.addElement(packageName); 
        }  else {
            if (checkedPackages.contains(packageName))
                return null;
            else //otherwise add it to the vector
                checkedPackages.addElement(packageName);
        }

        LVisualizedDocument vD = null;

        logMessage("Getting LVisualizedDocument for package "
            + packageName + " name " + objectName
            + " type " + objectType.getType()
            + " subtype " + objectType.getSubType());

        //look into the current package for the IDObject vector which matches the
        //search criteria
        Vector packageDocument = this.solve(packageName, objectName, objectType);

        //if IDObject cannot be found
        if (packageDocument.size() == 0) {

            //get the names of the sub packages that are found under the current package
            String[] subPackages = getTreeSons(packageName);

            if (checkLog(DEBUG))
                logMessage("Looking on subpackages to get LVisualizedDocument for Object name "
                    + objectName
                    + " type "
                    + objectType.getType()
                    + " subtype "
                    + objectType.getSubType());

            //look for the document into the subpackages if there are any
            if (subPackages != null) {
                for (int ind = 0; ind < subPackages.length; ind++) {
                    if (packageDocument.size() == 0) {

                        //try to retrieve again the IDObject data but now search it in the current sobpackage
                        String currentPackage = subPackages[ind];
                        packageDocument = this.solve(currentPackage, objectName, objectType);
                        if (packageDocument.size() > 0)
                            packageName = currentPackage; //update the value of the current package

                     }
                }
             }

            //if within the listed subpackages, the current IDObject provided data cannot be found
            if (packageDocument.size() == 0) {
              //checkout the current full package
              LFileSystemSubTree currentDocumentSubTree = this.checkoutRemotePackage(packageName);
              //get its imported packages
              Hashtable imports = currentDocumentSubTree.getPackage().getImportPackages();

              if (checkLog(DEBUG))
                  logMessage("Looking on imported packages to get LVisualizedDocument for LIGHT Object name "
                      + objectName
                      + " type "
                      + objectType.getType()
                      + " subtype "
                      + objectType.getSubType());

               //if there are any listed imported packages
               if (imports != null) {
                   //get the list of all the packages that are listed in the imported packages
                   Enumeration packages = imports.keys();
                   try {
                       //listen for data until the visualized document is found or the list of imported packages is empty
                       while (packages.hasMoreElements() && vD == null)
                       {
                          //get the package name that one is currently watching and retrieve its host
                          String currentPackage = (String)packages.nextElement();
                          String currentHost = (String)imports.get(currentPackage);

                          //lookup the registration server to get the registered host for the current package
                          LRegistrationServerInterface regServer = (LRegistrationServerInterface)Naming
                                                                  .lookup("rmi://"
                                                                         + currentHost
                                                                         + "/LRegistrationServer");

                          //here get the host were the remote package is listed
                          currentHost = regServer.retrievePackageLocation(currentPackage);

                          //once you have the host, lookup again for the data server for that host
                          LDataServerInterface dataServer = (LDataServerInterface)Naming
                                                                    .lookup("rmi://"
                                                                           + currentHost
                                                                           + "/LDataServer");
                          //retrieve again data from the corresponding remotedata server
                          vD = dataServer
                                  .getLVisualizedDocument(checkedPackages
                                                         , currentPackage
                                                         , objectName
                                                         , objectType
                                                         , original);
                      }
                      return vD;
                   } catch (Exception e) {
                      logError("In solving "
                      + packageName + " imported packages");

                      e.printStackTrace(System.err);
                      throw new RemoteException("In solving " + packageName + " imported packages", e);
                   }
               }
            }
        }

        //now, one has found some IDObject
        if (original) {
        	vD = new LVisualizedDocument();
        	vD.setIDObjects(packageDocument);
        	
            Vector hostDocument = new Vector(packageDocument.size());
            Vector packDocument = new Vector(packageDocument.size());
            //they are set to belong to the current host
            for (int ind = 0; ind < packageDocument.size(); ind++){
                hostDocument.insertElementAt(this.getHost(), ind);
                packDocument.insertElementAt(packageName, ind);
                if (checkLog(DEBUG))
                    logMessage("This are the IDObjects inside LVisualizedDocument: "
                        + ((LIDObject)vD.getIDObjects().elementAt(ind)).getIDOName());
            }

            //pass the corresponding host and system path
            vD.setHost(hostDocument);
            vD.setPackage(packDocument);
        } else {
        	vD = new LVisualizedDocument();
        	//store the IDObject vector into the visualized document entry
        	vD.setIDObjects(packageDocument);

            Vector hostDoc = new Vector(packageDocument.size());
            Vector packDoc = new Vector(packageDocument.size());
           	for (int index = 0; index < packageDocument.size(); index++){
           		LIDObject dummyCloneIDObject;
           		try {
           			dummyCloneIDObject = (LIDObject)((LIDObject)packageDocument.elementAt(index)).clone();
           		} catch (CloneNotSupportedException e){
           			throw new InternalError();
           		}
                //Make a reference to the original IDObject to set it into the dummy object 
              LIDOReference tmpReference =  new LIDOReference(((LIDObject)packageDocument.elementAt(index))
                                        , this.getHost(), packageName); 
               if (((LIDObject)packageDocument.elementAt(index)).getSuperObject() != null)
                    dummyCloneIDObject.setSuperObject(tmpReference);
                
                if (((LIDObject)packageDocument.elementAt(index)).getSubObjects() != null){
                    Vector dummySubReference = new Vector(1);
                    dummySubReference .insertElementAt(tmpReference, 0);
                    dummyCloneIDObject.setSubObjects(dummySubReference);
                }
                //return a dummy object
                packageDocument.setElementAt(dummyCloneIDObject, index);
           
           		//set the host and package for the current object 
           		hostDoc .insertElementAt(this.getHost(), index);
           		packDoc .insertElementAt(packageName, index);

				if (checkLog(DEBUG))
                    logMessage("This are the IDObjects inside LVisualizedDocument: "
                        + ((LIDObject)vD.getIDObjects().elementAt(index)).getIDOName()
                        + " at step " + index
                        + " with size of " + packageDocument.size());

        	}
        	//pass the corresponding host and system path
        	vD.setHost(hostDoc);
        	vD.setPackage(packDoc);
        } 
        
        // send back the new object as a plain object
        if (checkLog(DEBUG) && packageDocument.size() > 0)
            logMessage("This are IDObjects inside LVisualizedDocument before return: "
                + ((LIDObject)vD .getIDObjects().elementAt(0)).getIDOName());

        return vD;

    }

    /**
     * Service method to return a vector of LIDOReference corresponding
     * to the full list of subobjects for a given object
     * @param packageName
     * @param lightObject
     * @return Vector
     */
    public Vector getRemoteSubObject(String packageName, LIDObject lightObject)
							                throws java.rmi.RemoteException
    {
       Vector result = this.solve(packageName, lightObject.getIDOName(), lightObject.getIDOType());
       if (result != null){
           Vector subList = null;
           //look through the returned vector 
           for (int ind = 0; ind < result.size(); ind++){
               LIDObject currentObject = (LIDObject)result.elementAt(ind);
               //compare the path for the current object to search and the previous one 
               if (currentObject.getInputDocumentPath().equals(lightObject.getInputDocumentPath())){
                    //here we found the subobject list for this light object 
                    subList = currentObject.getSubObjects();
                    //for each subobject create a reference for it and store them into
                    //a dummy copy, leaving the cached objects as they are
                    if (subList != null){
                       Vector dummySubList = new Vector(subList.size());
                       for(int subInd = 0; subInd < subList.size(); subInd++){
                            LIDObject dummyCloneIDObject;
                            try {
                                dummyCloneIDObject = (LIDObject)((LIDObject)subList.elementAt(subInd)).clone();
                            } catch (CloneNotSupportedException e){
                                throw new InternalError();
                            }
                            LIDOReference tmpReference =  new LIDOReference(((LIDObject)(subList.elementAt(subInd))), this.getHost(), packageName); 
                            Vector dummySubReference = new Vector(1);
                            dummySubReference .insertElementAt(tmpReference, 0);
                            dummyCloneIDObject.setSubObjects(dummySubReference);
                            dummySubList.addElement(dummyCloneIDObject);
                            if (checkLog(DEBUG))
                                logMessage("Subobjects set for: "
                                + currentObject.getIDOName());
                       }
                       subList = dummySubList;
                    }
                    return subList;
               }
           }
       } else 
           throw new RemoteException();
       return null; 
    }

    /**
     * Service Method to return to the caller a reference to the superobject
     * for a given IDOject passed as the argument of this method.
     * @param packageName
     * @param lightObject
     * @return LIDObject
     */
    public LIDObject getRemoteSuperObject(String packageName, LIDObject lightObject)
							                throws java.rmi.RemoteException
     {
        Vector result = this.solve(packageName, lightObject.getIDOName(), lightObject.getIDOType());
        LIDObject superObject = null;

        //if some LIDObject could be resolved
        if (result != null) {
            //browse the result vector and look for the correct container for that
            //LIDObject
            for (int ind = 0; ind < result.size(); ind++) {
                superObject = (LIDObject)result.elementAt(ind);
                if (superObject.getInputDocumentPath().equals(lightObject.getInputDocumentPath())) {
                    //here get the superobject from the found object
                    superObject = ((LIDObject)result.elementAt(ind)).getSuperObject();
                    //set a reference into a dummy copy of it
                    if (superObject != null) {
                        LIDObject cachedObject = superObject;
                        try {
                            superObject = (LIDObject)cachedObject.clone();
                        } catch (CloneNotSupportedException e){
                            throw new InternalError();
                        }
                        superObject.setSuperObject(new LIDOReference(cachedObject, getHost(), packageName));
                        if (checkLog(DEBUG))
                            logMessage("Superobject set for: "
                                + lightObject.getIDOName());
                    }
                    return superObject;
                }
            }
                
        } else
            throw new RemoteException();

        
        return null;

    }
    
    /**
     * This method is used to retrieve the names of all the sub packages which 
     * are packaged under the root as it is given as input value of the method.
     *
     * @param rootName the root package of the package tree
     * @return an array of strings containing rootName's subpackages, or null if there are none
     */
    private String[] getTreeSons (String rootName){

        try{
            //access the requested root package
            File baseFile = new File(this.getBaseRepository()
                + File.separator
                + this.getDirFromPack(rootName));

            //create main filters to get the list of subpackages
            LPackageFilter subPackFilter = new LPackageFilter();
            //filter used to list the directories
            LDirectoryFilter dirFilter = new LDirectoryFilter();
            //get the list of all the eventual directories contained in the current one
            String[] packs =  baseFile .list(dirFilter);
            //create a vector to store subpackages
            Vector packages = new Vector();
            if (packs .length != 0)
                //browse all the directories foun in the current package
                for (int ind = 0; ind < packs.length; ind++){
                    //get the list of files within the current directory
                    String[] deepFiles = new File(baseFile, packs[ind]).list(subPackFilter);
                    //if there are some package files in the directory
                    //then store the name of the package
                    if (deepFiles.length != 0) 
                        packages.addElement(this.getPackFromFile(deepFiles[0])) ;
                 }

            

            //if there are any subpackages found
            if (packages.size() > 0){
                String[] paths = new String[packages.size()];
                //transform the vector into an array of strings to
                //return it to the caller
                packages .copyInto(paths);
                return paths;
            }
       } catch (Exception e) {
           logError ("In getting subpackages of "
                                       + rootName);
       }
        return null;
    }
    public void setDebugLevel(int i){
    	debugLevel = i;
    }

    public boolean checkLog (int level)
    {
        if (level <= debugLevel)
            return true;
        else
            return false;
    }
    public void logMessage (String s){
    	System.out .println(s);
    }

    public void logError (String s){
    	System.out .println("Error: "
                                + s);
	}
	
    public void logMessage (int level, String s)
    {
        if (level <= debugLevel)
            System.out .println(s);
        else
            System.err .println("Error: "
                                + s);

    }
 
    public LDataServerImplementation(String h, String baseR) throws java.rmi.RemoteException
    {
        super();
        host = h;
        baseRepository = baseR;
        
        //create the thread which is the responsible of the cache data maintainance
        cacheThread = new LCacheThread(this);
        Thread cT = new Thread(cacheThread);
        //active the data maintainance thread
        cT.start();

    }
}
