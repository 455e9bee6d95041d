package ch.cern.light.ipt.cpp.visualizers;

import ch.cern.light.common.LConstants;
import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LConnectivityRule;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LOutputTemplate;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.common.util.HyperlinkShape;
import ch.cern.light.common.util.PopupManager;
import ch.cern.light.ipt.cpp.LCPPObject;
import ch.cern.light.visualizers.LDefaultVisualizerFooter;
import ch.cern.light.visualizers.LDefaultVisualizerHeader;
import ch.cern.light.visualizers.LLinker;
import ch.cern.light.visualizers.LVisualizer;
import ch.cern.light.visualizers.LVisualizerDescriptor;
import ch.cern.light.visualizers.LVisualizerInterface;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
LCPPVisualizer is the LIGHT visualizer for C++ files.

It shows the source text and highlights the includes, class
declarations and class calls, each with a popup menu of links.
*/

public class LCPPVisualizer implements LVisualizerInterface, ActionListener
   {
   // highlighting colours
   public static final Color CLASS_DECLARATION      = new Color( 215, 0, 0);
   public static final Color CLASS_CALL         = Color.blue;
   public static final Color INCLUDE_CALL       = new Color( 0, 175, 0);
   public static final String INDEX = "index";
   public static final String AUTHORS = "";
   public static final String PROJECT_NAME = "";
   public static final int MENU_TYPES            = 3;
   // instance variables
   private LVisualizerDescriptor descriptor = new LCPPVisualizerDescriptor();
   private String projname = PROJECT_NAME;
   private String authors = AUTHORS;
   // look component
   private LDefaultVisualizerHeader header;
   private LDefaultVisualizerFooter footer;
   private JTextPane browser;
   private JScrollPane scroll;

   private byte[] buffer;
   private PopupManager popupman;
   private Vector shapes;
   private Vector menus;
   private Vector objects;
   private String[] genericmenu;
   private Vector[] menuitems;
   private LVisualizedDocument ldoc;
   private Container container;

   /**
   *  visualizes a C++ document
   * @param ldoc LVisualizedDocument
   * @param con Container
   */
   public void visualize( LVisualizedDocument ldoc, Container con)
      {
      container = con;
      shapes = new Vector();
      menus = new Vector();
      objects = new Vector();
      // One menu per highlighted kind: slot 0 class declaration, slot 1 class call, slot 2 include
      // call. defineMenus fills all three.
      menuitems = new Vector[MENU_TYPES];

      Applet app = ( container instanceof Applet ) ? ( (Applet)container ) : null;

      header = new LDefaultVisualizerHeader( app);
      footer = new LDefaultVisualizerFooter( app);
      browser = new JTextPane();
      browser.setToolTipText( "Click on the highlighted object to explore ...");

      Container iContainer = container;
      if( container instanceof JApplet) iContainer = ( (JApplet)container).getContentPane();
      iContainer.setLayout( new BorderLayout());
      iContainer.add( header, BorderLayout.NORTH);

      scroll = new JScrollPane( browser, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      iContainer.add( footer, BorderLayout.SOUTH);
      iContainer.add( scroll, BorderLayout.CENTER);
      this.ldoc = ldoc;
      if( this.ldoc != null)
	 {
	 // Object 0 is the root. Its offset is where the loaded buffer starts in the file, so every
	 // child token offset is shifted by it.
	 LCPPObject root = (LCPPObject)this.ldoc.getIDObject( 0);
	 int offset = (int)root.getOffset();

	 this.ldoc.loadDataBuffer( 0, offset, (int)root.getLen() );
            // root
	 buffer = this.ldoc.getDataBuffer( 0); // 0 means the root ...
            // to get the template description, file associated to
            // the C++ source being considered ...
	 this.ldoc.loadConfiguration( 0);

	 // Must run before highlight, which reads menuitems to attach a menu to each object.
	 defineMenus( this.ldoc.getConfiguration( 0));
	 setUpComponents( this.ldoc.getConfiguration( 0).getTemplate());
            // copies buffer in the component
	 StringBuffer strbuff = new StringBuffer();
	 // One char per byte, so document positions equal byte positions in the buffer, which the
	 // token offsets assume.
	 for( int i = 0; i < buffer.length; i++)
	   strbuff.append( (char)( buffer[i] & 0xff) );

	 AbstractDocument doc = new DefaultStyledDocument();
	 SimpleAttributeSet sas = new SimpleAttributeSet();
	 StyleConstants.setFontFamily( sas, "Courier");
	 StyleConstants.setForeground( sas, Color.black);
            // inserts strings
	 try
	    {
	    doc.insertString( 0, strbuff.toString(), sas);
	    }
	 catch ( Exception e)
	  {
	    System.out.println("ERROR: in copying buffer into panel");
	  }
         //highlight the object
	  browser.setDocument( doc);
	  System.out.println("Highlighting: ");
	  // Fills shapes, objects and menus in step, one entry per object, so the same index in each
	  // refers to the same object. The popup index used in actionPerformed relies on this.
	  // A class without usages in its body has no sub objects.
	  if( this.ldoc.getIDObject( 0).getSubObjects() != null)
	     highlight( this.ldoc.getIDObject( 0).getSubObjects() , offset);
	  System.out.println("Highlighted");

                // Definition of the array of shapes and sort of actions (popups)
	  HyperlinkShape [] ashape = new HyperlinkShape[shapes.size()];
	  shapes.copyInto( ashape);

	  LCPPObject[] aobjs = new LCPPObject[objects.size()];
	  objects.copyInto( aobjs);

	  // Rows are padded to the longest menu, so shorter menus end in null entries.
	  String[][] amenus = setMenuArray( menus);
	  popupman = new PopupManager( browser, amenus, ashape);
	  popupman.setObjects( aobjs);
	  popupman.setOverallPopup( genericmenu);
	  popupman.addActionListener( this);
	  }
      else
	displayError( browser); // Display an error message
      // Runs on both paths, so the pane is read-only even when showing the error text.
      browser.setEditable( false);
      container.repaint();
      }


   private void displayError( JTextPane browser)
      {
      AbstractDocument doc = new DefaultStyledDocument();
      SimpleAttributeSet sas = new SimpleAttributeSet();
      StyleConstants.setFontFamily( sas, "Courier");
      StyleConstants.setForeground( sas, Color.black);
      StyleConstants.setFontSize( sas, 16);
      try
	 {
	 doc.insertString( 0, "The requested LIGHT object can not be found", sas);
	 }
      catch ( Exception e) {System.out.println( "ERROR: in copying buffer into panel"); }
      browser.setDocument( doc);
      }


   private void setUpComponents( LOutputTemplate template)
      {
      projname = template.get( "PROJECT");
      if( projname == null) projname = PROJECT_NAME;
      authors = template.get( "AUTHORS");
      if( authors == null) authors = AUTHORS;
      String pack  = "Package_name";
      String name  = "Object_name";
      String otype   = "Type";
      String subtype = "Subtype";
      // The placeholder labels stay in the header unless the container is an LVisualizer.
      if( container instanceof LVisualizer)
	 {
	 pack  = ( (LVisualizer)container).pack;
	 name  = ( (LVisualizer)container).name;
	 otype   = ( (LVisualizer)container).type;
	 subtype = ( (LVisualizer)container).subtype;
	 }

      header.setBackground( new Color( 159, 207, 207));
      footer.setBackground( new Color( 159, 207, 207));
      header.createDefaultContents( projname, pack, name, otype, subtype);
      footer.createDefaultContents( authors);
      }


  /**
   * Builds a rectangular array from menus of different lengths. For example, menus of 2 and 3
   * items give a 2x3 array whose first row ends in null. An empty vector gives zero rows.
   */
  private String[][] setMenuArray( Vector vMenus)
    {
    int i, numMenu;
    numMenu = vMenus.size();
    int lenMenu = 0;
    for ( i = 0; i < numMenu; i++)
    if( lenMenu < ( (Vector)vMenus.elementAt( i)).size() )
    lenMenu = ( (Vector)vMenus.elementAt( i)).size();
    String[][] amenus = new String[numMenu][lenMenu];
    for ( i = 0; i < numMenu; i++)
    ( (Vector)vMenus.elementAt( i)).copyInto( amenus[i]);
    return amenus;
    }

  /**
   * Each kind's menu lists the link IDs of its connectivity rule. When the configuration has no
   * rule for that type, the menu holds only the single "Index" entry.
   */
  private void defineMenus( LConfiguration config)
    {
    genericmenu = new String [1];
    genericmenu[0] = "Index";
    // gets the connectivity rule corresponding to the class declaration
    LObjectType type = new LObjectType("cpp_class", "declaration");
    LConnectivityRule rule = config.getRule( type);
    menuitems[0] = new Vector();
    if( rule != null)
      {
      Vector ruleNames = rule.getLinkID();
      for ( int i= 0; i < ruleNames.size(); i++)
      menuitems[0].addElement( (String)ruleNames.elementAt( i));
      }
    else menuitems[0].addElement( genericmenu[0]);
      
      // gets the connectivity rule corresponding to the class call
    type  = new LObjectType("cpp_class", "call");
    rule = config.getRule( type);
    menuitems[1] = new Vector();
    if( rule != null)
      {
      Vector anRuleNames = rule.getLinkID();
      for ( int i= 0; i < anRuleNames.size(); i++)
      {
      	menuitems[1].addElement( (String)anRuleNames.elementAt( i));
      }
      }
    else menuitems[1].addElement( genericmenu[0]);
    
      // gets the connectivity rule corresponding to the include call
    type  = new LObjectType("cpp_include", "call");
    rule = config.getRule( type);
    menuitems[2] = new Vector();
    if( rule != null)
      {
      Vector anRuleNames = rule.getLinkID();
      for ( int i= 0; i < anRuleNames.size(); i++)
      {
      	menuitems[2].addElement( (String)anRuleNames.elementAt( i));
      }
      }
    else menuitems[2].addElement( genericmenu[0]);
      
    }

   /**
    * Walks the object tree depth-first, adding a parent before its children. The same root offset
    * applies at every depth because token offsets count from the file start. For example, token
    * offset 130, length 5 and root offset 100 give the range 30 to 35.
    */
   private void highlight( Vector subobjs, int offset)
      {
      for( int i = 0; i < subobjs.size(); i++)
        {
         System.out.print(".");
         LCPPObject sub = (LCPPObject)subobjs.elementAt( i);
         int tstart = (int)sub.getTokenOffset() - offset;
         int tend = tstart + (int)sub.getTokenLen();
         HyperlinkShape shape = new HyperlinkShape( tstart, tend, browser);
         shapes.addElement( shape);
         objects.addElement( sub);
         LObjectType anType = sub.getIDOType();
         Color color;
         // Any type other than include call or class declaration, including class comments, gets
         // the class-call colour and menu.
         if ( anType.getType().equals("cpp_include") && anType.getSubType().equals("call"))
         {
          color = INCLUDE_CALL;
          menus.addElement( menuitems[2]);
         }
         else if (anType.getType().equals("cpp_class") && anType.getSubType().equals("declaration"))
         {
          color = CLASS_DECLARATION;
          menus.addElement( menuitems[0]);
         }
         else
         {
          color = CLASS_CALL;
          menus.addElement( menuitems[1]);
         }
         // define styleset for highlighting
         SimpleAttributeSet sas = new SimpleAttributeSet();
         StyleConstants.setFontFamily( sas, "Courier");
         StyleConstants.setForeground( sas, color);
         StyleConstants.setUnderline( sas, true);

         // set the style attributes
         browser.select( tstart, tend);
         browser.setCharacterAttributes( sas, true);

         browser.select( 0, 0);         // to obtain consistent document ...
         // Leaves may have null sub-objects, which ends the recursion.
         if( sub.getSubObjects() != null)
               highlight( sub.getSubObjects(), offset);
         }
      }


   /**
   * handles the object actions selected in the popup menu
   */

   public void actionPerformed( ActionEvent e)
      {
      // The command is "index:action". A negative index comes from the overall popup and opens the
      // index for the container's package. Otherwise the second token names the link to follow.
      String complcom = ( (JMenuItem)e.getSource()).getActionCommand();
      StringTokenizer tok = new StringTokenizer( complcom, ":");
      try
	 {
	 Integer iobj = new Integer( tok.nextToken());
	 if( iobj.intValue() < 0)
	    {
            // Makes call to the LLinker in order to navigate the
            // connectivity structure or to display the explorer
            // associated to this object ...
	    // the document base without its query, as LLinker takes it
	    String host = ( new StringTokenizer( ( ( Applet)container).getDocumentBase().toString(), "?")).nextToken();
	    String path = ( (LVisualizer)container).pack;
	    String objname = "*";
	    String objtype = ( (LVisualizer)container).type;
	    String objstype = ( (LVisualizer)container).subtype;
	    String action = INDEX;
	    StringBuffer buffurl = new StringBuffer( host);
	    // Builds host +
	    // "LIGHTRegistrationServer?PACKAGE=...&NAME=*&OBJTYPE=...&OBJSUBTYPE=...&ACTION=index".
	    // The NAME "*" selects every object of the package.
	    buffurl.append( "LIGHTRegistrationServer?");
	    buffurl.append( LConstants.PACKAGE).append( "=");
	    buffurl.append( path).append( "&");
	    buffurl.append( LConstants.NAME).append( "=");
	    buffurl.append( objname).append( "&");
	    buffurl.append( LConstants.TYPE).append( "=");
	    buffurl.append( objtype).append( "&");
	    buffurl.append( LConstants.SUBTYPE).append( "=");
	    buffurl.append( objstype).append( "&");
	    buffurl.append( LConstants.ACTION).append( "=");
	    buffurl.append( action);
	    // The target name has the form type_subtype_index, built from the same values as the URL.
	    StringBuffer contbuff = new StringBuffer( objtype);
	    contbuff.append( "_").append( objstype);
	    contbuff.append( "_").append( action);
	    LLinker.fireLink( ( Applet)container, buffurl.toString(), contbuff.toString() );
	    }
	 else
	    {
	    String action = tok.nextToken();
	    // The index comes from the popup, which was given the objects array built in the same
	    // order as the shapes.
	    LIDObject sub = (LCPPObject)popupman.getObjects()[iobj.intValue()];
	    String host = ( (LVisualizer)container).host;
	    String path = ( (LVisualizer)container).pack;
	    String conttype  = ( (LVisualizer)container).action;
	    String objname = sub.getIDOName();

	    LObjectType odt = sub.getIDOType();
	    // Looks up the rule of the menu that highlight gave the object (a type other than include
	    // call and class declaration, such as a class comment, has the class-call menu), then maps
	    // the chosen link name to the target type and subtype.
	    if( menus.elementAt( iobj.intValue()) == menuitems[1]) odt = new LObjectType( "cpp_class", "call");
	    LConnectivityRule rule = ldoc.getConfiguration( 0).getRule( odt);
	    LObjectType nodt;
	    // Without a rule the menu holds only the generic Index entry, which opens the index of the
	    // container's type, as the overall popup does.
	    if( rule == null)
	       {
	       objname = "*";
	       conttype = INDEX;
	       nodt = new LObjectType( ( (LVisualizer)container).type, ( (LVisualizer)container).subtype);
	       }
	    else nodt = rule.getLinkIdentifier( action);
	    String objtype = nodt.getType();
	    String objstype = nodt.getSubType();
	    LLinker linker = new LLinker( host, path, objname, objtype, objstype,
					 conttype, (LVisualizer)container,
					 new LCPPVisualizerDescriptor() );
	    linker.fire();
	    }
	 }
      catch( Exception ex)
	 {
	 System.out.println("ERROR in getting menu number!");
	 ex.printStackTrace();
	 }
      }


   /**
   *  returns the descriptor of this visualizer
   * @return LVisualizerDescriptor
   */
   public LVisualizerDescriptor getInfo()
      {
      return descriptor;
      }
   }
