/*
 * Describes the package index visualizer: its constructor passes a description, one object type
 * and one action, built from LConstants.EMPTY, to the base class setters.
 */
package ch.cern.light.visualizers;

import ch.cern.light.common.LConstants;
import ch.cern.light.common.datastructure.LObjectType;

public class LPackageIndexDescriptor extends LVisualizerDescriptor{

  public static final String DESCRIPTION = "This visualizer shows the list of available packages.";
  public static final String ACTION = LConstants.EMPTY;

  /**
   * Each array holds one entry, filled in the constructor before it is passed on.
   */
  private LObjectType[] types = new LObjectType[1];
  private String[] actions = new String[1];

  public LPackageIndexDescriptor() {
    setDescription(DESCRIPTION);
    // add the type
    types[0] = new LObjectType(LConstants.EMPTY,LConstants.EMPTY);
    setObjectTypes(types);
    // add the actions
    actions[0] = ACTION;
    setActions(actions);
  }
}
