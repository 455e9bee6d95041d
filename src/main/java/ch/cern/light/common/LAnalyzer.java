package ch.cern.light.common;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LIDFormat;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LOutputDocument;
import ch.cern.light.common.datastructure.LPackage;
import ch.cern.light.common.util.LStringVector;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.server.RMIClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * It is an object of this class that is involved in the invocation of the
 * <I>IDF</I> format analyzers. Its major purpose is to create a context to be
 * passed to the analizers and in this way to allow these analyzers to
 * communicate with the caller and its environment.
 */
public class LAnalyzer {

	public static final String NO_EXTENSION = "@";
	public static final String ALL = "*";				// matches any name
	public static final String TYPE_LINK = ":";

	private static LAnalyzer singleton = null;
	
	// Fields
	private LPublisherFramework caller;
	private Vector IDformats;

	/**
	 * This method is used for first creation of the class with binding between the LAnalyzer and
	 * LPublisherFramework. Later calls return the already created instance.
	 * @param caller Link to the publisher framework.
	 * @return Ready to use singleton bound LAnalyzer.
	 */
	public static LAnalyzer Singleton(LPublisherFramework caller) {
		if (singleton == null) {
			singleton = new LAnalyzer(caller);
		}
		return singleton;
	}
	
	/**
     * This method is supposed to drive the InputDocument file to go via analyzers to adapt to the LIGHT
	 * universal data format. It loads the InputDocument taken from LPackage previously opened from 
	 * the server. The product of the analyzing of the InputDocuments is a single LOutputDocument.
	 * It is attached to the InputDocument whose relative path is provided. 
	 * Type of analyzer is resolved from the document's format or, if none is set, from its extension.
	 * The analyzer program can be looked up in the registration server if not in the
	 * local analyzers repository.
	 * @param packageID Identifier of the package.
	 * @param path Relative path to the InputDocument inside the package without slash on the beginning.
	 * @throws LIGHTException if the package or the input document does not exist or the
	 * analyzer cannot be loaded or run.
	 */
	public void analyze(String packageID, String path) 
												throws LIGHTException {
		LFileSystemSubTree packageTree = caller.getFileSystem().loadNode(packageID);
		if (packageTree == null || !packageTree.getPackage().getPackageID().equals(packageID)) {
			throw new LIGHTException(new LMessage("Package " + packageID + " does not exist",
			                                       2));
		}
		LPackage analyzedPackage = packageTree.getPackage();
		File inputDocFile = new File(analyzedPackage.getBaseRepository(), path); 
		LInputDocument inputDoc = analyzedPackage.getInputDocument(inputDocFile);
		if (inputDoc == null) {
			throw new LIGHTException(new LMessage("Input Document " + path + " has not been added to Package" + packageID,
		                                       2));
		}
		runFormatAnalyzer(analyzedPackage, inputDoc);
	}
	
	/**
     * This method is supposed to run all the InputDocument files of the package to go via analyzers
	 * to adapt to the LIGHT universal data format. It loads all the InputDocuments taken from 
	 * LPackage previously opened and added to the server. Each analyzed InputDocument gets
	 * its own LOutputDocument attached. 
	 * Type of analyzer is resolved from the document's format or, if none is set, from its extension.
	 * The analyzer program can be looked up in the registration server if not in the
	 * local analyzers repository.
	 * @param packageID Identifier of the package.
	 * @throws LIGHTException if the package does not exist or an analyzer cannot be
	 * loaded or run.
	 */
	public void analyze(String packageID) 
												throws LIGHTException {
		LFileSystemSubTree packageTree = caller.getFileSystem().loadNode(packageID);
		if (packageTree == null || !packageTree.getPackage().getPackageID().equals(packageID)) {
			throw new LIGHTException(new LMessage("Package " + packageID + " does not exist",
			                                       2));
		}
		LPackage analyzedPackage = packageTree.getPackage();
		Enumeration enumeration = analyzedPackage.getInputDocuments().elements();
		LInputDocument inputDoc;
		while (enumeration.hasMoreElements()) {
			inputDoc = (LInputDocument) enumeration.nextElement();
			runFormatAnalyzer(analyzedPackage, inputDoc);
		}	
	}
	
    /**
     * This method is supposed to register new class of analyzer
     * from a server running on the "host" against a registration server running
     * on "registrationServerHost".
     * @param formatID Identifier of the analyzer.
     * @param registrationServerHost Server hosting the registration server.
     * @param host Server hosting the analyzer.
     */
	public void registerAnalyzer(String formatID, 
							     String registrationServerHost, 
							     String host) 
							     		throws LIGHTException {
		LRegistrationServerInterface registrationServer = 
			lookupRServer(registrationServerHost);
		try {
			registrationServer.registerAnalyzerLocation(formatID, host);
		} catch (Exception e) {
            throw new LIGHTException(new LMessage("Registration of  " + formatID +
            							" into the Registration Server" + 
            							registrationServerHost, 
                                        2));
		}
	}

	/**
	 * This method is supposed to add a new format which is a new extension or set of
	 * extensions to the vector of known formats. If the format with the specified name
	 * already exist the included extensions are added. If the extension is already 
	 * included in other format it is removed from that format's extensions.
	 * @param formatID Identifier of the new format.
	 * @param analyzerServer Server on which anlyzer program can be located.
	 * @param extensionsVector Vector of extensions as Strings included in the new format.
	 */
	public void addNewFormat(String formatID, 
							 String analyzerServer, 
							 LStringVector extensionsVector)
		throws LIGHTException {
		// remove the constant extension from all other extensionID Vectors
		for (int i = 0 ; i < extensionsVector.size() ; i++){
			String ext = (String) extensionsVector.elementAt(i);
			LIDFormat format = getExtension(ext);
			if(format != null){
				format.getExtensions().removeElement(ext);
			}
		}
		// find an existing format
		LIDFormat format = getFormat(formatID);
		if (format != null) {
			for (int i = 0 ; i < extensionsVector.size() ; i++) {
				format.addExtension((String) extensionsVector.elementAt(i));
			}
		} else {
			// create the new format if needed
			format = new LIDFormat(formatID, 
								   analyzerServer,
								   extensionsVector);
			IDformats.addElement(format);
		}
	}

	/**
	 * This method is to find the LIDFormat identified by the requested formatID String 
	 * from the Vector of known formats. If that format has not been added to the 
	 * vector, null is returned.
	 * @param formatID Identifier of the format.
	 * @return LIDFormat or null.
	 */
	public LIDFormat getFormat(String formatID) {
		for (int k = 0 ; k < IDformats.size() ; k++) {
			LIDFormat format = (LIDFormat) IDformats.elementAt(k);
			if (format.getFormatID().equals(formatID)) {
				return format;
			}
		}
		return null;	
	}

	/**
	 * This method is to find the LIDFormat holding the requested file extension or null if
	 * that extension has not been added to the known Formats vector.
	 * @param reqExt Requested extension of the file enclosed as a String.
	 * @return LIDFormat or null.
	 */
	public LIDFormat getExtension(String reqExt) {
		for (int k = 0 ; k < IDformats.size() ; k++) {
			LIDFormat format = (LIDFormat) IDformats.elementAt(k);
			Vector extVector = format.getExtensions();
			for (int j = 0 ; j < extVector.size() ; j++) {
				if (((String) extVector.elementAt(j)).equals(reqExt)) {
					return format;
				}
			}
		}
		return null;	
	}
	
	/**
	 * This method is to run the analyzer class of the document's format on the document.
	 * The analyzer is constructed with the input document and a new LAnalyzerContext and
	 * is run in the current thread after a fresh LOutputDocument has been attached.
	 * If the document has no format yet, it is resolved from its extension.
	 * @param pck Package to be processed.
	 * @param inputDocument InputDocument to be published to the user.
	 * @throws LIGHTException when the class request is unsuccessful or it's {@code run()} method can't be invoked.
	 */
	public void runFormatAnalyzer(LPackage pck, 
								  LInputDocument inputDocument) 
		throws LIGHTException {
		if (inputDocument.getFormat() == null) {
			assignFormat(inputDocument);
		} 
		Class analyzerClass = downloadIDFAnalyzer(inputDocument.getFormat());
		try {
			Constructor cnstr = analyzerClass.getConstructor 
                           (new Class[]{Class.forName("ch.cern.light.common.datastructure.LInputDocument"), 
                        		        Class.forName("ch.cern.light.analyzers.LIDFAnalyzerContext")});
			Runnable runnable = (Runnable)cnstr.newInstance 
                           (new Object[]{inputDocument, new LAnalyzerContext(this)});
			inputDocument.setCurrentOutput(new LOutputDocument());
			runnable.run();		
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new LIGHTException(new LMessage("While running format class requested.\n" + e.getMessage(),
			                                       2));
		} 		
	}

	/**
	 * This method is used to bring down the adapter Class specified by the LIDFormat.
	 * It uses lookup method while the server is involved. The "0" server means local one.
	 * @param format Format to be downloaded
	 * @return Class of the analyzer
	 * @throws LIGHTException when the class request is unsuccessful.
	 */
	public Class downloadIDFAnalyzer(LIDFormat format) 
							throws LIGHTException {
		String formatID = format.getFormatID();
		return downloadIDFAnalyzer(format.getServer(), formatID);
	}
	
	/**
	 * This method is used to bring down the adapter Class specified by the LIDFormat.
	 * It uses lookup method while the server is involved. The "0" server means local one.
	 * @param host Registration server on which the analyzer location can be looked up.
	 * @param formatID Format to be downloaded
	 * @return Class of the analyzer
	 * @throws LIGHTException when the class request is unsuccessful.
	 */
	public Class downloadIDFAnalyzer(String host, 
							         String formatID)
		throws LIGHTException {
		try {
			Class clazz;
			if(!"0".equals(host)) {
				LRegistrationServerInterface registrationServer = lookupRServer(host);
				String jarAddress = registrationServer.retrieveAnalyzerLocation(formatID);
				// try the analyzers jar first, then the location itself
				try {
					String serverJar = jarAddress + "/" + LConstants.ANALYZERS_JAR;
					clazz = RMIClassLoader.loadClass(new URL("http://" + serverJar),formatID);
				} catch (ClassNotFoundException e)	{
					clazz = RMIClassLoader.loadClass(new URL("http://" + jarAddress),formatID);
				}

			}else{
				clazz = Class.forName(formatID);
			}
			return clazz;
		} catch (Exception e) {
			throw new LIGHTException(new LMessage("While downloading " + formatID + 
			                                       " format class from " + host, 
			                                       2));
		}
	}

	/**
	 * This method is to assign the correct format to the unrecognised document according
	 * to its extension (the last one).
	 * @param inputDocument Document for which the format is to be assigned.
	 */
	public void assignFormat(LInputDocument inputDocument)
		throws LIGHTException{
		String pathAndFileName = inputDocument.getPath();
		String extString;
		// search acceptable extensionID
		int startIndex = pathAndFileName.lastIndexOf(".");
		// a dot before the last separator belongs to a directory name, not to the file
		if(startIndex > pathAndFileName.lastIndexOf(File.separatorChar) && startIndex < pathAndFileName.length()){
			extString = pathAndFileName.substring(startIndex + 1);
		} else {
			// set no-extension extensionID tag
			extString = NO_EXTENSION;
		}
		// find the file format
		LIDFormat newFormat = getExtension(extString); 
		if(newFormat == null) {
			throw new LIGHTException(new LMessage(
				"Cannot assign to the file" + inputDocument.getPath() +
				" from the package " + inputDocument.getPackageID() + 
				" any of existing formats", 2));
		}
		inputDocument.setFormat(newFormat);
	}

	/**
	 * Setter for the IDOFormat vector.
	 * @param formatVector Vector of IDOFormats.
	 */
	public void setIDformats(Vector formatVector) {
		IDformats = formatVector;
	}

	/**
	 * Getter for the IDOFormat vector.
	 * @return Vector of IDOFormats.
	 */
	public Vector getIDformats() {
		return IDformats;
	}

	/**
	 * This method is to register in the specified registration server the
	 * visualisation interface made ready. They can later be downloaded
	 * from particular servers.
	 * @param registrationServerHost The server on which the registration service is located.
	 * @param visualizerInternalName Name (ID) by which LIGHT knows that visualiser.
	 * @param visualizerExternalName String describing the Visualizer.
	 * @param serverHost The server hosting the visualiser.
	 * @param visualizerClassName Formal name of the class.
	 * @param fileSystemAddress Location of the visualiser.
	 */
	public void setVisualizer(String registrationServerHost,
							  String visualizerInternalName,
							  String visualizerExternalName,
							  String serverHost, 
							  String visualizerClassName,
							  String fileSystemAddress) 
							  		throws LIGHTException {
		LRegistrationServerInterface registrationServer = lookupRServer(registrationServerHost);
		try {
			registrationServer.registerVisualizerLocation(
			    visualizerInternalName, visualizerExternalName, serverHost, visualizerClassName, fileSystemAddress);
		} catch (Exception e) {
            throw new LIGHTException(new LMessage("Cannot register on " + registrationServerHost + 
            		" visualizer named " + visualizerClassName + " located on " + fileSystemAddress, 
                    2));
		}
	}
	
	/**
	 * This method is to find out where visualiser class for format is hosted. Basing on this 
	 * information it will then be able to download code from given host.
	 * @param formatID Requested format of the inputDocument which visualiser is to be downloaded.
	 * @param registrationServerHost The server on which the registration service is located.
	 * @return Name of the server where the visualization class is located, or null.
	 */
	public String retrieveVisualizerLocation(String formatID,
				 			                 String registrationServerHost) 
							                 		throws LIGHTException {
		LRegistrationServerInterface registrationServer = lookupRServer(registrationServerHost);
		Hashtable visualizerTable;
		try {
			visualizerTable = registrationServer.getVisualizers();
		} catch (Exception e) {
            throw new LIGHTException(new LMessage("Cannot get the table of visualizers from" +
            		" registration server \"" + registrationServerHost,
                    2));
		}
		for (Enumeration e = visualizerTable.elements() ; e.hasMoreElements() ;) {
			String[] formatServer = (String[]) e.nextElement();
			if (formatID.equals(formatServer[0])) {
				return formatServer[1]; //result == server name
			}
		}	
		return null;
	}

	public LPublisherFramework getCaller() {
		return caller;
	}
	
	///////////////
	// PRIVATES 
	///////////////
		
    /*
     * This method finds the registered LRegistrationServer in rmi registry.
     * It is used to get the registration tables
     */
	private LRegistrationServerInterface lookupRServer(String reqHost) throws LIGHTException {
        try
        {
            return (LRegistrationServerInterface)
              Naming.lookup("rmi://" + reqHost + "/" + "LRegistrationServer");
        } catch (Exception e) 
        {
            throw new LIGHTException(new LMessage("Cannot lookup the registration" +
            		" server \"" +reqHost + "\"", 2));
        } 
	}

    /**
     * Gets the IDs of all packages registered by the passed registration server.
     * @param hostRServer Host name of the registration server from which the hash table is downloaded
     *        via lookup. 
     * @return A vector of registered package IDs.
     */
    public Vector getRegisteredPackages(String hostRServer) throws LIGHTException {
        LRegistrationServerInterface registrationServer = lookupRServer(hostRServer);
        Hashtable packagesTable;
        try {
            packagesTable = registrationServer.getPackages();
        } catch (Exception e) {
            throw new LIGHTException(new LMessage("Cannot get the table of packages from" +
            		" registration server \"" + hostRServer +
                    "\"", 2));
        }
        Vector packagesVector = new Vector();
        for (Enumeration e = packagesTable.keys() ; e.hasMoreElements() ;) {
        	packagesVector.addElement(e.nextElement());
        }
        return packagesVector;
     }
    
    /**
     * Gets all format analyzers registered by the passed registration server.
     * @param hostRServer Host name of the registration server from which the hash table is downloaded
     *        via lookup. 
     * @return A vector of registered analyzers.
     */
    public Vector getRegisteredAnalyzers(String hostRServer) throws LIGHTException {
        LRegistrationServerInterface registrationServer = lookupRServer(hostRServer);
        Hashtable analyzersTable;
        try {
            analyzersTable = registrationServer.getAnalyzers();
        } catch (Exception e) {
            throw new LIGHTException(new LMessage("Cannot get the table of analyzers from" +
            		" registration server \"" + hostRServer +
                    "\"", 2));
        }
        Vector analyzersVector = new Vector();
        for (Enumeration e = analyzersTable.keys() ; e.hasMoreElements() ;) {
        	analyzersVector.addElement(e.nextElement());
        }
        return analyzersVector;
     }

    /**
     * Gets the formats of all visualizers registered by the passed registration server,
     * each one listed once.
     * @param hostRServer Host name of the registration server from which the hash table is downloaded
     *        via lookup. 
     * @return A vector of visualized formats.
     */
    public Vector getRegisteredVisualizers(String hostRServer) throws LIGHTException {
        LRegistrationServerInterface registrationServer = lookupRServer(hostRServer);
        Hashtable visualizersTable;
        try {
            visualizersTable = registrationServer.getVisualizers();
        } catch (Exception e) {
            throw new LIGHTException(new LMessage("Cannot get the table of visualizers from" +
            		" registration server \"" + hostRServer +
                    "\"", 2));
        }
        Hashtable tempTable = new Hashtable();
        for (Enumeration e = visualizersTable.elements() ; e.hasMoreElements() ;) {
            String[] formatServer = (String[]) e.nextElement();
            tempTable.put(formatServer[0], "");
     	}
        Vector visualizersVector = new Vector();
        for (Enumeration e = tempTable.keys() ; e.hasMoreElements() ;) {
        	visualizersVector.addElement(e.nextElement());
     	}
        return visualizersVector;
     }
    
    /**
     * Finds all data servers know by the registration servers
     * @param hostRServer Host name of the registration server from which the hash table is downloaded
     *        via lookup. 
     * @return A vector of registered Servers.
     */
    public Vector getKnownDataServers(String hostRServer) throws LIGHTException {
    	LRegistrationServerInterface registrationServer = lookupRServer(hostRServer);
        Hashtable packagesTable;
        try {
            packagesTable = registrationServer.getPackages();
        } catch (Exception e) {
            throw new LIGHTException(new LMessage("Cannot get the table of packages from" +
            		" registration server \"" + hostRServer +
                    "\"", 2));
        }
        Hashtable tempTable = new Hashtable(3);
        for (Enumeration e = packagesTable.elements() ; e.hasMoreElements() ;) {
            tempTable.put(e.nextElement(), "");
     	}
        Vector packagesVector = new Vector(3);
        for (Enumeration e = tempTable.keys() ; e.hasMoreElements() ;) {
        	packagesVector.addElement(e.nextElement());
     	}
    	return packagesVector;
    }

    /**
     * Finds all Http servers know by the registration servers
     * @param hostRServer Host name of the registration server from which the hash table is downloaded
     *        via lookup. 
     * @return A vector of registered Servers.
     */
    public Vector getKnownHttpServers(String hostRServer) throws LIGHTException {
    	LRegistrationServerInterface registrationServer = lookupRServer(hostRServer);
        Hashtable visualizersTable;
        Hashtable analyzersTable;
        try {
            visualizersTable = registrationServer.getVisualizers();
            analyzersTable = registrationServer.getAnalyzers();
        } catch (Exception e) {
            throw new LIGHTException(new LMessage("Cannot get the tables of plugins from" +
            		" registration server \"" + hostRServer +
                    "\"", 2));
        }
        Hashtable tempTable = new Hashtable(3);
        for (Enumeration e = visualizersTable.elements() ; e.hasMoreElements() ;) {
            String[] formatServer = (String[]) e.nextElement();
            tempTable.put(formatServer[1], "");
     	}
        for (Enumeration e = analyzersTable.elements() ; e.hasMoreElements() ;) {
            tempTable.put(e.nextElement(), "");
     	}
        Vector httpServerVector = new Vector();
        for (Enumeration e = tempTable.keys() ; e.hasMoreElements() ;) {
        	httpServerVector.addElement(e.nextElement());
     	}
    	return httpServerVector;
    }
    
	///////////////
	// PRIVATES 
	///////////////
	
	/**
	 * This constructor is private, because the class follows the singleton pattern.
	 * @param caller Link to the publisher framework.
	 */
    private LAnalyzer(LPublisherFramework caller) {
        this.caller = caller;
        IDformats = new Vector();
    }

}
