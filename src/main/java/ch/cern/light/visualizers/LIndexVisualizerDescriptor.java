package ch.cern.light.visualizers;

/**
 * LIndexVisualizerDescriptor describes the visualizer used to
 * visualize index objects.
 * 
 */
public class LIndexVisualizerDescriptor extends LVisualizerDescriptor {
	
    /**
     * Text registered as the description of this visualizer.
     */
    public final static String DESCRIPTION  = 
        "This visualizer has been developed\n" +
        "in the IT/IPT group by Alex Morgan.\n" +
        "It can visualize index (list) of any object types.";
	
    /** actions */
    public final static String DISPLAY_ACTION = "display";
    public final static String INDEX_ACTION = "index";

    /**
     * Sized for one entry: only INDEX_ACTION is registered, not DISPLAY_ACTION.
     */
    private String[] actions = new String[1];
       
    /**
     * Sets the description, registers no object types and registers the index action only.
     */
    public LIndexVisualizerDescriptor() {
    	super();
        // DESCRIPTION
        setDescription(DESCRIPTION);
        
        // information used to choose the correct visualization for object
        setObjectTypes(null);
        
        // actions supported
    	actions[0] = INDEX_ACTION;
        setActions(actions);
    }
}
