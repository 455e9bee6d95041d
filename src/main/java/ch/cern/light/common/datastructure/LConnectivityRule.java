/*
 * Holds one linking rule: a source object type and, in two parallel vectors, the target types and
 * their identifiers, filled one pair per TO element while the configuration is parsed.
 */
package ch.cern.light.common.datastructure;

import java.io.Serializable;
import java.util.Vector;

public class LConnectivityRule implements Serializable {

  private LObjectType linkFrom;
  private Vector linkTo = new Vector();
  /**
   * Entry i is the identifier of the target at index i of linkTo; each parsed TO element calls
   * setLinkToID and then setLinkTo, so both vectors grow together.
   */
  private Vector linkIdentifier = new Vector();
  private String plugin;

  public void setLinkTo(Vector vec) {
    linkTo = vec;
  }

  public Vector getLinkTo() {
    return linkTo;
  }

  public void setLinkFrom(LObjectType from) {
    linkFrom = from;
  }

  public LObjectType getLinkFrom() {
    return linkFrom;
  }

  /**
   * Appends one target, unlike the Vector overload, which replaces the whole list.
   */
  public void setLinkTo(LObjectType linkTo) {
    this.linkTo.addElement(linkTo);
  }

  public void setLinkToID(String id) {
    linkIdentifier.addElement(id);
  }

  /**
   * Finds the first identifier equal to id and returns the target type at the same index; for
   * example, ids [a, b] with types [T1, T2] give T2 for b, and null when id is absent.
   */
  public LObjectType getLinkIdentifier(String id) {
    int i = 0;
    while (i < linkIdentifier.size() && !((String) linkIdentifier.elementAt(i)).equals(id)) {
      i++;
    }
    return i < linkIdentifier.size() ? (LObjectType) linkTo.elementAt(i) : null;
  }

  public void setPlugin(String p) {
    plugin = p;
  }

  public String getPlugin() {
    return plugin;
  }

  public Vector getLinkID() {
    return linkIdentifier;
  }

  public LConnectivityRule() {}

  public LConnectivityRule(LObjectType linkFrom, Vector linkTo) {
    this.linkFrom = linkFrom;
    this.linkTo = linkTo;
  }

  public LConnectivityRule(LObjectType linkFrom, String plugin, Vector linkTo,
      Vector linkIdentifier) {
    this.linkFrom = linkFrom;
    this.plugin = plugin;
    this.linkTo = linkTo;
    this.linkIdentifier = linkIdentifier;
  }

}
