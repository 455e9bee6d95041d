/*
 * Test identifier object; the constructor sets the inherited values table and name, and builds its
 * type from the given name and kind.
 */
package ch.cern.light.analyzers;

import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;

import java.io.Serializable;
import java.util.Hashtable;

public class LIGHT_TestIDO extends LIDObject implements Serializable {

  public LIGHT_TestIDO(String IDOName, String type_name, String type_kind, Hashtable values) {
    setValues(values);
    setIDOName(IDOName);
    setIDOType(new LObjectType(type_name, type_kind));
  }
}
