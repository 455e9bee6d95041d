package ch.cern.light.common.datastructure;

import ch.cern.light.rmi.interfaces.LDataServerInterface;

import java.io.File;
import java.io.Serializable;
import java.rmi.Naming;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * IDentification OBject
 */

public abstract class LIDObject implements Serializable, Cloneable {

  // Remote ID Objects are used to optimise retrieval of sub objects.

  private Hashtable IDOValues;     		// This is the list of all attributes for
                                   		// this object
  private Vector subObjects;       		// This is the list of sub objects
  private LIDObject superObject;   		// This is the super object which has this 
  								   		// object as sub object
  private String IDOName; 	       		// This is the object name, ie. particle, 
                                   		// hit, bin etc.
  private LObjectType IDOType;     		// The document type (Event, Histogram, etc.)
  private String documentPath; 	   		// The path of the document in the package
  private String inputDocument; 		 	// In the case the object is a root... 

  /**
   * Standard public getter/setter methods
   */  
  public void setValues(Hashtable values) {
  	this.IDOValues=values;
  }

  /**
   * The table is created lazily, so this never returns null, and entries added to the returned
   * table are kept.
   */
  public Hashtable getValues() {
  	if (IDOValues==null) {
  		IDOValues = new Hashtable();
  	}
  	return this.IDOValues;
  }

  public void addIDObject(LIDObject object) {
  	// The list is created on first add, so getSubObjects returns null for an object that never had
  	// sub objects.
  	if (this.subObjects==null) {
  		this.subObjects = new Vector();
  	}
  	this.subObjects.addElement(object);
  }

  public void setSuperObject(LIDObject superObject) {
  	this.superObject = superObject;
  }

  /**
   * Get the superObject.
   * If this is a Remote IDObject, then first contact the dataServer
   * to retrieve the effective object and set the reference in this one.
   * Warning: no check on possible loops is performed.
   */  
  public LIDObject getSuperObject() {
  	// Falls back to the stored reference when the data server cannot be reached, so the caller may
  	// get an LIDOReference and not the resolved object.
  	LIDObject o = superObject;
    if (superObject!=null) {
    	if (superObject instanceof LIDOReference) {
			LIDOReference reference = (LIDOReference) superObject;
			try {
				// Data servers are looked up by RMI under the fixed name "LDataServer" on the host
				// held in the reference.
				LDataServerInterface server = (LDataServerInterface)Naming.lookup("rmi://"+reference.getDataServer()+"/"+"LDataServer");
				o = server.getRemoteSuperObject(reference.getPackage(),this);
				// Caching the resolved object means later calls skip the remote lookup.
				superObject = o;
			} catch (Exception e) {
				System.out.println("Warning: cannot access data server "+reference.getDataServer()+" to retrieve sub objects");
			}
    	}
    }
  	return o;
  }

  public void setIDOName(String IDOName) {
  	this.IDOName=IDOName;  
  }

  public String getIDOName() {
  	return this.IDOName;
  }

  public void setIDOType(LObjectType IDOType) {
  	this.IDOType=IDOType;
  }

  public LObjectType getIDOType() {
  	return this.IDOType;
  }

  /**
   * Get the subObjects.
   * If this is a Remote IDObject, then first contact the dataServer
   * to retrieve the effective objects and set them in this one.
   * Warning: no check on possible loops is performed.
   */  
  public Vector getSubObjects() {
  	Vector v = subObjects;
	if (subObjects!=null) {
		if (subObjects.size() > 0) {
			// Only the first element is checked. If it is a reference, the whole list is treated
			// as remote and replaced by the server's answer.
			Object o = subObjects.elementAt(0);
    		if (o instanceof LIDOReference) {
				LIDOReference reference = (LIDOReference) o;
				try {
					LDataServerInterface server = (LDataServerInterface)Naming.lookup("rmi://"+reference.getDataServer()+"/"+"LDataServer");
					v = server.getRemoteSubObject(reference.getPackage(),this);
					// For the time being, ignore the possibility of a concurrent
					// access from different users, the two objects could get out of sync
					subObjects = v;
				} catch (Exception e) {
					System.out.println("Warning: cannot access data server "+reference.getDataServer()+" to retrieve sub objects.\n");
				}
    		}
    	}
    }
  	// On lookup failure the unresolved list of references is returned unchanged.
  	return v;
  }

  // LOCAL ONLY
  public void setSubObjects(Vector subObjects) {
  	this.subObjects=subObjects;
  }

  // To be used in the construction of the IDOs
  public void setDocumentPath(String docName, String path) {
    // Keeps every token of path except the last and appends docName. For example, "a/b/c.xml" with
    // "d" gives "a/b/d". Leading separators are dropped, and a path with no tokens throws
    // NoSuchElementException.
    StringTokenizer tokenizer = new StringTokenizer(path,File.separator);
    String name = tokenizer.nextToken();
    documentPath="";
    while (tokenizer.hasMoreTokens()) {
      documentPath = getDocumentPath()+name+File.separator;
      name = tokenizer.nextToken();
    }
    documentPath = getDocumentPath()+docName;
  }

  public void setDocumentPath(String IDOPath) {
  	this.documentPath=IDOPath;
  }

  public String getDocumentPath() {
  	return this.documentPath;
  }

  public void setInputDocumentPath(String inputDocument) {
  	this.inputDocument=inputDocument;
  }

  public String getInputDocumentPath() {
  	return this.inputDocument;
  }

  public String toString() {
  	String result = "";
  	result = addString(result,getIDOName());
  	// IDOType must be non-null here. Null name, type or subtype parts are simply skipped, so "hit"
  	// with type "Event" and no subtype gives "hit(Event:)".
  	result = addString(result+"(",getIDOType().getType());
  	result = addString(result+":",getIDOType().getSubType());
  	return result+")";
  }
  
  String addString(String in, String suffix) {
  	String result = in;
  	if (suffix!=null) result = result+suffix;
  	return result;
  }
  
  /**
   * Object.clone copies fields shallowly, so the clone shares the same values table and sub object
   * list.
   */
  public synchronized Object clone() throws CloneNotSupportedException {
     	return super.clone();
  }
}
