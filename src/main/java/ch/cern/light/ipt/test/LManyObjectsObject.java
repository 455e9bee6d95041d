package ch.cern.light.ipt.test;

import ch.cern.light.common.datastructure.LIDObject;

/*****************************************************************************
 * This class define the consistent object for the many objects processor test
 * To aid in the processing, the processor writes information about the recognized
 * objects in that object.
 * In this case the object is the total number of objects recognized.
 *
 */
public class LManyObjectsObject extends LIDObject {
  /**
  * Integer to save the recognized file identifier
  */
  public static final String IDENTIFIER = "identifier";  
  /*****************************************************************************
  * This method sets the recognized file identifier in the object
  */
  public void setIdentifier(int identifier) {
    // The value is boxed and kept in the shared values map under IDENTIFIER, so getIdentifier
    // reads the same key back.
    getValues().put(IDENTIFIER, new Integer(identifier));
  }  
  /*****************************************************************************
  * This method gets the recognized file identifier in the object
  */
  public int getIdentifier() {
    // setIdentifier must have run first: a missing key unboxes null and throws
    // NullPointerException, and any non-Integer value under this key throws ClassCastException.
    Integer identifier = (Integer) getValues().get(IDENTIFIER);
    return identifier.intValue();
  }  
}
