package ch.cern.light.ipt.test;

/**
 * A constant interface
 *
 */
public interface LManyObjectsConstants {
  /**
  * The test file type.
  */
  public static final String FILE_TYPE = "file";
  /**
  * The test file subtype.
  */
  public static final String FILE_SUBTYPE = "any";
  /**
  * The test object type.
  */
  public static final String OBJECT_TYPE = "many";
  /**
  * The test object subtype.
  */
  public static final String OBJECT_SUBTYPE = "objects";  
}
