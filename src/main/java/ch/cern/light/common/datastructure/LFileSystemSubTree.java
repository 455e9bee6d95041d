/*
 * Models a tree of packages, where each node holds a host, a repository name used as its dotted
 * path, a package object and a list of child nodes. Lookup walks down the tree by dotted prefixes,
 * and a node's label is the last segment of its package ID.
 */
package ch.cern.light.common.datastructure;

import java.io.File;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LFileSystemSubTree implements Serializable {

  public static final String LOCAL = "0";

  private String host;
  private String repository;
  /**
   * Transient, so children are not serialized; after deserialization this is null until
   * refreshSons or setSons assigns a vector.
   */
  private transient Vector sons;
  private LPackage pack;

  public void setHost(String host) {
    this.host = host;
  }

  public String getHost() {
    return host;
  }

  public void setRepository(String repository) {
    this.repository = repository;
  }
  
  public String getRepository() {
    return repository;
  }
  
  public void refreshSons() {
    sons = new Vector();
  }
  
  /**
   * Builds growing prefixes of packageID and at each level moves to the child whose repository
   * equals the prefix, so "a.b" first matches child "a" and then its child "a.b". A level with no
   * match leaves the walk at the current node, so the deepest matched node is returned, or this
   * node.
   */
  public LFileSystemSubTree getNode(String packageID) {
    StringTokenizer tokenizer = new StringTokenizer(packageID, ".");
    String part = "";
    LFileSystemSubTree node = this;
    while (tokenizer.hasMoreTokens()) {
      part = part.concat(tokenizer.nextToken());
      Vector nodeSons = node.getSons();
      for (int i = 0; i < nodeSons.size(); i++) {
        if (part.equals(((LFileSystemSubTree) nodeSons.elementAt(i)).getRepository())) {
          node = (LFileSystemSubTree) nodeSons.elementAt(i);
          break;
        }
      }
      part = part.concat(".");
    }
    return node;
  }

  public Vector getSons() {
    return sons;
  }

  public void setSons(Vector sons) {
    this.sons = sons;
  }

  public void addSon(LFileSystemSubTree son) {
    sons.addElement(son);
  }

  public void removeSon(LFileSystemSubTree son) {
    sons.removeElement(son);
  }
  
  public LPackage getPackage() {
    return this.pack;
  }
  
  public LPackage getPack() {
    return getPackage();
  }
  
  public String toString() {
    String pname = getPackage().getPackageID();
    int idx;
    if ((idx = pname.lastIndexOf(".")) > 0) {
      return pname.substring(idx + 1, pname.length());
    }
    return pname;
  }

  public LFileSystemSubTree() {
    sons = new Vector();
    pack = new LPackage();
  }

  public LFileSystemSubTree(String host, String repository, File home) {
    this.host = host;
    this.repository = repository;
    sons = new Vector();
    pack = new LPackage(home, this.repository);
  }

}
