/*
 * Swing component that shows one image at its natural size and turns popup-menu choices into
 * navigation. Construction loads the image fully before sizing it. createPopupManager then
 * attaches the visualizer, the clickable rectangles, their objects and their menus. It must run
 * before any menu choice reaches actionPerformed, which reads both the visualizer and the popup
 * manager. A chosen item's command carries either a negative number, which opens the container's
 * type index through a registration-server URL, or an object index and a link ID, which are
 * resolved through the document's connectivity rule and opened with LLinker.
 */
package ch.cern.light.ipt.gie.visualizers;

import ch.cern.light.common.datastructure.LConnectivityRule;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.util.PopupManager;
import ch.cern.light.ipt.gie.LGieObject;
import ch.cern.light.visualizers.LLinker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class ImageMap extends JComponent implements ActionListener {
  Image  image = null;
  /**
   * -1 means the size is not yet known, and getPreferredSize reports it as 0.
   */
  int    width = -1;
  int    height = -1;
  PopupManager popupman;
  LGieVisualizer visualizer;
  boolean isImage=false;
  boolean isMap=false;
 
  void init(byte[] data)  {

	this.init(this.getToolkit().createImage(data));

  }

  
  void init(Image img)  {
	this.isImage=true;
	this.setDoubleBuffered(false);
	// Waiting on the MediaTracker lets setImage read real dimensions, since getWidth and getHeight
	// can return -1 while loading is still under way.
	MediaTracker mt = new MediaTracker(this);
	mt.addImage(img, 0);
	try {
	  mt.waitForAll();
	}
	catch (InterruptedException e) { System.out.println(e);}
	// If the wait is interrupted, the exception is only printed and the image is set anyway, so
	// the sizes may still be -1.
	setImage(img);

   }
    
  /**
   * Shapes, objects and menu rows are matched by index, so element j of each describes the same
   * box.
   */
  public void createPopupManager(LGieVisualizer visualizer, String[][] menuitems, ImageMapRectangle[] shapes, LGieObject[] objects, String[] overallmenu)
  {
  	this.visualizer=visualizer;	
    this.popupman=new PopupManager(this, menuitems, shapes);
    popupman.setObjects(objects);
	popupman.setOverallPopup(overallmenu);
	// Registering this component routes every chosen popup item back to actionPerformed.
	popupman.addActionListener(this);
  }
 
  public void setImage(Image newImage) {
    // A null image only logs a message and keeps the previous image and sizes.
    if (newImage != null) {
      image  = newImage;
      width  = image.getWidth(this);
      height = image.getHeight(this);
    }
    else System.out.println("Null image !");
  }


  public Dimension getPreferredSize() {
    return new Dimension((width==-1 ? 0 : width), (height==-1 ? 0 : height));
  }
  
  /**
   * Minimum and maximum equal the preferred size, so layouts that honour them keep the component
   * at the image's dimensions.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  
  public Dimension getMaximumSize() {
	 return getPreferredSize();
  }
    
  public void paint(Graphics g) {
  	super.paint(g);
  	
  	if (isImage) g.drawImage(image, 0, 0, this);
  	else 
  	//empty rectangle instead
  	{
  		g.setColor(Color.white);
  		g.fillRect(0,0,width,height);
  		g.setColor(Color.black);
  	}
  }
  
  public boolean isImage()
  {
  	return isImage;
  }
  
  public boolean isMap()
  {
  	return isMap;
  }

  /**
   * Is called when a popup event occurs.
   */
  public void actionPerformed(ActionEvent e) 
  {
  	  	
  	JMenuItem mi=(JMenuItem)e.getSource();
  	String actioncommand=mi.getActionCommand();
   	  
  	// Any failure in this block, such as a non-numeric or missing token or a bad index, only
  	// prints a message and a stack trace, and nothing is opened.
  	try	{  		
  	
	  StringTokenizer tok=new StringTokenizer(actioncommand,":"); 
	  
	  // For example, a command 2:edit selects object 2 with action edit, while a command starting
	  // with -1 takes the index branch.
	  Integer i=new Integer(tok.nextToken());
	  	  
  	  if (i.intValue() <0) //display index
  	  {  	  	
  	    // the document base without its query, as LLinker takes it
  	    String base=(new StringTokenizer(visualizer.getContainer().getDocumentBase().toString(),"?")).nextToken();
  	    String p=visualizer.getContainer().pack;
  	    String t=visualizer.getContainer().type;
  	    String s=visualizer.getContainer().subtype;
  	    // With package P, type file and subtype gie, the URL is the base followed by
  	    // LIGHTRegistrationServer?PACKAGE=P&NAME=*&OBJTYPE=file&OBJSUBTYPE=gie&ACTION=index, and
  	    // the target name is file_gie_index.
  	    String a=LGieVisualizer.INDEX;
  	    String url=base+"LIGHTRegistrationServer?PACKAGE="+p+"&NAME=*&OBJTYPE="+t
  	               +"&OBJSUBTYPE="+s+"&ACTION="+a;

  	    LLinker.fireLink(visualizer.getContainer(), url, t+"_"+s+"_"+a);
  	  }
  	  else // display all other actions, like "edit source" and so on
  	  {	    
	
		String action=tok.nextToken();

	    // The number indexes the objects array handed to createPopupManager, so an index out of
	    // range ends in the catch below.
	    LIDObject selected=(LGieObject) popupman.getObjects()[i.intValue()];
	    
        String h=visualizer.getContainer().host;
        String p=visualizer.getContainer().pack;
        String n=selected.getIDOName();
        // The rule comes from configuration 0 and is looked up by the selected object's type.
        LConnectivityRule rule=visualizer.getVisualizedDocument().getConfiguration(0).getRule(selected.getIDOType());
        LObjectType link;
        // Without a rule the menu holds only the generic Index entry, which opens the index of the
        // container's type, as the overall popup does.
        if (rule==null) { n="*"; link=new LObjectType(visualizer.getContainer().type,visualizer.getContainer().subtype); }
        else link=rule.getLinkIdentifier(action);
        String t=link.getType();
        String s=link.getSubType();
        // When a rule exists, the linked document opens with the container's own action.
        String a=(rule==null) ? LGieVisualizer.INDEX : visualizer.getContainer().action;
        
      	
  	    // LLinker receives the host, package, object name, linked type, subtype and action, plus
  	    // the container and a fresh descriptor, and fire opens the link.
  	    LLinker linker=new LLinker(h,p,n,t,s,a
                                       ,visualizer.getContainer()
                                       ,new LGieVisualizerDescriptor());
                                       
  		linker.fire();
  		
  	  }
  	  
  	}
  	catch (Exception exc) {  	System.out.println("ERROR in getting menu number!"); exc.printStackTrace();}
  	
  	
  }
  
  /**
   * Leaves no image loaded and can only be called from within the class.
   */
  private ImageMap()
  {
  }

  /**
   * A constructor. Creates the ImageMap component from the named image file. 
   */
  public ImageMap(String imageresourcename) {
  
	// Toolkit.getImage resolves the name as a file path.
	init(this.getToolkit().getImage(imageresourcename));

  }
  
  /**
   * A constructor. Creates the ImageMap component from the given image. 
   */
  public ImageMap(Image image) {

  	init(image);
  }


  /**
   * A constructor. Creates the ImageMap component from the given image data. 
   */
  public ImageMap(byte[] data)
  {
  	init(data);
  }
  
}
