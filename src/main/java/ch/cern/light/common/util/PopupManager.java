package ch.cern.light.common.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Utility class for adding popup menus to a swing component:
 * {@link javax.swing.JComponent}
 */

public class PopupManager implements MouseListener, ActionListener
{
  JComponent component;
  JPopupMenu overallPopupMenu;
  /**
   * shapes[i] opens shapePopupMenus[i], so the shapes array must be no longer than the items array
   * given to the constructor.
   */
  JPopupMenu shapePopupMenus[]; // example 2D little square, polygon..
  Shape2D shapes[]; // array of area objects
  // of interest with popup menu.
  Object[] objects; // array of application related objects associated
  // to shapes or the global one.
  boolean showDebugMap=true;
  /**
   * While true, the debug map covers the component and the next click only clears it.
   */
  boolean debugMapShown=false;

  /**
   * Collection of action listeners (i.e. instances of
   * {@link ActionListener}) that will act if a menu action has
   * been performed.
   */
  Vector actionListeners;

  /**
   * Adds an {@link ActionListener} listener to the list.
   * @param listener instance of an {@link ActionListener}, which
   * will act if a menu action has been performed.
   */
  public void addActionListener(ActionListener listener)
  {
    if(actionListeners==null) actionListeners = new Vector();
    actionListeners.addElement(listener);
  }

  public void setObjects(Object[] objects)
  {
    this.objects=objects;
  }
  public Object[] getObjects()
  {
    return objects;
  }

  /**
   * Removes an {@link ActionListener} listener from the list.
   * @param listener instance of an {@link ActionListener}, which
   * will act if a menu action has been performed.
   */
  public void removeActionListener(ActionListener listener)
  {
    if(actionListeners!=null)
    {
      actionListeners.removeElement(listener);
    }
  }


  /**
   * Null and non-String items are skipped. Each item's action command is the index and label
   * joined by a colon, e.g. "2:Open" for shape 2 or "-1:Open" on the overall menu, so listeners
   * can tell the menus apart.
   */
  JPopupMenu createPopup(JComponent component,
			 Object items[],
			 int itemIdx)
  {
    JPopupMenu popMenu = new JPopupMenu();
    component.add(popMenu);

    //    create the menu items
    for(int i=0; i<items.length; i++)
    {
      if(items[i]!=null)
      {
	if(!(items[i] instanceof String)) continue;
	JMenuItem menuItem = new JMenuItem((String)items[i]);
	menuItem.setActionCommand(""+itemIdx+":"+((String) items[i]));
	menuItem.addActionListener(this);
	popMenu.add(menuItem);
      }
    }

    return popMenu;
  }


  public void setOverallPopup(Object[] items)
  {
    // The old overall menu is detached first so the component does not hold both.
    detachPopupMenu(overallPopupMenu);
    overallPopupMenu = createPopup(component, items, -1);
  }


  public void mouseClicked(MouseEvent e)
  {
    // Popups open on a full click; press and release do nothing.
    mouseButtonEvent(e);
  }
  public void mousePressed(MouseEvent e)
  {
  }
  public void mouseReleased(MouseEvent e)
  {
  }

  void mouseButtonEvent(MouseEvent e)
  {
    // A click while the map is shown only repaints to clear it and opens no popup.
    if(debugMapShown)
    {
      debugMapShown=false;
      component.repaint();
      return;
    }
    int modifiers = e.getModifiers();
    // shift+ctrl+alt click paints the debug map of the shapes
    if((modifiers&(MouseEvent.SHIFT_MASK+MouseEvent.CTRL_MASK+MouseEvent.ALT_MASK))==
       (MouseEvent.SHIFT_MASK+MouseEvent.CTRL_MASK+MouseEvent.ALT_MASK))
    {
      debugMapShown=true;
      // The map is painted directly through getGraphics, so it lasts only until the component next
      // repaints.
      Graphics g = component.getGraphics();
      g.setColor(Color.white);
      Dimension dimension = new Dimension();
      component.getSize(dimension);
      g.fillRect(0, 0, dimension.width, dimension.height);
      g.setColor(Color.black);
      if(shapes!=null)
        for(int i=0; i<shapes.length; i++)
	  shapes[i].paint(g);
      else
	{
	  if(overallPopupMenu!=null)
	    g.drawString("Only overallPopupMenu.", 0, 30);
	  else
	    g.drawString("No poup menus.", 0, 30);
	}
      g.dispose();
    }
    else
      dispatchPopup(e);
  }

  void dispatchPopup(MouseEvent e)
  {
    // The first shape in array order that contains the point wins. The overall menu shows only
    // when none does, and with neither nothing opens.
    boolean popupFound=false;
    int mx = e.getX();
    int my = e.getY();
    Point point = new Point(mx,my);
    if(shapes!=null)
    {
      for(int i=0; i<shapes.length; i++)
        if(shapes[i].contains(point))
	{
	  shapePopupMenus[i].show(e.getComponent(), e.getX(), e.getY());
          popupFound=true;
	  break;
	}
    }
    if((!popupFound)&&(overallPopupMenu!=null))
    {
      overallPopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
  public void mouseEntered(MouseEvent e)
  {
  }
  public void mouseExited(MouseEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    // Every menu action goes to all listeners in the order they were added; with none registered
    // it is dropped.
    Enumeration enumeration;
    ActionListener actionListener;
    if(actionListeners!=null)
    {
      enumeration = actionListeners.elements();
      while(enumeration.hasMoreElements())
      {
	actionListener = (ActionListener) enumeration.nextElement();
	actionListener.actionPerformed(e);
      }
    }
  }


  /**
   * Returns the {@link JComponent} that has
   * been added the popup menu(s).
   * @return {@link JComponent} that has
   * been added the menu(s).
   */
  public JComponent getComponent()
  {
    return component;
  }

  /**
   * Set the the {@link JComponent} that will be added
   * the popup menu(s).
   * @param component {@link JComponent}
   */
  public void setComponent(JComponent component)
  {
    // Menus and the mouse listener move from the old component to the new one. On the first call
    // from a constructor there is no old component and there are no menus yet.
    if(this.component!=null)
    {
      detachPopupMenu(overallPopupMenu);
      if(shapePopupMenus!=null)
        for(int i=0; i<shapePopupMenus.length; i++)
          detachPopupMenu(shapePopupMenus[i]);
      this.component.removeMouseListener(this);
    }
    init(component);
    if(overallPopupMenu!=null)
      this.component.add(overallPopupMenu);
    if(shapePopupMenus!=null)
      for(int i=0; i<shapePopupMenus.length; i++)
        this.component.add(shapePopupMenus[i]);
  }

  void init(JComponent component)
  {
    this.component = component;
    this.component.addMouseListener(this);
  }

  /**
   * Detaches a given menu from the component of this {@link PopupManager}
   * instance. The menu must be added to this instance.
   */

  public void detachPopupMenu(JPopupMenu popMenu)
  {
    // A null menu is ignored; the component must already be set.
    if(popMenu!=null) component.remove(popMenu);
  }


  /**
   * items[i] holds the labels for shapes[i]. The component is set first because createPopup adds
   * each menu to it, and no overall menu is made.
   */
  public PopupManager(JComponent component,
		      Object[][] items,
		      Shape2D[] shapes)
  {
    setComponent(component);
    this.shapes = shapes;
    shapePopupMenus = new JPopupMenu[items.length];
    for(int i=0; i<items.length; i++)
      shapePopupMenus[i] = createPopup(this.component, items[i], i);
  }

  /**
   * Without shapes, every click opens this overall menu.
   */
  public PopupManager(JComponent component,
		      Object[] items)
  {
    setComponent(component);
    setOverallPopup(items);
  }

  /**
   * Explicit finalise method to remove references.
   */

  protected void finalize()  throws Throwable
  {
    super.finalize();
    if(actionListeners!=null)
    {
      actionListeners.removeAllElements();
      actionListeners=null;
    }
    detachPopupMenu(overallPopupMenu);
    overallPopupMenu = null;
    if(shapePopupMenus!=null)
    {
      for(int i=0; i<shapePopupMenus.length; i++)
      {
        detachPopupMenu(shapePopupMenus[i]);
        shapePopupMenus[i]=null;
      }
      shapePopupMenus=null;
    }
  }

}
