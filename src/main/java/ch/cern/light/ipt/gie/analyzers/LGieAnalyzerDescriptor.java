/*
 * Describes the GIE analyzer to the analyzer framework: the constructor builds a two-entry
 * object-type table, "file" then "box", each paired with "gie", and registers it with the
 * description text.
 */
package ch.cern.light.ipt.gie.analyzers;

import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.common.datastructure.LObjectType;

public class LGieAnalyzerDescriptor extends LIDFAnalyzerDescriptor
{
  private LObjectType types[] = new LObjectType[2];
  public static final String DESCRIPTION = 
    "This analyzer has been developed\n"+
    "in the IT/IPT group by Jan Novak.\n"+
    "It analyzes GIE(graphic import/export) files recognizing boxes\n"+
    "references in terms of coordinates.\n";

  public LGieAnalyzerDescriptor ()
  {
    super();
    this.types[0] = new LObjectType("file", "gie");
    this.types[1] = new LObjectType("box", "gie");
    this.setDescription(DESCRIPTION);
    this.setObjectTypes(types);
  }
}
