package ch.cern.light.common;

import ch.cern.light.analyzers.LIDFAnalyzerContext;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LOutputDocument;
import ch.cern.light.common.datastructure.LPackage;
import ch.cern.light.common.util.LStringVector;
import ch.cern.light.rmi.interfaces.LDataServerInterface;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.rmi.Naming;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Description: It contains the context an IDF format analyzer.
 * All operations are preparing the initialized-only (with IDO type) objects
 * that can be attached to the IDOs tree.</p>
 */
public class LAnalyzerContext implements LIDFAnalyzerContext{
   /** Reference to the caller of the Analizer */
   private LAnalyzer analyzer;

   /**
    * It returns the handle that can be used for browsing on LAnalyzer's methods.
    * Please assure that their correspond only to the IDF format analyzers actions!
    * @return References to the Analyzer.
    */
   public LAnalyzer getCaller(){
      return analyzer;
   }

   /**
    * Sets the Output document to the context of analysis and creates the root
    * IDO of the tree.
    * @param inpdoc - Input Document that is analyzed.
    * @param rootObj - the object to be attached to the IDO tree.
    * @param currentIDO - current IDO object that will be set as the parent of
    * the <I>rootObj</I>. If the current output document has no root object yet
    * then <I>rootObj</I> becomes the root object of the IDOs tree.
    */
   public void createIDObject(LInputDocument inpdoc, LIDObject rootObj,
      LIDObject currentIDO){
      LOutputDocument outp = inpdoc.getCurrentOutput();
      rootObj.setInputDocumentPath(inpdoc.getPath());
      if(outp == null){
         outp = new LOutputDocument();
         inpdoc.setCurrentOutput(outp);
      }
      if(outp.getBaseIDObject() == null){
         outp.setBaseIDObject(rootObj);
         rootObj.setSuperObject(null);
      }
      else{
         currentIDO.addIDObject(rootObj);
         rootObj.setSuperObject(currentIDO);
      }
   }

   /**
    * Sets the Output document to the context of analysis and creates the root
    * IDO of the tree.
    * @param inpdoc - Input Document that is analyzed.
    * @param rootObj - the object to be attached to the IDO tree.
    * @param currentIDO - current IDO object that will be set as the parent of
    * the <I>rootObj</I>. If the current output document has no root object yet
    * then <I>rootObj</I> becomes the root object of the IDOs tree.
    * @param idoType - type of the root Object to be assigned.
    */
   public void createIDObject(LInputDocument inpdoc, LIDObject rootObj,
      LIDObject currentIDO, LObjectType idoType){
      rootObj.setIDOType(idoType);
      createIDObject(inpdoc, rootObj, currentIDO);
   }
   
    /**
     * It resolves the query about objects of some local or remote package.
     * @param server - the name of the registration server to be used for
     * resolution of the <I>IDO</I> request or LOCAL to search the <I>IDO</I>
     * in the local output documents of the package.
     * @param lp - the header of the package where the object has to be located.
     * @param docname - the name of the objects to be found, or ALL for
     * objects of any name.
     * @param objType - the type of the objects to be found, or <b>null</b>
     * for objects of any type.
     * @return Vector of the found <I>LIDObjects</I> from the whole set of
     * output documents of the Input Documents of the package. This vector can
     * be processed and connected to the appropriate IDOs tree.
     * @exception LIGHTException - exception in remote resolving of the
     * query.
     */
	public Vector findIDObjects(String server, LPackage lp, String docname, LObjectType objType)
		throws LIGHTException{
		Vector results = new Vector();
		if (server == "LOCAL"){
			resolveIDObject(results, lp, docname , objType);
			return results;
		}
		try{
			LRegistrationServerInterface lr = (LRegistrationServerInterface)Naming.lookup("rmi://" + server + "/LRegistrationServer");
			String dserverid = lr.retrievePackageLocation(lp.getPackageID());
			LDataServerInterface dataServer = (LDataServerInterface)Naming.lookup("rmi://" + dserverid + "/LDataServer");
			return dataServer.solve(lp.getPackageID(),docname, objType);
		}
		catch(Exception e){
			LMessage message = new LMessage("Resolving query from " + server, 2);
			throw new LIGHTException(message);
		}
	}
	
    /**
     * Resolves the <I>IDO</I> query in the local package, searching the
     * current output documents of its input documents.
     * @param results - vector that receives the found objects.
     * @param lp - the header of the package where the object has to be located.
     * @param docname - the name of the objects to be found, or ALL for
     * objects of any name.
     * @param objType - the type of the objects to be found, or <b>null</b>
     * for objects of any type.
     */
	private void resolveIDObject(Vector results, LPackage lp, String docname, LObjectType objType) {
		Vector idocuments = lp.getInputDocuments();
		if (idocuments!=null) {
			for (int i=0; i< idocuments.size();i++) {
				LOutputDocument odocument = ((LInputDocument)idocuments.elementAt(i)).getCurrentOutput();
				if (odocument != null){
					LIDObject obj = odocument.getBaseIDObject();
					storeIDO(results, obj, docname, objType);
				}
			}
		}
	}
	
	/**
	 * It traverse IDOs tree of an output document in the depth search to find
	 * all objects by its name and/or type.
	 * @param results - vector that receives the found objects.
	 * @param obj - output object that has to be traversed from.
	 * @param docname - the name of the objects to be found, or ALL for
	 * objects of any name.
	 * @param objType - the type of the object to be found, or <b>null</b>
	 * for objects of any type.
	 */
	private void storeIDO(Vector results, LIDObject obj, String docname, LObjectType objType) {
		if (obj!=null) {
			Vector vso = obj.getSubObjects();
			String objName = docname;
			LObjectType ObjType = objType;
			if (objName==LAnalyzer.ALL) {
				objName = obj.getIDOName();
			}
			if (objType==null) {
				ObjType = obj.getIDOType();
			}
			if (objName.equals(obj.getIDOName()) && ObjType.equals(obj.getIDOType())) {
				results.addElement(obj);
			}
			else {
				if (vso != null) {
					for (int i=0;i<vso.size();i++) {
						storeIDO(results, (LIDObject)vso.elementAt(i), docname, objType);
					}
				}
			}
		}
	}
	
    /**
     * It searches an LInputDocument among the local packages, assuming that
     * they should be located in the packages that are related to the package
     * of the analysis at the %import situation.
     * @param querypackages - the Vector of packages that have been already
     * queried.
     * @param documentName - the name of the input document to be found.
     * @param packageName - The name of the package that has to be tried.
     * @return The found LInputDocument if it is found. If no document with
     * documentName is found, then NULL is returned.
     */
	public LInputDocument findLocalDocument(LStringVector querypackages, String documentName, String packageName) {
	if(querypackages == null)
	{
		querypackages = new LStringVector();
		querypackages.addElement(packageName);
	}
	else
	{
		if(querypackages.contains(packageName))
			return null;
		querypackages.addElement(packageName);
	}
	
		LFileSystemSubTree ftree = analyzer.getCaller().getFileSystem().loadNode(packageName);
		if((ftree != null) && ftree.getPackage().getPackageID().equals(packageName))
		{
			LPackage pa = ftree.getPackage();
			LInputDocument idoc = pa.getInputDocument(documentName);
	 		if(idoc==null)
	 		{
		 		Vector sons = ftree.getSons();
				if(sons.size() >= 0)
				{
					int i=0;
					for(;(i<sons.size())&&(idoc==null);i++)
					{
						idoc = findLocalDocument(querypackages, documentName, ((LFileSystemSubTree)sons.elementAt(i)).getPackage().getPackageID());
					}
					if(idoc==null)
					{
						Enumeration eim = pa.getImportPackages().keys();
						for(;eim.hasMoreElements()&&(idoc==null);)
						{
							idoc = findLocalDocument(querypackages, documentName, (String)eim.nextElement());
						}
					}
						return idoc;		
				}
			}
			else
				return idoc;
		}
		return null;
	}

   /** Default constructor for the analyzer's context */
   public LAnalyzerContext() { }

   /**
    * Constructor for the analyzer's context.
    * @param analyzer - reference to the Analyzer that can be manipulated from the context.
    */
   public LAnalyzerContext(LAnalyzer analyzer) { this.analyzer = analyzer; }

}
