package ch.cern.light.common.datastructure;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The LTypeSet class is part of the LInputDocument class
 * It represents the Objects which are generated when a translator
 * processes an input document.
 */
 
public class LTypeSet extends Hashtable {

  // Just a convenience value for the LDD
  public static final String LOCAL="LOCAL";
  
  /**
   * An already present type keeps its existing list, so objects added earlier are not lost. Keys
   * match by identity because LObjectType lacks equals.
   */
  public void addNewType(LObjectType type) {
    if (! containsKey(type)) {
        Vector relatedIDObjects = new Vector ();
        put (type, relatedIDObjects);
    }
  }
  
  /**
   * Returns null for a type never passed to addNewType.
   */
  public Vector getRelatedIDObjects(LObjectType type) {
    return (Vector) get(type);
  }
  
  /**
   * Objects for unregistered types are dropped silently, so call addNewType first. Equal objects
   * are added only once.
   */
  public void addRelatedIDObject(LObjectType type, LIDObject object) {
    Vector relatedIDObjects = getRelatedIDObjects(type);
    if (relatedIDObjects!=null) {
      if (!relatedIDObjects.contains(object)) {
      	relatedIDObjects.addElement(object);
      }
    }
  }
}
