package ch.cern.light.ipt.cpp.analyzers;

import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.common.datastructure.LObjectType;

/**
 * This class encapsulates the description of a C++ format analyzer.
 * As any other format analyzer, provides a set of possible
 * object types found.
 * <p>
 * Used by {@link LCPPAnalyzer}.
 *
 */


public class LCPPAnalyzerDescriptor extends LIDFAnalyzerDescriptor
{
 /**
  * C++ format description.
  */

  public final static String DESCRIPTION = "This analyzer has been developed\n"
	+ "in the IT/IPT group by Jordan Sample.\n"
	+ "It analyzes C++ files recognizing include\n"
	+ "statements and classes declarations, calls and\n"
	+ "comments related.";


 /**
  * Array of object types associated to this analyzer.
  */

  private LObjectType types [] = new LObjectType[5];

 /**
  * Creates the descriptor with its object types.
  */

  public LCPPAnalyzerDescriptor()
  {
    // LCPPAnalyzer picks these types by index, so the order must stay: 0 for the file, 1 for
    // includes, 2 for class declarations and 4 for class usages.
    types[0] = new LObjectType("file","cpp");
    types[1] = new LObjectType("cpp_include","call");
    types[2] = new LObjectType("cpp_class","declaration");
    types[3] = new LObjectType("cpp_class","comment");
    types[4] = new LObjectType("cpp_class","call");

    setDescription(DESCRIPTION);
    setObjectTypes(types);
  }


}
