package ch.cern.light.common.datastructure;

import ch.cern.light.rmi.interfaces.LDataServerInterface;

import java.io.Serializable;
import java.rmi.Naming;
import java.util.Vector;

/**
 * The VisualizedDocument class is part of the core services
 */
 
public class LVisualizedDocument implements Serializable {

  /**
   * These vectors are parallel: element i of each belongs to the same document, and the index
   * methods read them at the same i.
   */
  private Vector IDObjects=new Vector();    // A Vector of IDO (structure)
  private Vector host=new Vector();    		// A Vector of data servers 
  private Vector packages=new Vector();    	// A Vector of packages
  private Vector configuration=new Vector();// A Vector of configurations
  private Vector databuffer=new Vector();   // A Vector of databuffers
		
  public void setIDObjects(Vector objects) {
  	this.IDObjects=objects;
  }
  
  public Vector getIDObjects() {
  	return IDObjects;
  }

  public void setConfiguration(Vector configuration) {
  	this.configuration=configuration;
  }
  
  public Vector getConfiguration() {
  	return configuration;
  }

  public void setPackage(Vector packages) {
  	this.packages=packages;
  }
  
  public Vector getPackage() {
  	return packages;
  }

  public void setDatabuffer(Vector databuffers) {
  	this.databuffer=databuffers;
  }
  
  public Vector getDatabuffer() {
  	return databuffer;
  }

  public void setHost(Vector host) {
  	this.host=host;
  }
  
  public Vector getHost() {
  	return host;
  }
  
  
  public LIDObject getIDObject(int i) {
    return (LIDObject)IDObjects.elementAt(i);
  }

  public String getDataServer(int i) {
    return (String)host.elementAt(i);
  }

  public String getPackage(int i) {
    return (String)packages.elementAt(i);
  }
  
  public byte[] getDataBuffer(int i) {
    // Throws if element i is not a byte array.
    return (byte[])databuffer.elementAt(i);
  }

  /**
   * loadDataBuffer(int i). Load the databuffer i.e. the full Document
   * and set the i-th element of the dataBufferVector
   * with it.
   */
  public void loadDataBuffer(int i) {
    loadDataBuffer(i,0,0);
  }

  /**
   * loadDataBuffer(int, int, int).
   */
  public void loadDataBuffer(int i, int first, int last) {
	    // These reads run before the try, so a bad index throws to the caller instead of being
	    // caught.
	    String dataServer = getDataServer(i);
	    String packageID = getPackage (i);
	    String pathDocument = getIDObject(i).getDocumentPath();
	    try {
	      LDataServerInterface server = (LDataServerInterface)
	        Naming.lookup ("rmi://" + dataServer + "/" + "LDataServer");
          byte[] data = server.loadBuffer (packageID,pathDocument,first,last);
		  // Replaces the buffer at i, growing the vector with empty entries up to i if needed.
		  if (databuffer.size() <= i) databuffer.setSize(i + 1);
		  databuffer.setElementAt(data,i);
	    } catch (Exception e) {
		  System.out.println("Error in loading databuffer!!!");
	 	  e.getMessage();
		  e.printStackTrace();
	    }
  }
  
  /**
   * loadConfiguration(int i). Load the configuration document
   */
  public void loadConfiguration(int i) {
	    String dataServer = getDataServer(i);
	    String packageID = getPackage (i);
	    try {
	      LDataServerInterface server = (LDataServerInterface)
	        Naming.lookup ("rmi://" + dataServer + "/" + "LDataServer");
          LConfiguration configuration = server.loadConfiguration (packageID);
          // Replaces the entry at i, growing the vector with empty entries up to i if needed.
          if (this.configuration.size() <= i) this.configuration.setSize(i + 1);
          this.configuration.setElementAt(configuration, i);
	    } catch (Exception e) {
		  System.out.println("ERROR: in loading configuration file!!!");
		  e.printStackTrace();
	    }
  }
  
  /**
   * getConfiguration(int i). Return the configuration of the package.
   */
  public LConfiguration getConfiguration(int i) {
  	// An index past the end gives null instead of throwing. A negative index still throws.
  	if (i >= configuration.size()) return null;
    return (LConfiguration) configuration.elementAt(i);
  }
  
}
