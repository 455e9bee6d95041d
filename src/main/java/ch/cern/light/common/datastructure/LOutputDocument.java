/*
 * Pairs a base identification object with the type set built for it. The fields are public and
 * also reachable through the accessors.
 */
package ch.cern.light.common.datastructure;

import java.io.Serializable;

/**
 * The LOutputDocument class is part of the LInputDocument class 
 */
 
public class LOutputDocument implements Serializable {

  public LTypeSet typeSet;
  public LIDObject baseIDObject;
  
  public void setTypeSet(LTypeSet typeSet) {
	  this.typeSet=typeSet;
  }
  
  public LTypeSet getTypeSet() {
	  return typeSet;
  }

  public void setBaseIDObject(LIDObject baseIDObject) {
	  this.baseIDObject=baseIDObject;
  }
  
  public LIDObject getBaseIDObject() {
	  return baseIDObject;
  }
  
  /**
   * Starts with an empty type set but a null base object. The other constructor stores whatever is
   * passed in, including null.
   */
  public LOutputDocument() {
    typeSet = new LTypeSet ();
  }
  
  public LOutputDocument(LIDObject baseID, LTypeSet typeSet) {
    this.baseIDObject = baseID;
    this.typeSet = typeSet;
  }
}
