/*
 * Describes a data format by its ID, the server name given at construction and its list of file
 * extensions.
 */
package ch.cern.light.common.datastructure;

import ch.cern.light.common.util.LStringVector;

import java.io.Serializable;

public class LIDFormat implements Serializable {

  private LStringVector extensions;
  private String formatID;
  private String server;

  public void setExtensions(LStringVector vec) {
    extensions = vec;
  }

  public LStringVector getExtensions() {
    return extensions;
  }

  public void setFormatID(String id) {
    formatID = id;
  }

  public String getFormatID() {
    return formatID;
  }

  public String getServer() {
    return server;
  }
  
  /**
   * Adds ext only when it is not already listed. The list must already be set, because the
   * no-argument constructor leaves it null.
   */
  public void addExtension(String ext) {
    if (!getExtensions().contains(ext)) {
      getExtensions().addElement(ext);
    }
  }

  public LIDFormat() {}

  public LIDFormat(String id, String serv, LStringVector exts) {
    extensions = exts;
    formatID = id;
    server = serv;
  }
}
