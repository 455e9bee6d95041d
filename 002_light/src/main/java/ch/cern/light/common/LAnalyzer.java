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
   /**
    * A constant that indicates that an input document has no
    * extension. This value is used for documents without any
    * extension.
    */
   public final static String NO_EXTENSION = "@";

   /**
    * A constant that indicates an action/object that applies to all
    * instances.
    */
   public final static String ALL = "*";

   /**
    * String that defines a type of link in this distributed system.
    */
   public final static String TYPE_LINK = ":";

   /** Singleton object */
   private static LAnalyzer singleton = null;

   /** The Publisher Framework that has called the analysis */
   private LPublisherFramework caller;

   /** The vector of the known IDF formats */
   private Vector IDformats = new Vector();

   /**
    * Singleton getter. Returns the reference to the singleton of the
    * object.
    * @param caller - the reference to the caller of the analyzer.
    * @return The reference to the analyzer.
    */
   public static LAnalyzer Singleton(LPublisherFramework caller) {
      if(singleton == null){
         singleton = new LAnalyzer(caller);
      }

      return singleton;
   }

   /**
    * It identifies the input document (getting its extension) and
    * populates with <I>IDO</I> objects the <I>IDO</I> tree of a new
    * current output document of the input document.
    * @param packageId - the name of the Package that has to be
    * analyzed.
    * @param inpDoc - the name of the Input Document from this package
    * relative to the base repository of the package.
    * @exception LIGHTException - the package or the input document
    * does not exist, or an error during the format analysis.
    */
   public void analyze(String packageId, String inpDoc)
      throws LIGHTException
   {
      LFileSystemSubTree ftree = caller.getFileSystem().loadNode(packageId);
      if((ftree != null) && ftree.getPackage().getPackageID().equals(packageId)) {
         LPackage pa = ftree.getPackage();
         LInputDocument idoc = pa.getInputDocument(new File(pa.getBaseRepository(), inpDoc));
         if(idoc != null) {
            runFormatAnalyzer(pa, idoc);
         } else {
            LMessage message = null;
            message = new LMessage("Input Document " + inpDoc +
                                   " has not been added to Package" +
                                   packageId, 2);
            throw new LIGHTException(message);
         }
      } else {
         LMessage message = null;
         message = new LMessage("Package " + packageId + " does not exist",
                                2);
         throw new LIGHTException(message);
      }
   }

    /**
     * It analyzes all of the Input Documents of the package.
     * @param packageId - the unique name of the Package to be
     * analyzed.
     * @exception LIGHTException - the package does not exist, or an
     * error during the format analysis.
     */
   public void analyze(String packageId)
      throws LIGHTException
   {
      LFileSystemSubTree ftree = caller.getFileSystem().loadNode(packageId);
      if((ftree != null) && ftree.getPackage().getPackageID().equals(packageId)) {
         LPackage pa = ftree.getPackage();
         for(Enumeration idocs = pa.getInputDocuments().elements();
             idocs.hasMoreElements(); ) {
            LInputDocument idoc = (LInputDocument) idocs.nextElement();
            runFormatAnalyzer(pa, idoc);
         }
      } else {
         LMessage message = null;
         message = new LMessage("Package " + packageId + " does not exist",
                                2);
         throw new LIGHTException(message);
      }
   }

   /**
    * It registers the location of a format analyzer in the registration
    * server.
    * @param formatID - the name of the <I>IDF</I> format of the analyzer.
    * @param rserver - name of the registration server.
    * @param location - the location of the analyzer.
    * @exception LIGHTException - cannot reach the registration server or the
    * registration failed.
    */
   public void registerAnalyzer(String formatID, String rserver, String location)
      throws LIGHTException
   {
      LRegistrationServerInterface robRef = lookupRServer(rserver);
      try{
         robRef.registerAnalyzerLocation(formatID, location);
      } catch (Exception e) {
         LMessage message = new LMessage("Registration of  " + formatID +
                                         " into the Registration Server" + rserver, 2);
         throw new LIGHTException(message);
      }
   }

/**
 * It registers new format analizer. It either
 * creates a new <I>IDF</I> format descriptor or extends the existing format
 * descriptor. It removes the extensions of the current format if it is already
 * existed that have been now assigned to a new format. <BR>
 * After creating/updating descriptor of an <I>IDF</I> format from now on all
 * input documents with one of the listed extensions will be analyzed by the
 * <I>IDF</I> analyzer class that is retrieved by connecting to the
 * server of the analyzer.
 * @param formatID - the name of the <I>IDF</I> format to be
 * registered. It will be used for retrieving the class name of an
 * analzer for this format.
 * @param server - the network name of the server that keeps
 * format analyzer classes. It can be name or IP address and it will
 * be used for retrieving the class of the analyzer for this <I>IDF</I>
 * format.
 * @param extensions - list of extensions (file name extensions)
 * that will be redirected to the this <I>IDF</I> format analyzer.
 * @exception LIGHTException - an error while registering the format.
 */
   public void addNewFormat(String formatID, String server,
                            LStringVector extensions)
      throws LIGHTException
   {
      // Removes the extensions from the ones that have been already assigned
      for(int i = 0; i < extensions.size(); i++){
         String ex = (String) extensions.elementAt(i);
         LIDFormat e = getExtension(ex);
         if(e != null){
            e.getExtensions().removeElement(ex);
         }
      }
      // Checks whether this format is already known or not. In the former case
      // new extension/s will be just added to the existing one, identified by
      // its ID.
      LIDFormat format = getFormat(formatID);
      if(format != null){
         for(int i = 0; i < extensions.size(); i++){
            format.addExtension((String) extensions.elementAt(i));
         }
      } else {
         format = new LIDFormat(formatID, server, extensions);
         IDformats.addElement(format);
      }
   }

   /**
    * It finds the <I>IDF</I> format descriptor by its name.
    * @param formatID - name of the <I>IDF</I> format that should be searched.
    * @return Descriptor of the <I>IDF</I> format or <b>null</b> if there is
    * no <I>IDF</I> format with name <I>formatID</I>.
    */
   public LIDFormat getFormat(String formatID){
      for(int i = 0; i < IDformats.size(); i++){
         LIDFormat form = (LIDFormat) IDformats.elementAt(i);
         if(form.getFormatID().equals(formatID))
            return form;
      }
      return null;
   }

   /**
    * It finds the <I>IDF</I> format descriptor by its extension (the format
    * descriptor that contains this extension).
    * @param extension - the extension of the <I>IDF</I> format that should be
    * searched.
    * @return Descriptor of the <I>IDF</I> format or <b>null</b> if there is
    * no <I>IDF</I> format descriptor containing <I>extension</I> among of its
    * extensions.
    */
   public LIDFormat getExtension(String extension){
      for(int i = 0; i < IDformats.size(); i++){
         LIDFormat form = (LIDFormat)IDformats.elementAt(i);
         Vector extensions = form.getExtensions();
         for(int j = 0; j < extensions.size(); j++){
            if( ((String)extensions.elementAt(j)).equals(extension) )
               return form;
         }
      }
      return null;
   }

   /**
    * It analyzes the document using the format of the document that is
    * extracted from the format descriptor. For this purposes it loads
    * the analyzer for this format using the URL of the server that is
    * connected to this format descriptor.
    * @param lp - package that contains input document.
    * @param doc - input document to be analyzed.
    * @exception LIGHTException - exception in assigning the format, loading
    * or running the format analyzer.
    */
   public void runFormatAnalyzer(LPackage lp, LInputDocument doc) throws LIGHTException{
      // Find the document format descriptor if it has not been set yet
      if(doc.getFormat() == null) {
         assignFormat (doc);
      }
      // Loading of the code for IDF format analyzer
      Class formatClass = downloadIDFAnalyzer(doc.getFormat());
      try {
         // Takes the references to the constructors from the format class
         Class[] paramLIDocument = new Class[2];
         paramLIDocument[0] = Class.forName("ch.cern.light.common.datastructure.LInputDocument");
         paramLIDocument[1] = Class.forName("ch.cern.light.analyzers.LIDFAnalyzerContext");
         Constructor idocConstr = formatClass.getConstructor(paramLIDocument);
         // Creates the objects of these classes
         Object[] paramObject = new Object[2];
         paramObject[0] = doc;
         paramObject[1] = new LAnalyzerContext(this);
         Runnable formatAnalyzer = (Runnable)idocConstr.newInstance(paramObject);
         doc.setCurrentOutput(new LOutputDocument());
         formatAnalyzer.run();
      } catch(Exception e){
         System.out.println(e.getMessage());
         LMessage message = new LMessage("While running format class requested.\n" + e.getMessage(),
                                         2);
         throw new LIGHTException(message);
      }
   }

   /**
    * It loads the format analyzer pointed by the format (using the format
    * descriptor).
    * @param format - the format descriptor that contains the name of the
    * format and the name of the analyzers server, the server that stores the
    * format analyzer class.
    * @return The reference to the class of the format analyzer pointed by the
    * format descriptor.
    * @exception LIGHTException - an error while loading/keeping of the format
    * analyzer class.
    */
   public Class downloadIDFAnalyzer(LIDFormat format) throws LIGHTException{
      String formatID = format.getFormatID();
      String server = format.getServer();
      return downloadIDFAnalyzer(server, formatID);
   }

   /**
    * It loads the format analyzer pointed by the parameters: server name
    * (that stores the format analyzer class) and the format identifier
    * (the format name with which the analyzer is connected).
    * @param server - the name of the registration server or <b>0</b> if it is
    * local format analyzer.
    * @param formatID - the name of the format that is pointed to this
    * analyzer.
    * @return The reference to the class of the format analyzer pointed by the
    * format descriptor.
    * @exception LIGHTException - an error while loading/keeping of the format
    * analyzer class.
    */
   public Class downloadIDFAnalyzer(String server, String formatID)
      throws LIGHTException{
      try{
         if(server == "0") {
            return Class.forName(formatID);
         } else {
            LRegistrationServerInterface idServerObj = lookupRServer(server);
            String location = (idServerObj.retrieveAnalyzerLocation(formatID));
            Class theClass;
               // Downloads the format analyzers, first from the analyzers jar
               // and then from the bare location
               try {
                  URL codebase =
                     new URL("http://" + location + "/" +
                             LConstants.ANALYZERS_JAR);
                  theClass = RMIClassLoader.loadClass(codebase, formatID);
               } catch(ClassNotFoundException notfound) {
                  URL codebase = new URL("http://" + location);
                  theClass = RMIClassLoader.loadClass(codebase, formatID);
               }
            return theClass;
         }
      } catch(Exception e){
         LMessage message = new LMessage("While downloading " + formatID +
                                         " format class from " + server,
                                         2);
         throw new LIGHTException(message);
      }
   }

/**
 * It assigns the format descriptor to the document. If the document does not
 * have any extension or its extension is unknown then <I>IDF</I> format
 * analyzer that is to be connected to this document is not found and an
 * exception is thrown.
 * @param doc - the document that has to get the format assigned.
 * @exception LIGHTException - no known format has the extension of the
 * document.
 */
   public void assignFormat(LInputDocument doc) throws LIGHTException {
      String ext;
      String name = doc.getPath();
      int point = name.lastIndexOf(".");
      // Find the extension
      if((point >= 0) && (point < name.length()))
         ext = name.substring(point+1);
      else
         ext = NO_EXTENSION;
      // Attaching of the format to the input document
      LIDFormat theFormat = getExtension(ext);
      if(theFormat == null){
         LMessage message = new LMessage("Cannot assign to the file" +
                                         doc.getPath() + " from the package " +
                                         doc.getPackageID() +
                                         " any of existing formats",
                                         2);
         throw new LIGHTException(message);
      }
      else
         doc.setFormat(theFormat);
   }

   /**
    * It sets the vector of <I>IDF</I> formats that are known to the analyzer.
    * @param formats - vector of known formats.
    */
   public void setIDformats(Vector formats){
   	IDformats = formats;
   }

   /**
    * It gets the vector of <I>IDF</I> formats known to the analyzer.
    * @return IDFormats - vector of known formats.
    */
   public Vector getIDformats(){
   	return IDformats;
   }

   /**
    * It registers a visualizer on the registration server.
	* @param rserver - name of the registration server.
	* @param id - type of the id objects to associate visualizer with.
	* @param host - host of the visualizer.
	* @param codeBase - code base of the visualizer.
	* @param servername - name of the visualizer.
	* @param classname - location of the visualizer.
	* @exception LIGHTException - cannot obtain the reference to the
	* registration server or the registration failed.
	*/
   public void setVisualizer(String rserver, String id, String host, String codeBase, String servername, String classname)
		throws LIGHTException
   {
   	//connection to robject
      LRegistrationServerInterface robRef = (LRegistrationServerInterface)
         lookupRServer(rserver);
	try{
		robRef.registerVisualizerLocation(id, host, codeBase, servername, classname);
	} catch (Exception e) {
		LMessage message = new LMessage("Cannot register on " + rserver + " visualizer named " +
		servername + " located on " + classname, 2);
		throw new LIGHTException(message);
	}
   }

   /**
	* It gets the location of the plug-in indicated by a server name and type Id.
	* @param type - Id of the type of the visualization plug-in.
	* @param rserver - name of the registration server.
	* @return Location of the plug-in or <b>null</b> if none is registered.
	* @exception LIGHTException - cannot obtain the table of visualizers from
	* the registration server.
	*/
   public String retrieveVisualizerLocation(String type, String rserver)
		throws LIGHTException
   {
	LRegistrationServerInterface robRef;
	Hashtable visualizers;
      robRef = (LRegistrationServerInterface)lookupRServer(rserver);
	try{
	visualizers = robRef.getVisualizers();
	} catch(Exception e){
		LMessage message = new LMessage("Cannot get the table of visualizers from registration server \""
		+ rserver, 2);
		throw new LIGHTException(message);
	}
	for (Enumeration e = visualizers.elements() ;  e.hasMoreElements() ;) {
		String[] av = (String[])e.nextElement();
	    if (type.equals(av[0])){
			return av[1];
	    }
   	}
	return null;
   }

   /**
    * It returns the reference to the caller of the analyzer.
	* @return Reference to the caller object.
	*/
   public LPublisherFramework getCaller(){
      return caller;
   }

   /**
    * It gets the reference to the registration server.
	* @param rserver - name the registration server.
	* @return Reference to the registration server.
    */
   private LRegistrationServerInterface lookupRServer(String rserver) throws LIGHTException {
	LRegistrationServerInterface lr = null;
	try{
		lr = (LRegistrationServerInterface) Naming.lookup("rmi://" + rserver + "/LRegistrationServer");
	}
	catch(Exception e){
		LMessage message = new LMessage("Cannot lookup the registration server \"" + rserver + "\"",2);
		throw new LIGHTException(message);
	}
	return lr;
   }

   /**
    * Gets the vector of registered packages.
	* @param rsname - registration server name.
	* @ return Vector of packages registered on rsname.
	*/
   public Vector getRegisteredPackages(String rsname) throws LIGHTException{
	LRegistrationServerInterface lr = lookupRServer(rsname);
	Hashtable packages;
	try{
		packages = lr.getPackages();
	}
	catch(Exception e){
		LMessage message = new LMessage("Cannot get the table of packages from registration server \""
		+ rsname + "\"",2);
		throw new LIGHTException(message);
	}
	Vector packlist = new Vector();
	for (Enumeration e = packages.keys() ; e.hasMoreElements() ;)
		packlist.addElement(e.nextElement());
	return packlist;
   }

   /**
    * It gets the vector of registered analyzers.
    * @param rsname - registration server name.
    * @ return Vector of analyzers registered on rsname.
    */
   public Vector getRegisteredAnalyzers(String rsname) throws LIGHTException{
	LRegistrationServerInterface lr = lookupRServer(rsname);
	Hashtable analyzers;
	try{
		analyzers = lr.getAnalyzers();
	}
	catch(Exception e){
		LMessage message = new LMessage("Cannot get the table of analyzers from registration server \""
		+ rsname + "\"",2);
		throw new LIGHTException(message);
	}
	Vector anallist = new Vector();
	for (Enumeration e = analyzers.keys() ; e.hasMoreElements() ;)
		anallist.addElement(e.nextElement());
	return anallist;
   }

   /**
    * It gets the vector of registered IDO's visualization plug-ins.
	* @param rsname - registration server name.
	* @ return Vector of plug-ins registered on rsname.
	*/
   public Vector getRegisteredVisualizers(String rsname) throws LIGHTException{
	LRegistrationServerInterface lr = lookupRServer(rsname);
	Hashtable visualizers;
	try{
		visualizers = lr.getVisualizers();
	}
	catch(Exception e){
		LMessage message = new LMessage("Cannot get the table of visualizers from registration server \""
		+ rsname + "\"",2);
		throw new LIGHTException(message);
	}
	Hashtable vallist1 = new Hashtable();
	for (Enumeration e = visualizers.elements() ;  e.hasMoreElements() ;){
		String[] av = (String[])e.nextElement();
		vallist1.put(av[0], "");
    }
    Vector vallist = new Vector();
	for (Enumeration e1 = vallist1.keys() ;  e1.hasMoreElements() ; )
		vallist.addElement(e1.nextElement());
	return vallist;
   }

   /**
    * It gets the vector of the servers of data that keep the registered
	* packages.
	* @param rsname is used to get the list of registered packages on the
	* registration server with the name rsname.
	* @return Vector of the data servers of the registered packages.
	*/
   public Vector getKnownDataServers(String rsname) throws LIGHTException{
	LRegistrationServerInterface lr = lookupRServer(rsname);
	Hashtable packages;
	try{
		packages = lr.getPackages();
	}
	catch(Exception e){
		LMessage message = new LMessage("Cannot get the table of packages from registration server \""
		+ rsname + "\"",2);
		throw new LIGHTException(message);
	}
	Hashtable dshash = new Hashtable(3);
	for (Enumeration e = packages.elements() ; e.hasMoreElements() ;)
		dshash.put(e.nextElement(), "");
	Vector dslist = new Vector(3);
	for (Enumeration e = dshash.keys() ; e.hasMoreElements() ;)
		dslist.addElement(e.nextElement());
	return dslist;
   }

   /**
    * It gets the vector of known HTML httpServers that keep the registered
    * visualizers and analyzers.
	* @param rsname is used to get the list of registered plug-ins on the
	* registration server with the name rsname.
	* @return Vector of known HTML servers.
	*/
   public Vector getKnownHttpServers(String rsname) throws LIGHTException{
	LRegistrationServerInterface lr = lookupRServer(rsname);
	Hashtable vallist;
	Hashtable anallist;
	try{
		vallist = lr.getVisualizers();
		anallist = lr.getAnalyzers();
	}
	catch(Exception e){
		LMessage message = new LMessage("Cannot get the tables of plugins from registration server \""
		+ rsname + "\"",2);
		throw new LIGHTException(message);
	}
	Hashtable htmlhash = new Hashtable(3);
	for (Enumeration e = vallist.elements() ; e.hasMoreElements() ;){
		String[] vt = (String[])e.nextElement();
		htmlhash.put(vt[1], "");
	}
	for (Enumeration e = anallist.elements() ; e.hasMoreElements() ;)
		htmlhash.put(e.nextElement(), "");
	Vector htmllist = new Vector();
	for (Enumeration e = htmlhash.keys() ; e.hasMoreElements() ;)
		htmllist.addElement(e.nextElement());
	return htmllist;
   }


   private LAnalyzer(LPublisherFramework caller)
   {
      this.caller = caller;
      IDformats = new Vector();
   }
}
