package ch.cern.light.publisher.gui.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * A Change listener that keeps an <code>Action</code> and a 
 * component that initiated the action in sync. The component 
 * is either a <code>JMenuItem</code> or a <code>JButton</code>.
 * The <code>createMenuItem</code> and <code>createButton</code> 
 * factory methods create the component and register the listener on the action.
 * The <code>disposeMenuItem</code> and <code>disposeButton</code> 
 * methods unregister the listener from the action.
 */
public class ActionChangedListener implements PropertyChangeListener {

    /**
     * The button this listener updates; it is set once, by the constructor.
     */
    AbstractButton _compToChange;
    
    /**
     * Mirrors the action's name, enabled state and small icon onto the button; other property
     * changes are ignored.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String pName = e.getPropertyName();
        if (e.getPropertyName().equals(Action.NAME)){                
          String text = (String) e.getNewValue();
          _compToChange.setText(text);          
        } else if (pName.equals("enabled")) {
          Boolean enableState = (Boolean) e.getNewValue();
          _compToChange.setEnabled(enableState.booleanValue());
        } else if (e.getPropertyName().equals(Action.SMALL_ICON)) {
          Icon newIcon = (Icon) e.getNewValue();
          _compToChange.setIcon(newIcon);
          // A new icon may have a different size, so the layout is invalidated before the repaint.
          _compToChange.invalidate();
          _compToChange.repaint();
        } 
    }
        
    private void setTarget(AbstractButton comp) {
        _compToChange = comp;
    }
    
    // Factory methods for the supported components
    // JMenuItems can use the constructors directly but
    // this way we can make sure we register this listener on the action
    static public JMenuItem createMenuItem(Action a) {
        LMenuItem mi = new LMenuItem((String) a.getValue(Action.NAME), 
                               (Icon) a.getValue(Action.SMALL_ICON));
        // Menu items show the text to the right of the icon; buttons show it below.
        mi.setHorizontalTextPosition(SwingConstants.RIGHT);
        mi.setVerticalTextPosition(SwingConstants.CENTER);
        // The listener only sees later changes, so the current enabled state is copied here.
        mi.setEnabled(a.isEnabled());
        mi.addActionListener(a);
        
        // The same listener instance is added to the action and stored on the item, so
        // disposeMenuItem can remove exactly that one.
        ActionChangedListener acl = new ActionChangedListener(mi);        
        a.addPropertyChangeListener(acl);
        mi.setPropertyChangeListener(acl);
        return mi;        
    }   
    
    static public JButton createButton(Action a) {
        LButton b = new LButton(
            (String) a.getValue(Action.NAME), 
            (Icon) a.getValue(Action.SMALL_ICON));
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setEnabled(a.isEnabled());
        b.addActionListener(a);                
        
        ActionChangedListener acl = new ActionChangedListener(b);
        a.addPropertyChangeListener(acl);
        b.setPropertyChangeListener(acl);
        return b;                                        
    }    

    /**
     * mi must come from createMenuItem, or the cast fails. Until this runs, the action keeps a
     * reference to the listener and so to the item.
     */
    static public void disposeMenuItem(Action a, JMenuItem mi) {
        a.removePropertyChangeListener(((LMenuItem) mi).getPropertyChangeListener());
    }
    
    /**
     * b must come from createButton, or the cast fails.
     */
    static public void disposeButton(Action a, JButton b) {        
        a.removePropertyChangeListener(((LButton) b).getPropertyChangeListener());        
    }
    
    ActionChangedListener(AbstractButton ab) {
        setTarget(ab);
    }    

    /**
     * Implementation of the JMenuItem that can keep track of
     * the PropChangeListener so that it can be unregistered
     */
    static private class LMenuItem extends JMenuItem {
        
        private PropertyChangeListener propertyChangeListener;

        public void setPropertyChangeListener(PropertyChangeListener pcl) {
            propertyChangeListener = pcl;
        }

        public PropertyChangeListener getPropertyChangeListener() {
           return propertyChangeListener;
        }

        LMenuItem(String name, Icon icon) {
            super(name, icon);
        }
    }

    static private class LButton extends JButton {
        private PropertyChangeListener propertyChangeListener;

        public void setPropertyChangeListener(PropertyChangeListener pcl) {
            propertyChangeListener = pcl;
        }
        
        public PropertyChangeListener getPropertyChangeListener() {
           return propertyChangeListener;
        }            
       
        LButton(String name, Icon icon) {
            super(name, icon);
        }
    } 
}
