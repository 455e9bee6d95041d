/*
 * Holds a package's ID, local repository, input documents, imported packages, hosting server and
 * configuration. Both constructors create an empty document vector and imported-package table and
 * set hosted to null. Because the document vector has no setter, it is never null. Lookups scan
 * the documents in insertion order and return the first match, either by full file path or by
 * relative path. Configuration starts null until setConfiguration is called.
 */
package ch.cern.light.common.datastructure;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 * The LPackage class 
 */
 
public class LPackage implements Serializable {

  private String packageID;
  private File baseRepository;             // Path on the user disk
  private Vector inputDocuments;           // The documents in the package
  private LImportedPackages importPackages; // The imported packages, with
                                           // relative repository 
  private String hosted;              // The RDataServer to whom this package
                                           // is leased	
  private LConfiguration configuration;    // The configuration of the package
  
  public void setPackageID(String packageID) {
    this.packageID=packageID;
  }
  
  public String getPackageID() {
    return packageID;
  }

  public void setBaseRepository(File baseRepository) {
    this.baseRepository=baseRepository;
  }
  
  public File getBaseRepository() {
	return baseRepository;
  }
  
  public Vector getInputDocuments() {
  	return this.inputDocuments;
  }
  
  /**
   * No duplicate check is made, so the same document can be added twice. removeInputDocument
   * removes only the first equal element.
   */
  public void addInputDocument(LInputDocument idoc) {
    inputDocuments.addElement(idoc);
  }
  
  public void removeInputDocument(LInputDocument idoc) {
    inputDocuments.removeElement(idoc);
  }

  /**
   * Documents whose full path is unset never match. A null file argument throws
   * NullPointerException.
   */
  public LInputDocument getInputDocument(File file) {
    for (int i=0;i<inputDocuments.size();i++) {
  	  LInputDocument idoc=(LInputDocument) inputDocuments.elementAt(i);
  	  if (file.equals(idoc.getFullPath())) {
    	return idoc;
      }
    }
    return null;
  }

  /**
   * Matches on the relative path and returns null when nothing matches. A null path throws
   * NullPointerException.
   */
  public LInputDocument getInputDocument(String path) {
    for (int i=0;i<inputDocuments.size();i++) {
  	  LInputDocument idoc=(LInputDocument) inputDocuments.elementAt(i);
  	  if (path.equals(idoc.getPath())) {
    	return idoc;
      }
    }
    return null;
  }

  public boolean existsInputDocument(String path) {
    for (int i=0;i<inputDocuments.size();i++) {
  	  LInputDocument idoc=(LInputDocument) inputDocuments.elementAt(i);
  	  if (path.equals(idoc.getPath())) {
    	return true;
      }
    }
    return false;
  }
  
  /**
   * Paths come back in insertion order, and an empty package yields a zero-length array.
   */
  public String[] listInputDocuments() {
    String[] docs = new String[inputDocuments.size()];
    for (int i=0;i<inputDocuments.size();i++) {
  	  LInputDocument idoc=(LInputDocument) inputDocuments.elementAt(i);
  	  docs[i]=idoc.getPath();
    }
    return docs;
  }
  
  public void setHosted(String server) {
  	this.hosted=server;
  }
  
  public String getHosted() {
  	return this.hosted;
  }
  
  public void setImportPackages(LImportedPackages packages) {
  	this.importPackages=packages;
  }
  
  public LImportedPackages getImportPackages() {
  	return importPackages;
  }

  public void setConfiguration(LConfiguration configuration) {
  	this.configuration=configuration;
  }
  
  public LConfiguration getConfiguration() {
  	return configuration;
  }
  
  /**
   * Leaves packageID and baseRepository null until their setters are called.
   */
  public LPackage () {
    inputDocuments = new Vector ();
    importPackages = new LImportedPackages ();
    hosted = null;
  }
  
  public LPackage (File baseRepository, String ID) {
	packageID = ID;
    this.baseRepository = baseRepository;
    inputDocuments = new Vector ();
    importPackages = new LImportedPackages();
    hosted = null;
  }
}
