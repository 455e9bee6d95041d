/*
 * Holds the description of an analyzer: a text, the identifier formats it handles and the object
 * types it produces, set through the three-argument constructor or the setters. The arrays are
 * stored and returned as the same references, so callers share them.
 */
package ch.cern.light.analyzers;

import ch.cern.light.common.datastructure.LIDFormat;
import ch.cern.light.common.datastructure.LObjectType;

public class LIDFAnalyzerDescriptor {

  private String description ;
  private LIDFormat[] idformats ;
  private LObjectType[] objectTypes ;
  
  public void setDescription (String desc) {
    description = desc ;
  }
  
  public String getDescription () {
    return description ;
  }
  
  public void setIdformats (LIDFormat[] indf) {
    idformats = indf ;
  }
  
  public LIDFormat[] getIdformats () {
    return idformats ;
  }
  
  public void setObjectTypes (LObjectType[] obtp) {
    objectTypes = obtp ;
  }
  
  public LObjectType[] getObjectTypes () {
    return objectTypes ;
  }
  
  public LIDFAnalyzerDescriptor () {} ;
    
  public LIDFAnalyzerDescriptor (String desc, LIDFormat[] indf, LObjectType[] obtp) {
    description = desc ;
    idformats = indf ;
    objectTypes = obtp ;
  }    
  
}
