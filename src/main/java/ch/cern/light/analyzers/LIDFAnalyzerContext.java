package ch.cern.light.analyzers;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LPackage;
import ch.cern.light.common.util.LStringVector;

import java.util.Vector;

/**
 * Callback an analyzer uses to register the LIDObjects it finds and to look up existing objects
 * and documents. LIGHT_TestAnalyzer casts it to LAnalyzerContext, so a context passed there must
 * also implement that type.
 */
public interface LIDFAnalyzerContext {
  
  /*
   * Constant used to indicates, for a context, a local resource.
   */   
   public static final String LOCAL = "LOCAL";
 
   /**
    * Single-character wildcard string "*", kept here so every implementation compares against the
    * same value.
    */
   public static final String STRING_ALL = "*";
   
   /**
    * OBJECT_ALL is null, so a test against it is a null check, and a null argument carries this
    * meaning.
    */
   public static final Object OBJECT_ALL = null;
   
   /**
   * Creates a new IDObject associated with a given InputDocument.
   * The position of the LIDObject is specified on the hierarchy tree.
   * @param indoc the input document where IDObject is located
   * @param ido the IDObject to be created
   * @param position the position of the IDObject  
   * @param subTree the subtree of the map, related to the current analysis.
  */
  public void createIDObject (LInputDocument indoc, LIDObject ido, 
                             LIDObject position, LObjectType subTree);
  
  /**
   * Creates a new IDObject associated with a given InputDocument.
   * The position of the LIDObject is not specified on the hierarchy tree, 
   * so it is supposed that depends directly from the file node.
   * @param indoc the input document where IDObject is located
   * @param ido the IDObject to be created
   * @param position the position of the IDObject on the map      
  */
  public void createIDObject (LInputDocument indoc, LIDObject ido,
                             LIDObject position);
  /**
  * Finds all IDObject(s) in a given specified .LIDMap file
  * @param idMapName the name associated with the LIDMap file
  * on the LIGHT_HOME repository
  * @param lightPack a LPackage that characterises the LightWork Space 
  * in which the research will be done
  * @param analyzer the name of the analyzer
  * @param types the object type to look for
  * @return a vector of LIDObject
  */
  public Vector findIDObjects (String idMapName, LPackage lightPack,
                               String analyzer, LObjectType types)
                                throws LIGHTException;
  /**
  * Finds a local input document associated with the working package and 
  * having the same name and extension of a given input document (i.e. a prim file).
  * @param path the path (package based) where the InputDocuments should be looked for
  * @param filename the local name of the file containing the input document
  * @param extension the extension of the input document
  */
  public LInputDocument findLocalDocument (LStringVector path, String filename, String extension);
  
  /**
   * Gets the component that requested the analysis.
   */
  public LAnalyzer getCaller ();  
   
}
