/*
 * Shows the objects of a visualized document as a clickable list inside a host container, with a
 * header and footer above and below a read-only text pane. visualize lays out the components and
 * then fills them from the document. displayResults and setUpComponents read the first
 * configuration's template and write each object name on its own line. They also record a
 * HyperlinkShape over each name's character range, in the same order as idobjects. mouseClicked
 * looks up the clicked shape and asks LLinker to display that object, but only when the container
 * is an LVisualizer.
 */
package ch.cern.light.visualizers;

import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LOutputTemplate;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.common.util.HyperlinkShape;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * LIndexVisualizer is a general visualizer that can visualize
 * the index objects
 * 
 */
public class LIndexVisualizer extends MouseAdapter implements LVisualizerInterface {
    
    /** This is the default color used to show the links. */
    public static final Color PACKAGE_LINK_COLOR = Color.blue;
    
    //Registered LIGHT configuration actions
    public static final String DISPLAY = "display";
    
    //Acknowledgement
    public static final String AUTHORS      = "";
    public static final String PROJECT_NAME = ""; 	
	
    /** visualizer description */
    private LVisualizerDescriptor descriptor = new LIndexVisualizerDescriptor();
	
    /** parsed objects */
    private Vector   idobjects;
    /**
     * Parallel to idobjects: shapes[i] covers the characters of the i-th object name; it stays
     * null until a document has been listed.
     */
    private HyperlinkShape[] shapes;
    
    /** visualized document */
    private LVisualizedDocument ldoc;
    /**
     * Read again on click to get host and package, so it must keep the container passed to
     * visualize.
     */
    private Container container;
    
    /** GUI */
    private LDefaultVisualizerHeader header;
    private LDefaultVisualizerFooter footer;
    private JTextPane        		 browser;
    private JScrollPane      		 scroll;

    /** template values */
    private String projname = "";
    private String authors = "";
		
    
    public LIndexVisualizer() {
    }

    /** 
     * entry point to the visualizer
     */
    public void visualize(LVisualizedDocument ldoc, Container container) {
		this.ldoc = ldoc;
		this.container = container;
		
		// Header and footer receive null when the container is not an Applet.
		Applet applet = (this.container instanceof Applet) ? ((Applet) this.container) : null ;
	
		header = new LDefaultVisualizerHeader(applet);
		footer = new LDefaultVisualizerFooter(applet);
		browser = new JTextPane();
		browser.setToolTipText("Click on the object to explore ...");
	
		Container cc;
		// Children of a JApplet go into its content pane; any other container takes them directly.
		if (this.container instanceof JApplet) cc =  ((JApplet) this.container).getContentPane();
		else cc = this.container;
                                     	 
		cc.setLayout(new BorderLayout());
		cc.add(header, BorderLayout.NORTH);
		scroll = new JScrollPane(browser, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
		cc.add(footer, BorderLayout.SOUTH);
		cc.add(scroll, BorderLayout.CENTER);
		
		// Filling precedes the listener registration, so no click can arrive before shapes is
		// built.
		displayResults(this.ldoc, container);
		
		browser.addMouseListener(this);
    }
	
	private void displayResults(LVisualizedDocument ldoc, Container container) {
		
		// With no document only the message is shown, and shapes stays null, which mouseClicked
		// checks for.
		if(ldoc == null) displayError(browser);
		else {
		    idobjects = ldoc.getIDObjects();
			// The configuration must be loaded before getConfiguration(0) returns the template
			// read next.
			ldoc.loadConfiguration(0);
			setUpComponents(ldoc.getConfiguration(0).getTemplate());
		}
		
	}
	
    private void setUpComponents(LOutputTemplate t) {
		
		// setting template
		projname = t.get("PROJECT");
		// The template may lack either key, in which case the class constants are used.
		if (projname == null) projname = PROJECT_NAME;
			
		authors = t.get("AUTHORS");
		if (authors == null) authors = AUTHORS;
		
		// setting colors
		Color packcolor  = (new Color(239, 199, 199));
		Color highlights = PACKAGE_LINK_COLOR;
		
		// preparing Header
		String pack;
		String name;
		String type;
		String subtype;
		// Only an LVisualizer container supplies the real identity; other containers get fixed
		// placeholder labels.
		if (container instanceof LVisualizer) {
		    pack = ((LVisualizer) container).pack;
		    name = ((LVisualizer) container).name;
		    type = ((LVisualizer) container).type;
		    subtype = ((LVisualizer) container).subtype;
		} else {
		    pack = "Package_name";
		    name = "Object_name";
		    type = "Type";
		    subtype= "Subtype";
		}
		
		// preparing the components
        header.setBackground( packcolor );
        footer.setBackground( packcolor );

		// Header
		header.createDefaultContents(projname, pack, name, type, subtype);
	
		// Footer
		footer.createDefaultContents(authors);

		// Browser
       	AbstractDocument aDoc = new DefaultStyledDocument();
		SimpleAttributeSet attrSet = new SimpleAttributeSet();
       	StyleConstants.setFontFamily(attrSet, "Courier");
       	StyleConstants.setForeground(attrSet, highlights);
       	StyleConstants.setFontSize(attrSet, 12);
       	StyleConstants.setBold(attrSet, true);
		
       	// ind is the offset of the last character of the previous name, and -2 makes the first
       	// start 1, just past the leading newline. For the names "ab" and "xyz": "ab" spans 1 to 2,
       	// the two newlines fill 3 and 4, and "xyz" starts at 2+3=5 and ends at 5+3-1=7.
       	int count = 1, ind = -2;
       	try {
		    // initialization (list of objects)
		    StringBuffer buffer = new StringBuffer();	
		    // Sized from the document's object count, so a click index maps straight back to
		    // idobjects.
		    shapes = new HyperlinkShape[idobjects.size()];
    		
		    // creating list of objects; each name is followed by a blank line
		    for (int i = 0; i < idobjects.size(); i++) {
				LIDObject o = (LIDObject) idobjects.elementAt(i);
				int start = ind + 3;
				ind = start + o.getIDOName().length() - 1;
				shapes[i] = new HyperlinkShape(start, ind, browser); 
				buffer.append(o.getIDOName()+"\n\n");
		    }
       		// The single newline at offset 0 is why the offsets start at 1.
       		aDoc.insertString(0, "\n"+buffer.toString()+"\n", attrSet);
       	}
       	catch (Exception excp) {
            // After a failure the document is still installed below, possibly empty or partial.
            System.out.println("ERROR in displaying the results!!!");
            excp.printStackTrace();
       	}
    
       	browser.setDocument(aDoc);
       	browser.setEditable(false);
	}
    
    /**
     * Used only when no document exists; it shows a 16-point black message and records no shapes.
     */
    private void displayError(JTextPane returnPane) {
		    // create document for the pane
		    AbstractDocument aDoc = new DefaultStyledDocument();

		    // document style (16 point Courier)
		    SimpleAttributeSet attrSet = new SimpleAttributeSet();
		    StyleConstants.setFontFamily(attrSet, "Courier");
		    StyleConstants.setForeground(attrSet, Color.black);
		    StyleConstants.setFontSize(attrSet, 16); 
		    try {
		        aDoc.insertString(0, "The requested LIGHT object can not be found", attrSet);
		    }
		    catch (Exception excp) {
		        System.out.println("ERROR: in copying buffer into panel");
		    }
		
		    // set document in browser's pane            
		    returnPane.setDocument(aDoc);
	}
	
	public void mouseClicked(MouseEvent e) {
		
		HyperlinkShape hs = null;
		int i = 0;
		// When a shape matches, i-- cancels the following i++, so after the loop i is the index of
		// the hit shape.
		// shapes stays null when only the error text was shown.
		while (hs == null && shapes != null && i < shapes.length) {
                    if (shapes[i].contains(e.getPoint())) {
                        hs = shapes[i];
                        i--;
                    }
                    i++;
		}
		
		if (hs != null) {	
		    String host, pack;
		    if (container instanceof LVisualizer) {
                        host = ((LVisualizer) container).host;
                        pack = ((LVisualizer) container).pack;
		    }                   
		    else {
                        host = "HOSTNAME";
                        pack = "PACKAGE_NAME";
		    }                 
		    // i is the position of the matched shape, which equals the object's position because
		    // both arrays were filled in the same loop.
		    LIDObject o = ((LIDObject) idobjects.elementAt(i));
		    String name = o.getIDOName();
		    LObjectType objtype = o.getIDOType();
            String type = objtype.getType();
            String subtype = objtype.getSubType();
            // forwards browser document base; only an LVisualizer container gives the linker one
            if (container instanceof LVisualizer) {
                // No descriptor is passed, so LLinker.fire opens the page in a window named
                // type_subtype.
                LLinker ln = new LLinker(host, pack, name, type, subtype, DISPLAY, (LVisualizer)container);
                ln.fire();
            }
		} 
	}
	
    /**
     * @see LVisualizerInterface#getInfo
     */
    public LVisualizerDescriptor getInfo() {
		// Returns the single descriptor built when this visualizer was constructed.
		return descriptor;
    }

}
