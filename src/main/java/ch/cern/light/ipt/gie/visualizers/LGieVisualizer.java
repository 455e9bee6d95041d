package ch.cern.light.ipt.gie.visualizers;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LConnectivityRule;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LOutputTemplate;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.ipt.gie.LGieConstants;
import ch.cern.light.ipt.gie.LGieObject;
import ch.cern.light.visualizers.LDefaultVisualizerFooter;
import ch.cern.light.visualizers.LDefaultVisualizerHeader;
import ch.cern.light.visualizers.LVisualizer;
import ch.cern.light.visualizers.LVisualizerDescriptor;
import ch.cern.light.visualizers.LVisualizerInterface;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An example of how one can develop a visualizer for the LIGHT framework for the
 * gie files. 
 *
 */
public class LGieVisualizer implements LVisualizerInterface {   
    
    /** Authors and Project are also of a small importance in this example
        so they are set to the "default" values. One can change them as
        in the comment below for the PROJECT_NAME. */
    public static final String AUTHORS = "";
    public static final String PROJECT_NAME = ""; // one can change it as e.g. "LIGHT";
    
    String projname=PROJECT_NAME;
    String authors=AUTHORS;

    // number of menu items is deterministic in this simple example
    public static final int MENU_ITEMS=1;    

    // public constants of a visualizer   	
    public static final String INDEX = "index";
        
    private static LVisualizerDescriptor descriptor;
    
    /**
     * One descriptor is shared by all instances.
     */
    static
    {
      descriptor=new LGieVisualizerDescriptor();
    }
    
    public LVisualizerDescriptor getInfo() {
        return descriptor;
    }
    
    private LDefaultVisualizerHeader header;
    private LDefaultVisualizerFooter footer;
    private JScrollPane scroll;
    private JPanel panel;
    private Vector shapes=new Vector();
    private Vector menus=new Vector();
    private Vector objects=new Vector();
    private String[] genericmenu;
    private Vector[] menuitems = new Vector[MENU_ITEMS];
  	private LVisualizedDocument ldoc;
    
        
    /** Container: only applet or frame (or maybe something else) from Swing,
        not just Awt */
	private Container container;

	/**
	 * Visualizes the document.
	 * @param ldoc the document to be visualized
	 * @param container the visualizer container.
	 */
	public void visualize(LVisualizedDocument ldoc, Container container) {
		
		this.container=container;
		this.ldoc=ldoc;
		// Header and footer get null when the container is not an applet.
		Applet processApplet = (container instanceof Applet) ? (Applet)container : null;

		header = new LDefaultVisualizerHeader(processApplet);
		footer = new LDefaultVisualizerFooter(processApplet);

		panel = new JPanel();
		scroll = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				
		// get content pane if using JApplet
		Container targetPane = (container instanceof JApplet) ? 
			((JApplet)container).getContentPane() : container;

		// For a JApplet, layout and children go to its content pane, not the applet itself.
		targetPane.setLayout(new BorderLayout());
		targetPane.add(header, BorderLayout.NORTH);
		targetPane.add(footer, BorderLayout.SOUTH);	    
		targetPane.add(scroll, BorderLayout.CENTER);

		// Configuration 0 must be loaded before menus and template are read from it; ImageMap
		// later reads rules from the same configuration.
		ldoc.loadConfiguration(0);
		defineMenus(ldoc.getConfiguration(0));		
		setUpComponents(ldoc.getConfiguration(0).getTemplate());

		//go to the subobjects of parents (GIEfile)
		Vector v = ldoc.getIDObjects();
		int n=v.size();
        // Every object that is not the GIE file itself gets its own ImageMap in the panel.
        for (int i=0; i<n; i++) 
        {
        	if (ldoc.getIDObject(i).getIDOType().getType().equals(LGieConstants.GIE_TYPE)) System.out.println("Can't visulize GIE file itself - only it's subobjects.");
        	else createImageMap(ldoc,i,panel);
        }
	}
	
	
	private void defineMenus(LConfiguration config)
	{ 		
		genericmenu=new String[1];
		genericmenu[0]="Index";
		
		
		LConnectivityRule rule;
		String linkid;
		// Menu entries are the link IDs of the rule for gie boxes; every box gets this same menu.
		rule=config.getRule(new LObjectType(LGieConstants.BOX_TYPE,LGieConstants.GIE));
		menuitems[0] = new Vector();
		Vector linkids;
		
		if (rule!=null) 
		{
			linkids=rule.getLinkID();
			for (int i=0;i<linkids.size();i++)
			{
				linkid=(String)linkids.elementAt(i);
				menuitems[0].addElement(linkid);
			}
		}
		else
		{
			//the vector has to have something inside!!
			menuitems[0].addElement(genericmenu[0]);
		}	
			
	}
	
	
	void createImageMap(LVisualizedDocument ldoc, int i, Container panel)
	{
		
		// The data buffer has to be loaded before it is read as image data.
		ldoc.loadDataBuffer(i);
		ImageMap imap=new ImageMap(ldoc.getDataBuffer(i));
		panel.add(imap);		
				
		LGieObject dobject=(LGieObject) ldoc.getIDObjects().elementAt(i);
		String type=dobject.getIDOType().getType();
		Vector v = null;
		// For a file its boxes are its subobjects; for a box, the boxes of its parent are shown,
		// so the box appears with its siblings.
		if (type.equals(LGieConstants.FILE_TYPE)) 
			v = dobject.getSubObjects();
		else if (type.equals(LGieConstants.BOX_TYPE))
			v = ((LGieObject) dobject.getSuperObject()).getSubObjects();
		
		int n=v.size();
		// shapes, objects and menus are fields kept across calls; they are emptied so that this
		// map gets only its own boxes.
		shapes.removeAllElements();
		objects.removeAllElements();
		menus.removeAllElements();
        for (int j=0; j < n; j++) 
        {
        	addBox(imap, (LGieObject) v.elementAt(j));
        }
        
        ImageMapRectangle shps[] = new ImageMapRectangle[shapes.size()];
        shapes.copyInto(shps);
        
        LGieObject objs[] = new LGieObject[objects.size()];
		objects.copyInto(objs);
               
        imap.createPopupManager(this, setMenuArray(menus), shps, objs, genericmenu);        
	}
	
	void addBox(ImageMap imap, LGieObject dobject)
	{
		//work with popup map and set
		if (dobject.getIDOType().getType().compareTo(LGieConstants.BOX_TYPE)==0)
		{
			// Reached only for box objects; other subobjects add no shape.
			Hashtable values=dobject.getValues();
			int x;
			int y;
			int width;
			int height;
			int right;
			int bottom;
			String tmp;
			
			// If a coordinate is missing or not a number, values parsed before it stay, width and
			// height stay zero, and the box is still added; parseInt also rejects null with
			// NumberFormatException.
			y=x=width=height=0;
			try
			{				
				// Coordinates 1 and 2 are the left and top edge, 3 and 4 the right and bottom
				// edge; e.g. 10, 20, 110, 70 gives a 100 by 50 rectangle at (10,20).
				tmp=(String)values.get("Coordinate 1");
				x=Integer.parseInt(tmp);
				
				tmp=(String)values.get("Coordinate 2");
				y=Integer.parseInt(tmp);
				
				tmp=(String)values.get("Coordinate 3");
				right=Integer.parseInt(tmp);
				
				tmp=(String)values.get("Coordinate 4");
				bottom=Integer.parseInt(tmp);
				
				// size is only set once all four coordinates are known
				width=right-x;
				height=bottom-y;
				
			}
			catch (NumberFormatException nfe) {System.out.println(nfe);}
						
			// Shape, object and menu are appended together so they share the same index.
			shapes.addElement(new ImageMapRectangle(x,y,width,height));
			objects.addElement(dobject);
			menus.addElement(menuitems[0]);
						
		}
	}
	
	
	/** Sets the PROJECT and AUTHORS fields.
        Also the package-name, object-name, object-type and
        object-subtype are obtained by the visualizer
        with some help of a Container which is a LVisualizer in this example. */
	private void setUpComponents(LOutputTemplate tem)
	{
		// Template values replace the defaults only when present.
		projname = tem.get("PROJECT");
		if (projname == null) projname = PROJECT_NAME;
		authors = tem.get("AUTHORS");
		if (authors == null) authors = AUTHORS;
		
		String header_pack_name;
		String header_object_name;
		String header_object_type;
		String header_object_subtype;
		
		// Header fields come from the LVisualizer when the container is one; otherwise fixed
		// placeholder text is shown.
		if (container instanceof LVisualizer) {
			LVisualizer v = (LVisualizer)container;
			header_pack_name = v.pack;
			header_object_name = v.name;
			header_object_type = v.type;
			header_object_subtype = v.subtype;
		} else
		{ // default values - this is only for other cases
			header_pack_name = "Package_name";
			header_object_name = "Object_name";
			header_object_type = "Type";
			header_object_subtype = "Subtype";
		}

		header.setBackground(new Color(199,199,215));
		footer.setBackground(new Color(199,199,215));
		header.createDefaultContents(projname,
			header_pack_name, header_object_name, header_object_type, header_object_subtype);
		footer.createDefaultContents(authors);

	}	
	
	private String[][] setMenuArray(Vector menusvector) 
	{
		int size=menusvector.size();
		int maxsize=0;
		//get default size
		for (int j=0;j<size;j++)
		{
			// Rows are sized to the longest menu; e.g. menus of 2 and 3 entries give a 2 by 3
			// array whose first row ends in null.
			if (maxsize<((Vector)menusvector.elementAt(j)).size()) maxsize=((Vector)menusvector.elementAt(j)).size();
		}		
		
		// With no menus the result is an empty array.
		String[][] menus = new String[size][maxsize];				
		for (int j=0;j<size;j++)
			((Vector)menusvector.elementAt(j)).copyInto(menus[j]);
			
		return menus;
	}
	
	/**
	 * Callers in ImageMap rely on the container being an LVisualizer.
	 */
	public LVisualizer getContainer() 
	{
		return (LVisualizer) container;
    }

	public LVisualizedDocument getVisualizedDocument() 
	{
		return ldoc ;    
    }
	  
}
