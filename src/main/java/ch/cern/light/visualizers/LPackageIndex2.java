package ch.cern.light.visualizers;

import ch.cern.light.common.LConstants;
import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LIndexTable;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.rmi.interfaces.LDataServerInterface;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.Naming;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeNode;

/**
 * This class builds an hierarchical view of the packages.
 */
public class LPackageIndex2 extends JApplet
                               implements LVisualizerInterface {

    public static final Color PACKAGE_LINK_COLOR = Color.blue;
    public static final String INDEX  = "index";

  private LVisualizerDescriptor descriptor = new LPackageIndexDescriptor();


  String serverHost;
  Hashtable hosts;
  Vector packages;
  DefaultTreeModel pkgTreeModel;
  LDefaultVisualizerHeader header;
  LDefaultVisualizerFooter footer;
  JTree browser;
  JScrollPane scroll;

  /**
   * Complete the initialization of the applet, load the configuration data
   * and show it in the screen.
   */
  public void init() {

    header = new LDefaultVisualizerHeader(this);
    footer = new LDefaultVisualizerFooter(this);
    browser = new JTree();
    browser.setToolTipText("Click on the package to explore");
    Container cont = this.getContentPane();
    cont.setLayout(new BorderLayout());
    cont.add(header, BorderLayout.NORTH);
    scroll = new JScrollPane(browser, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    cont.add(footer, BorderLayout.SOUTH);
    cont.add(scroll, BorderLayout.CENTER);
    // Read before buildPackageTree, which builds both RMI URLs from this host.
    serverHost = getParameter(LConstants.REGISTRATIONSERVER);
    // Must run before displayResults, which installs pkgTreeModel into the tree. If the
    // registration lookup fails, pkgTreeModel stays null.
    buildPackageTree();
    listenToEvents();
    displayResults();

  }

  /*-------------------------------------------------------------------------*/
  /**
   * This method displays the loaded results in the screen.
   */
  private void displayResults() {
    // set the background
    header.setBackground(new Color(255,191,95));
    footer.setBackground(new Color(255,191,95));
    // set the appropriate style
    SimpleAttributeSet style = new SimpleAttributeSet(header.getDefaultAttributeSet());
    StyleConstants.setFontSize(style, 16);
    StyleConstants.setBold(style, true);

    header.appendString("LIGHT Registration Server: " + serverHost + "\n");
    header.appendString("\nIndex of Packages", style);

    footer.appendString("Document generated on the fly using ");
    footer.appendLinkedString("LIGHT2", "http://light.example");
    footer.appendString(" by ");
    footer.appendLinkedString("Example Lab", "http://www.lab.example");
    footer.appendString(", ");
    footer.appendLinkedString("Tools group","http://www.lab.example/tools");

    browser.setModel(pkgTreeModel);
    browser.setFont(new Font("SansSerif", Font.BOLD, 12));
  }


  /*-------------------------------------------------------------------------*/
  /**
   * This method loads the configuration and build the package tree
   * appropriately.
   */
  private synchronized void buildPackageTree(){

    // retrieve the packages from the Registration Server
    try{
      LRegistrationServerInterface server = (LRegistrationServerInterface)Naming.lookup("rmi://"+serverHost+"/LRegistrationServer");
      // Maps each package name to the host of its data server; the casts below rely on both being
      // Strings.
      hosts = server.getPackages();
    }
    catch (Exception e){
      System.out.println("ERROR in connecting with Registration Server.\n");
      e.printStackTrace();
      // Returns before the tree model is created, so no tree is built at all.
      return;
    }

    // build up the package tree
    LightWeightPackage root = new LightWeightPackage(".");
    LightWeightPackage aux = null;
    pkgTreeModel = new DefaultTreeModel(root);
    Enumeration hostskeys = hosts.keys();
    // Keys and elements are walked in step, which relies on an unchanged Hashtable enumerating
    // both in the same order.
    Enumeration hostselements = hosts.elements();
    while (hostskeys.hasMoreElements()){
      LightWeightPackage actualNode = root;
      String newPkg = (String)hostskeys.nextElement();
      String newHost = (String)hostselements.nextElement();
      // Each node's ID is the full dotted prefix, so "a.b.c" yields nodes "a", "a.b" and "a.b.c",
      // and packages sharing a prefix share those nodes.
      StringTokenizer st = new StringTokenizer(newPkg, ".");
      String buff = new String();
      int index = -1;
      while (st.hasMoreTokens()){
	buff = buff.concat(st.nextToken());
	aux = new LightWeightPackage(buff);
	// Vector.indexOf uses LightWeightPackage.equals, which compares IDs only, so an existing node
	// with the same prefix is found and reused.
	index = actualNode.getIndex(aux);
	if (index ==  -1){
	  actualNode.add(aux);
	}
	else{
	  aux = (LightWeightPackage)actualNode.getChildAt(index);
	}
	actualNode = aux;
	if (st.hasMoreTokens()){
	  buff = buff.concat(".");
	}
      }
      // Only the last node of the name is a registered package; intermediate prefix nodes keep
      // physical false.
      aux.physical = true;
      try{
	// Each package is loaded from its own host. A failure is logged and the loop moves on, leaving
	// ixTable null for that node.
	LDataServerInterface server = (LDataServerInterface)java.rmi.Naming.lookup("rmi://"+newHost+"/LDataServer");
	LConfiguration conf = server.loadConfiguration(newPkg);
	// take the index table only if a configuration was returned;
	// otherwise the table stays null
	if (conf != null){
	  aux.ixTable = conf.getIxTable();
	}
	// Printed only after a successful load.
	System.out.println(new Date()+" - Retrieving data for package: "+newPkg);
      }
      catch (Exception e){
	System.out.println("ERROR: in loading configuration from package: "+newPkg+".\n");
	e.printStackTrace();
      }
    }

  }




  /*-------------------------------------------------------------------------*/
  /**
   * This method attachs the appropriate action listeners.
   */
  private void listenToEvents(){

    this.browser.addMouseListener(new MouseAdapter(){
	public  void mouseClicked(MouseEvent m) {
	  TreePath path = browser.getPathForLocation(m.getX(), m.getY());
	  if (path != null){
	    // Every node in the model, root included, is a LightWeightPackage, so the cast holds.
	    final LightWeightPackage lastPathComponent =  (LightWeightPackage)path.getLastPathComponent();
	    // only packages with an index table get a popup menu
	    if (lastPathComponent.ixTable != null){
	      final Enumeration indexes =  lastPathComponent.ixTable.keys();
	      // Walked in step with the keys: each key labels a menu item and the matching element
	      // gives its object type.
	      final Enumeration types = lastPathComponent.ixTable.elements();
	      JPopupMenu popup = new JPopupMenu();
	      int i=0;
	      while (indexes.hasMoreElements() && types.hasMoreElements()){
		// popup item
		JMenuItem menuItem = new JMenuItem("Index of "+(String)indexes.nextElement());
		popup.add(menuItem);
		// action performed when the item is selected
		final LObjectType type = (LObjectType)types.nextElement();
		menuItem.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent event){
                      // the document base without its query, as LLinker takes it
                      String docBase = (new StringTokenizer(getDocumentBase().toString(), "?")).nextToken();
		      String packageID = lastPathComponent.ID;
                      String objType = type.getType();
                      String objSubType = type.getSubType();
		      String action = INDEX;
                      // For package "a.b" and type t/s this gives docBase +
                      // "LIGHTRegistrationServer?PACKAGE=a.b&NAME=*&OBJTYPE=t&OBJSUBTYPE=s&ACTION=index".
                      String link = docBase+"LIGHTRegistrationServer"+"?"+
                                    LConstants.PACKAGE+ "="+packageID+"&"+
                                    LConstants.NAME+ "=*&"+
                                    LConstants.TYPE+"=" + objType + "&"+
                                    LConstants.SUBTYPE+ "=" + objSubType + "&"+
                                    LConstants.ACTION+ "=" + action;
		      // The last argument is built as type_subtype_action, e.g. "t_s_index".
		      LLinker.fireLink(LPackageIndex2.this, link, objType+"_"+objSubType+"_"+action);
		    }
		  }
		  );
		i++;
	      }
	      // show the menu
	      popup.show(LPackageIndex2.this.browser, m.getX(), m.getY());
	    }
	  }
	}
      }
      );
  }


  /**
   * Internal class to represent a single package as a node in the package tree
   */
  class LightWeightPackage implements TreeNode{

    // fields
    public String ID;
    /**
     * Null unless the package's configuration was loaded; a null table means no popup menu for the
     * node.
     */
    public LIndexTable ixTable;
    /**
     * True only for nodes named exactly as a registered package.
     */
    public boolean physical;
    public  TreeNode parent;
    private Vector children;


    /** adds a package */
    public void add(LightWeightPackage p){
      children.addElement(p);
      // Sets the back link that getParent returns; the node is not removed from any earlier
      // parent.
      p.parent = this;
    }

    /** prints out the Package  */
    public String toString(){
      return this.ID;
    }


    /**
     * Equality by ID alone is what lets getIndex find an existing child during tree building.
     */
    public boolean equals(Object o){
      return this.ID.equals(((LightWeightPackage)o).ID);
    }


    /** Creates a package node with the given ID */
    public LightWeightPackage(String ID){
      this.ID = ID;
      physical = false;
      parent = null;
      children = new Vector();
    }


    // these methods implement the TreeNode interface
    /** returns an enumeration of the children */
    public Enumeration children(){
      // The tree reads children through this view, in insertion order.
      return this.children.elements();
    }

    /** children are always allowed */
    public boolean  getAllowsChildren(){ return true; }

    /** returns the children at given index */
    public TreeNode getChildAt(int i){ return (TreeNode)children.elementAt(i); }

    /** returns the number of children */
    public int getChildCount(){ return children.size(); }

    /** returns the index of the given TreeNode */
    public int getIndex(TreeNode c){ return children.indexOf(c); }

    /** returns the parent of this TreeNode */
    public TreeNode getParent(){ return this.parent; }

    /** never a leaf node */
    public boolean isLeaf(){ return false; }
  }


    /** <B>Description: </B>Does nothing; this applet builds its view in init().
      */
    public void visualize(LVisualizedDocument doc, Container cont){

    }


    /** <B>Description: </B>Method that returns information about this visualizer
     */
    public LVisualizerDescriptor getInfo(){
      // Returns the same descriptor instance on every call.
      return descriptor;
    }




}
