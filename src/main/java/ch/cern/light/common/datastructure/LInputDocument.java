package ch.cern.light.common.datastructure;

import java.io.File;
import java.io.Serializable;

/**
 * The LInputDocument class is part of the LPackage class.
 * It is a container for all detail information connected an input document
 * and the relative IDO. 
*/

 public class LInputDocument implements Serializable {

  /**
   * This relative path is what LPackage matches in getInputDocument(String) and
   * existsInputDocument.
   */
  private String path;   							// Relative path within the package
  private File fullPath;   							// Full path of the document file
  private LIDFormat format;  						// Document format
  /**
   * Writable both directly and through setCurrentOutput.
   */
  public LOutputDocument currentOutput; 			// Current document displayed by GUI
  private String packID;        					// Package ID
  
  /**
   * Returns the same field as getPackID.
   */
  public String getPackageID() {
  	return packID;
  }

  public void setPath(String path) {
	this.path=path;
  }
  
  public String getPath() {
	return this.path;
  }
  
  public void setFullPath(File fullPath) {
	this.fullPath=fullPath;
  }

  public File getFullPath() {
	return this.fullPath;
  }

  public void setFormat(LIDFormat format) {
	this.format=format;
  }

  public LIDFormat getFormat() {
	return this.format;
  }

  public void setCurrentOutput(LOutputDocument output) {
	this.currentOutput=output;
  }

  public LOutputDocument getCurrentOutput() {
	return this.currentOutput;
  }
  
  public String getPackID() {
	return this.packID;
  }
  
  /**
   * The package ID has no setter, so it stays null unless the two-argument constructor is used.
   */
  public LInputDocument () {
  }

  public LInputDocument (String path, String packID) {
  	this.path = path;
  	this.packID = packID;
  }
}
