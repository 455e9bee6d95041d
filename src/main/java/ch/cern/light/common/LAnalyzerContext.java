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
 * This class is to provide the binding to the LPublisherFramework
 * inside the dynamically loaded jar files containing Analyzers, so that
 * the analyzers only work through the context interface.
 * All operations are preparing the initialized-only (with IDO type) objects
 * that can be attached to the IDOs tree.
 */
public class LAnalyzerContext implements LIDFAnalyzerContext {

		/** 
		 * Analyzer that created this context; gives access to the publisher framework.
		 */
		private LAnalyzer analyzer;

		/**
		 *  Getter of the caller, which is normally the LAnalyzer.
		 * @return Link to the caller LAnalyzer object.
		 */
	 	public LAnalyzer getCaller() {
			return analyzer;
		}

		/**
		 * Method to create a new object in the current document with specified superObject.
		 * @param inputDoc Current input document to which new object belongs.
		 * NOTE that this object must belong to one OutpurDocument only
		 * @param newIDO New object of the IDOP.
		 * @param superIDO Object which cotains created LIDObject as the sub-object.
		 */
		 public void createIDObject(LInputDocument inputDoc, 
				 				    LIDObject newIDO, 
				 				    LIDObject superIDO) {
			LOutputDocument outDoc = inputDoc.getCurrentOutput(); 
			newIDO.setInputDocumentPath(inputDoc.getPath());
			if(outDoc == null) {
				outDoc = new LOutputDocument();
				inputDoc.setCurrentOutput(outDoc);
			} 
			if (outDoc.getBaseIDObject() == null) {
				outDoc.setBaseIDObject(newIDO);
				newIDO.setSuperObject(null);
			} else {
				superIDO.addIDObject(newIDO);
				newIDO.setSuperObject(superIDO);
			} 
		}

		 /**
		  * Method to create a new object in the current document with specified superObject and
		  * also its IDOType.
		  * @param inputDoc Current input document to which new object belongs.
		  * NOTE that this object must belong to one OutpurDocument only
		  * @param newIDO New object of the IDOP.
		  * @param superIDO Object which cotains created LIDObject as the sub-object.
		  * @param idoType Type of the IDO.
		  */
		  public void createIDObject(LInputDocument inputDoc, 
				 				     LIDObject newIDO, 
				 					 LIDObject superIDO,
				 					 LObjectType idoType) {
			newIDO.setIDOType(idoType);
			createIDObject(inputDoc, newIDO, superIDO); 
		}

		 /**
		  * Method to find a matching IDO in a particular data server or in the local package. 
		  * @param serverName Name of the registration server or "LOCAL" if not on the internet.
		  * @param accessedPackage The package where the search is performed. 
		  * @param idoName Name of the resolved IDO. Can be * hence resolved for all.
		  * @param idoType The object type resolved. Locally, null matches all types.
		  * @return A vector of matching LIDObjects.
		  */
		  public Vector findIDObjects(String serverName,
				  					  LPackage accessedPackage,
				  					  String idoName,
				  					  LObjectType idoType) 
		  									throws LIGHTException {
			Vector resultVector = new Vector();
			if(LOCAL.equals(serverName)){
				resolveIDObject(resultVector, accessedPackage, idoName, idoType);
				return resultVector;
			} else {
				try {
					LRegistrationServerInterface registrationServer = 
						(LRegistrationServerInterface) 
						Naming.lookup("rmi://" + serverName + "/" + "LRegistrationServer");
					String packageServerLocation = registrationServer.retrievePackageLocation(accessedPackage.getPackageID());
					LDataServerInterface dataServer = 
						(LDataServerInterface) Naming.lookup("rmi://" + packageServerLocation + 
															 "/" + "LDataServer");
					return dataServer.solve(
							           accessedPackage.getPackageID(), idoName, idoType);
				} catch (Exception e) {
					throw new LIGHTException(new LMessage("Resolving query from " + serverName, 
					                                       2));
				}
			}
		}
		
		/*
		 * Method to resolve the IDOs of a particular name and type from all defined in this package.
		 * Returned array is put in the first argument.
		 * @param resultVector Vector in which the results are stored.
		 * @param accessedPackage Package of documents in which the object is looked up.
		 * @param idoName Name of the resolved IDO.
		 * @param idoType Type of the IDO resolved.
		 */
		 private void resolveIDObject(Vector resultVector,
				  					  LPackage accessedPackage,
				  					  String idoName, 
				  					  LObjectType idoType) {
			 Vector docsV = accessedPackage.getInputDocuments();
			if (docsV != null) {
				for (int i = 0  ; i < docsV.size() ; i++) {
					LInputDocument doc = (LInputDocument) docsV.elementAt(i);
					LOutputDocument outDoc = doc.getCurrentOutput();
					if (outDoc == null) {
						continue;
					}
					LIDObject baseIDO = outDoc.getBaseIDObject();
					storeIDO(resultVector, baseIDO, idoName, idoType);
				}
			}
		 }
			
			/**
			 * This method goes down the IDO tree collecting the objects matching name and type.
			 * The sub-objects of a matching object are not searched.
			 * @param resultVector Vector of IDOs where the result is stored (o or more).
			 * @param baseIDO Base IDO of the system hosted in an opened document.
			 * @param idoName Name of the resolved IDO; * matches any name.
			 * @param idoType Type of the IDO resolved; null matches any type. 
			 */
			 private void storeIDO(Vector resultVector, LIDObject baseIDO, String idoName, LObjectType idoType) {
				 if (baseIDO != null) {
						Vector subIDOs = baseIDO.getSubObjects();
						String tempName = idoName;		
						LObjectType tempType = idoType;
						if (LAnalyzer.ALL.equals(tempName)) tempName = baseIDO.getIDOName();
						if (idoType == null) tempType = baseIDO.getIDOType();
						if (tempName.equals(baseIDO.getIDOName()) && tempType.equals(baseIDO.getIDOType())) {
							resultVector.addElement(baseIDO);
						} else {
							if(subIDOs != null) {
								for (int i = 0 ; i < subIDOs.size() ; i++) {
									storeIDO(resultVector, (LIDObject) subIDOs.elementAt(i), idoName, idoType);
								}			
							} 
						}			
				 }
			}

			 /**
			 * This method is to find a document contained INTERNALY in the current system. It is to do 
			 * relations between documents. It starts from the package given as the argument and then 
			 * searches its sub-packages and then its imported packages, visiting each package once.
			 * @param visitedPackages Vector of visited packages. On the top it's null, then should be
			 * 				     filled with the first one.
			 * @param relativePath Relative path of the inputDocument inside the package.
			 * @param packageID Package in which to search.
			 * @return Document found or null.
			 */
			 public LInputDocument findLocalDocument(LStringVector visitedPackages,
					 								 String relativePath,
					 								 String packageID) {
				 if (visitedPackages == null){
					 visitedPackages = new LStringVector();
					 visitedPackages.addElement(packageID);
				 } else {
					 if(visitedPackages.contains(packageID)) return null;
					 visitedPackages.addElement(packageID);
				 }
				 LFileSystemSubTree thisSubTree = analyzer.getCaller().getFileSystem().loadNode(packageID);
				 if (thisSubTree == null || !(thisSubTree.getPackage().getPackageID().equals(packageID))) {
						return null;
				 }
				 LPackage thisPackage = thisSubTree.getPackage();
				 LInputDocument thisDocument = thisPackage.getInputDocument(relativePath);
				 if (thisDocument == null) {
					 Vector sonSubTrees = thisSubTree.getSons();
						if(sonSubTrees.size() >= 0) {
							int i = 0;
							while ((i < sonSubTrees.size()) && (thisDocument == null)) {
								thisDocument = findLocalDocument(visitedPackages, relativePath, ((LFileSystemSubTree) sonSubTrees.elementAt(i)).getPackage().getPackageID());
								i++;
							}
							if (thisDocument == null) {
								Enumeration importedPackagesEnumeration = 
									thisPackage.getImportPackages().keys();
								while ((importedPackagesEnumeration.hasMoreElements()) && (thisDocument == null)) {
									thisDocument = findLocalDocument(visitedPackages, relativePath, (String) importedPackagesEnumeration.nextElement());
								}
							}
						} else {
							return null;
						}
				 }
				 return thisDocument;
			 }

		    /**
		     * Creates a context without an analyzer.
		     */
		    public LAnalyzerContext() {
		    }

		    /**
		     * Creates a context bound to the given analyzer.
		     * @param analyzer Analyzer that uses this context.
		     */
		    public LAnalyzerContext(LAnalyzer analyzer) {
		        this.analyzer = analyzer;
		    }
}
