/*
 * Table of templates whose get casts each stored value to String.
 */
package ch.cern.light.common.datastructure;

import java.util.Hashtable;

public class LOutputTemplate extends Hashtable {

  public String get (String template) {
    return (String) super.get (template);
  }

}
