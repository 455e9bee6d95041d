package ch.cern.light.common.datastructure;

import java.io.Serializable;

/**
 * The LObjectType class
 */

public class LObjectType implements Serializable {

  private String type;    // e.g. Event/Histogram
  private String subtype; // e.g. Histogram1D or Histogram2D

  public String getType() {
    return type;
  }
  
  public String getSubType() {
    return subtype;
  }
  
  /**
   * equals and hashCode are not overridden. As keys in LTypeSet, two instances with equal strings
   * are therefore distinct.
   */
  public LObjectType(String type, String subtype) {
    this.type = type;
    this.subtype = subtype;
  }
    
}
