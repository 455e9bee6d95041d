package ch.cern.light.visualizers;

import ch.cern.light.common.LConstants;
import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.common.util.HyperlinkShape;
import ch.cern.light.common.util.PopupManager;
import ch.cern.light.rmi.interfaces.LDataServerInterface;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.Naming;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * LPackageIndex is a visualizer that connects to a registration server and 
 * visualize all the indices associated with the packages defined in the 
 * server configuration.
 * 
 */
public class LPackageIndex extends JApplet implements ActionListener, LVisualizerInterface {

    /** This is the default color used to show the package links. */
    public static final Color PACKAGE_LINK_COLOR = Color.blue;
    
    public static final String INDEX = "index";
	
    /** visualizer description */
    private LVisualizerDescriptor descriptor = new LPackageIndexDescriptor();
	
    /** Initialization */
    String     serverHost;
    Hashtable  hosts;

    /** Packages (left empty when the registration server cannot be reached) */
    Vector     configs = new Vector();
    Vector     packages = new Vector();
	
    /** Display */	
    LDefaultVisualizerHeader header;
    LDefaultVisualizerFooter footer;
    JTextPane        		 browser;
    JScrollPane      		 scroll;
	
    /** Menu */
    PopupManager popupman;
    Vector       shapes;
    Vector 	 objects;
	
    /** 
     * Initialize should connect to the Server and retrieve all the requested info
     */
    public void init() {
        
        header = new LDefaultVisualizerHeader(this);
        footer = new LDefaultVisualizerFooter(this);
        browser = new JTextPane();
        browser.setToolTipText("Click on the package to explore");
                                                                                                                                                                                                                                                                                                                                     	 
        Container cc = getContentPane();
        cc.setLayout(new BorderLayout());
        cc.add(header, BorderLayout.NORTH);
        scroll = new JScrollPane(browser, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
        cc.add(footer, BorderLayout.SOUTH);
        cc.add(scroll, BorderLayout.CENTER);
                                    
        // Needs serverHost from parameter.
        serverHost = getParameter(LConstants.REGISTRATIONSERVER);
		
        // Order matters: defineMenus and displayResults both read configs and packages filled
        // here.
        loadConfigurations();	
		
		defineMenus();
		
		displayResults();
    }
	
    /** 
     * builds the header, the footer and the list of packages.
     */
    private void displayResults() {
		
		// preparing the components
        header.setBackground( new Color(255, 191, 95) );
        footer.setBackground( new Color(255, 191, 95) );

		// Header
        
		SimpleAttributeSet sas = new SimpleAttributeSet( header.getDefaultAttributeSet() );
		StyleConstants.setFontSize(sas, 16);
		StyleConstants.setBold(sas, true);
		header.appendString("LIGHT Registration Server: "+ serverHost + "\n");
		header.appendString("\nIndex of Packages", sas);
	
		// Footer
		footer.appendString("Document generated on the fly using ");
		footer.appendLinkedString("LIGHT2", "http://light.example");
		footer.appendString(" by ");
		footer.appendLinkedString("CERN", "http://www.lab.example");
		footer.appendString(", ");
		footer.appendLinkedString("IT/IPT group", "http://www.lab.example/group");

		// Browser
       	AbstractDocument aDoc = new DefaultStyledDocument();
		SimpleAttributeSet attrSet = new SimpleAttributeSet();
       	StyleConstants.setFontFamily(attrSet, "Courier");
       	StyleConstants.setForeground(attrSet, PACKAGE_LINK_COLOR);
       	StyleConstants.setFontSize(attrSet, 12);
       	StyleConstants.setBold(attrSet, true);
		
       	try {
		    // initialization (list of packages)
		    StringBuffer buffer = new StringBuffer();	
		   	// creating list of packages
		    for (int i = 0; i<packages.size(); i++) buffer.append((String)packages.elementAt(i)+"\n\n");
       		aDoc.insertString(0, "\n"+buffer.toString()+"\n", attrSet);
       	}
       	catch (Exception excp) {
            System.out.println("ERROR in displaying the results!!!");
            excp.printStackTrace();
       	}
    
       	browser.setDocument(aDoc);
       	browser.setEditable(false);
	}
	
    /**
     * Loads the configurations of all packages known to the registration server
     */
    private synchronized void loadConfigurations(){
	
		try {
	
			LRegistrationServerInterface reg = (LRegistrationServerInterface) Naming.lookup("rmi://"+serverHost+"/"+"LRegistrationServer");
			
			// getting all data servers
			hosts = reg.getPackages();
			
			configs = new Vector(); // lists of configurations from all packages
			packages = new Vector(); // list of packages
			String pck;
			// Two enumerations over one table; pck and dataHost pair up only because keys() and
			// elements() walk it in the same order.
			Enumeration packageNames = hosts.keys();
			Enumeration dataHosts = hosts.elements();

			while(packageNames.hasMoreElements()) {					
				pck = (String) packageNames.nextElement();
				String dataHost = (String) dataHosts.nextElement();
				
				// A failing package is reported and skipped; the remaining packages are still
				// loaded.
				try {
					// locating data server
					LDataServerInterface data = (LDataServerInterface) Naming.lookup("rmi://"+dataHost+"/"+"LDataServer");
						
					// select from the registered server the requested configuration
					LConfiguration config = data.loadConfiguration(pck);
					// Config and name are added together, so index k names the same package in
					// configs and packages. Packages without a configuration are left out.
					if(config != null) {
						configs.addElement(config);
						packages.addElement(pck);
					}

					System.out.println(new Date()+" - Retrieving data for package: "+pck);
                    	
				} catch(Exception ee) {
					System.out.println("ERROR: in loading configuration from package: "+pck+".\n");
					ee.printStackTrace();
				}
			}
		} catch (Exception e) {
            System.out.println("ERROR in connecting with Registration Server "+serverHost+"\n");
            e.printStackTrace();
		}
		return;
	}
	
    /**
     * private method used to add popup menus to the generated document
     */
    private void defineMenus() {
	
		// initialize
		HyperlinkShape[] shapes = new HyperlinkShape[configs.size()];
		String[][] menus = new String[configs.size()][];	
	
		// create shapes/menus associations
		int i=1, ind=-2;
		int s;
		for (int k = 0; k<configs.size(); k++) {

			s = ind + 3;
			// Name k spans s..ind. For packages "ab" and "cde": 1..2 and 5..7, matching the text
			// built in displayResults.
			ind = s + (((String) packages.elementAt(k)).length() - 1);
	    			
			Vector temp = new Vector();
			// Each index key becomes one menu entry "Index of <key>", in the table's enumeration
			// order.
			Hashtable ixtable = ((LConfiguration) configs.elementAt(k)).getIxTable();

                        // one menu entry per index key
                        Enumeration en = ixtable.keys();
                        while(en.hasMoreElements())
                            temp.addElement("Index of " + ((String) en.nextElement())); 

			String[] temps = new String[temp.size()];
			temp.copyInto(temps);
			menus[k] = temps;
                        shapes[k] = new HyperlinkShape(s, ind, browser);
		}
		// menus[k] belongs to the shape of package k; both arrays are indexed like packages.
		popupman = new PopupManager(browser, menus, shapes);
		popupman.addActionListener(this); 
	
    }
	
    /** 
     * This method is called from listeners on popup menu items and
     * fires the index link of the selected package and index type.
     */
    public void actionPerformed(ActionEvent e) { 

		// The first ':' token is read as the package index; a bad number or a missing token ends
		// in the catch below.
		String request = ((JMenuItem) e.getSource()).getActionCommand();
		StringTokenizer st = new StringTokenizer(request, ":");
		try {	
			Integer number = new Integer(st.nextToken());
                        // skips the "Index of " prefix
                        String typeid = st.nextToken().substring(9);
			System.out.println("Number "+number+" TokenID "+typeid);
		    
			String fullDocumentBase = getDocumentBase().toString();
			String documentBase = (new StringTokenizer(fullDocumentBase, "?")).nextToken();
			String pack = (String) packages.elementAt(number.intValue());
                        // An unknown key gives null here; the resulting exception is caught below.
                        LObjectType objtype = ((LConfiguration) configs.elementAt(number.intValue())).getIxTable().get(typeid);
			String type = objtype.getType();
			String subtype = objtype.getSubType();
			String action = INDEX;
			// Uses the document base without its query, as LLinker does. The window name
			// type_subtype_action gives each index type its own window.
			LLinker.fireLink(this, documentBase+"LIGHTRegistrationServer?"+
	    		LConstants.PACKAGE+"="+pack+"&"+
	    		LConstants.NAME+"="+"*"+"&"+
	    		LConstants.TYPE+"="+type+"&"+
	    		LConstants.SUBTYPE+"="+subtype+"&"+
	    		LConstants.ACTION+"="+action, 
	    			type+"_"+subtype+"_"+action);
	    
		} 
		catch(Exception exp) {
	    	System.out.println("ERROR in getting menu number!");
	    	exp.printStackTrace();
		}
		return;	
    }
	
	
	/**
     * @see LVisualizerInterface#visualize
     */
    public void visualize(LVisualizedDocument doc, Container cnt) {
		// This applet builds its view in init, so there is nothing to do here.
		return;
    }
	
    /**
     * @see LVisualizerInterface#getInfo
     */
    public LVisualizerDescriptor getInfo() {
		return descriptor;
    }
}
