/*
 * Base for the console's actions. It stores the console, fills the Swing action properties from a
 * name and a description, and adapts the menu items and buttons built from the action. Each
 * configureComponent overload builds on a simpler one: first a tooltip and mouse listener, then a
 * mnemonic on buttons, then a shortcut on menu items. The action listens to mouse presses on those
 * components and keeps the modifier bits of the last press, which a subclass reads through
 * getModifiers to detect, say, a Shift-click.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public abstract class LGUIAction 
	extends AbstractAction
	implements MouseListener {
	
	public static final String SPACE = " ";
	
	protected LGUIConsole guiConsole;

	/**
	 * Modifier bits of the most recent mouse press on any configured component. It is 0 before the
	 * first press, and keyboard activation does not update it.
	 */
	private int modifiers;
		
		
	public void configureComponent(JComponent component) {
		component.setToolTipText((String) getValue(LONG_DESCRIPTION));
		component.addMouseListener(this);
	}

	public void configureComponent(JComponent component, int mnemonic) {
		configureComponent(component);
		if (component instanceof AbstractButton)
			((AbstractButton) component).setMnemonic(mnemonic);
	}
	
	public void configureComponent(JComponent component, int mnemonic,
						int modifiers) {
		configureComponent(component, mnemonic);
		if (component instanceof JMenuItem)
			((JMenuItem) component).setAccelerator(KeyStroke.getKeyStroke(
									mnemonic, modifiers, false));
	}
	
	public void configureComponent(JComponent component, int mnemonic,
						int modifiers,int acceleratorKey) {
		configureComponent(component, mnemonic);
		if (component instanceof JMenuItem)
			((JMenuItem) component).setAccelerator(KeyStroke.getKeyStroke(
									acceleratorKey, modifiers, false));
	}
	
	
	
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e ) {
	}
	public void mousePressed(MouseEvent e) {
		modifiers = e.getModifiers();
	}
	public int getModifiers() {
		return modifiers;
	}

		
	public LGUIAction(LGUIConsole guiConsole, String name, String description) {
		this.guiConsole = guiConsole;
		putValue(Action.NAME, name);
		putValue(Action.DEFAULT, name);
		putValue(Action.SHORT_DESCRIPTION, description);
		putValue(Action.LONG_DESCRIPTION, description);
	}
}
