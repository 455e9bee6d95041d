/*
 * Describes the visualizer to the framework: its description text, the object types it handles and
 * the actions it offers. The constructor fills fixed arrays with two types, file/any and
 * many/objects from LManyObjectsConstants, and the single action "display", then hands each array
 * to its setter.
 */
package ch.cern.light.ipt.test.visualizers;

import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.ipt.test.LManyObjectsConstants;
import ch.cern.light.visualizers.LVisualizerDescriptor;

/*****************************************************************************
 * This class contains the information of the file visualizer
 *
 */
public class LManyObjectsVisualizerDescriptor extends LVisualizerDescriptor {
  public static final String DESCRIPTION =
      "This visualizer has been developed\n" +
      "by Alex Sample.\n" +
      "It visualizes the result of many objects analysis for testing purposes.";
  public static final String DISPLAY_ACTION = "display";

  /**
   * Length 2 matches the two types set in the constructor; a third type would need a larger array.
   */
  private LObjectType[] types = new LObjectType[2];
  private String[] actions = new String[1];

  public LManyObjectsVisualizerDescriptor() {
    LObjectType oType;

    setDescription(DESCRIPTION);

    oType = new LObjectType(LManyObjectsConstants.FILE_TYPE,
                            LManyObjectsConstants.FILE_SUBTYPE);
    types[0] = oType;
    oType = new LObjectType(LManyObjectsConstants.OBJECT_TYPE,
                            LManyObjectsConstants.OBJECT_SUBTYPE);
    types[1] = oType;
    setObjectTypes(types);
    actions[0] = DISPLAY_ACTION;
    setActions(actions);
  }
}
