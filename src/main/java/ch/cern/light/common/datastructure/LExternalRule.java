/*
 * Extends a connectivity rule with a source name, which external rule lookup matches together with
 * the source type, and a reference string read from the TO element.
 */
package ch.cern.light.common.datastructure;

import java.util.Vector;

public class LExternalRule extends LConnectivityRule {

  private String nameFrom;
  private String ref;

  public void setNameFrom(String s) {
    nameFrom = s;
  }

  public String getNameFrom() {
    return nameFrom;
  }

  public void setReference(String s) {
    ref = s;
  }

  public String getReference() {
    return ref;
  }

  public LExternalRule(String nameFrom, LObjectType typeFrom, Vector typeTo) {
    super(typeFrom, typeTo);
    this.nameFrom = nameFrom;
  }

  public LExternalRule() {}
}
