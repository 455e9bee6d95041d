/*
 * Refers to an object held elsewhere: it copies the name, type and input document path of the
 * given object and adds the data server and package that hold it.
 */
package ch.cern.light.common.datastructure;

import java.io.Serializable;

public class LIDOReference extends LIDObject implements Serializable {

  private String dataserver;
  private String pack;

  public String getDataServer() {
    return dataserver;
  }

  public String getPackage() {
    return pack;
  }
  
  public LIDOReference(LIDObject ido, String dataserver, String pack) {
    this.setIDOName(ido.getIDOName());
    this.setIDOType(ido.getIDOType());
    this.setInputDocumentPath(ido.getInputDocumentPath());
    this.dataserver = dataserver;
    this.pack = pack;
  }
  
}
