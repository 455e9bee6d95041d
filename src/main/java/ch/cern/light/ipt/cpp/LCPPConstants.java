package ch.cern.light.ipt.cpp;

/**
 * It is an Interface that contains the constants
 * used to describe C++ LIGHT objects ...
 */
public interface LCPPConstants {
	//
	// constants used to define the LIGHT object types
	//
  public static final String FILE_TYPE    	   	   = "file";

  public static final String CPP_SUBTYPE   			   = "cpp";

  /**
   * The visualizer compares against these same type and subtype strings written as literals, so
   * any change here must be repeated there.
   */
  public static final String INCLUDE_TYPE          = "cpp_include";

  public static final String CALL_SUBTYPE    			 = "call";

  public static final String CLASS_TYPE     			 = "cpp_class";

  public static final String DECLARATION_SUBTYPE   = "declaration";

  public static final String COMMENT_SUBTYPE  		 = "comment";
}
