package ch.cern.light.common.datastructure;

import java.util.Hashtable;

/**
 * The IndexTable class is part of the package and maps object names
 * to their types.
 */

public class LIndexTable extends Hashtable {

  /**
   * Overloads Hashtable.get for String arguments only. Any value not of type LObjectType makes the
   * cast throw.
   */
  public LObjectType get(String objectName) {
    return (LObjectType) super.get(objectName);
  }
  
}
