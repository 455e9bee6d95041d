/*
 * Describes the C++ visualizer to the framework. The constructor fills five object types and one
 * action and hands them to the inherited setters.
 */
package ch.cern.light.ipt.cpp.visualizers;

import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.ipt.cpp.LCPPConstants;
import ch.cern.light.visualizers.LVisualizerDescriptor;

/**
LCPPVisualizerDescriptor is a class describing the visualizer.
*/

public class LCPPVisualizerDescriptor
   extends LVisualizerDescriptor
      {
      /**
       * Given to setDescription in the constructor; the newlines split it into three lines.
       */
      public static final String DESCRIPTION =
	"This visualizer has been developed"+
	"\nin the IT/IPT group by Alex Sample."+
	"\nIt visualizes C++ files.";
      public static final String DISPLAY_ACTION="display";
      public static final String INDEX_ACTION = "index";
      // private member data
      private LObjectType[] types = new LObjectType[5];
      /**
       * Has one slot, which the constructor fills with DISPLAY_ACTION before calling setActions.
       */
      private String[] actions = new String[1];

      public LCPPVisualizerDescriptor()
	 {
	 super();
	 setDescription( DESCRIPTION);
	 // The file type covers the whole source; the other four are the sub-object kinds the
	 // visualizer highlights and gives popup menus.
	 types[0] = new LObjectType(LCPPConstants.FILE_TYPE, LCPPConstants.CPP_SUBTYPE);
	 types[1] = new LObjectType(LCPPConstants.INCLUDE_TYPE, LCPPConstants.CALL_SUBTYPE);
   types[2] = new LObjectType(LCPPConstants.CLASS_TYPE, LCPPConstants.DECLARATION_SUBTYPE);
   types[3] = new LObjectType(LCPPConstants.CLASS_TYPE, LCPPConstants.COMMENT_SUBTYPE);
   types[4] = new LObjectType(LCPPConstants.CLASS_TYPE, LCPPConstants.CALL_SUBTYPE);
	 // Called only after all five slots are assigned, so the array it receives has no null entry.
	 setObjectTypes( types);
	 actions[0] = DISPLAY_ACTION;
	 setActions( actions);
	 }
   }
