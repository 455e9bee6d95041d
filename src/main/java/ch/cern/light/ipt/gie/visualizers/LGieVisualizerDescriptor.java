/*
 * Describes the Gie visualizer to the framework. It supplies a description text, the two object
 * types it handles (file and box, both of subtype gie) and its single action, display. The
 * constructor fills these arrays and hands them to the superclass setters.
 */
package ch.cern.light.ipt.gie.visualizers;

import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.ipt.gie.LGieConstants;
import ch.cern.light.visualizers.LVisualizerDescriptor;

/**
 * The information about LIGHT gie visualizer.
 */
public class LGieVisualizerDescriptor extends LVisualizerDescriptor
{
    /** Description of this visualizer */
    public static final String DESCRIPTION =
"This visualizer has been developed\n" +
"in the IT/IPT group by Jan Novak.\n" +
"It visualizes Gie (Graphic Import/Export) files.";
    public static final String DISPLAY_ACTION="display";
    public static final String INDEX_ACTION="index";
	private LObjectType[] types;
    private String[] actions;
        
	public LGieVisualizerDescriptor()
	{
        // Each array's length must match the number of entries filled below, or the unfilled slots
        // stay null.
        types=new LObjectType[2];
		actions=new String[1];
        super.setDescription(DESCRIPTION);
        types[0]=new LObjectType(LGieConstants.FILE_TYPE,LGieConstants.GIE);
        types[1]=new LObjectType(LGieConstants.BOX_TYPE,LGieConstants.GIE);
        super.setObjectTypes(types);
        actions[0]=DISPLAY_ACTION;
        super.setActions(actions);
	}
}
