package ch.cern.light.visualizers;

import java.applet.Applet;
import java.awt.Color;

/**
 * The default visualizer linked window websites container.
 * By default links for the group and Light websites are provided. Use 
 * <code>{@link #appendLinkedString(String, String)}</code> in order to
 * set new links.
 *
 * @see LLinkedTextPane#appendLinkedString(String, String)
 */
public class LDefaultVisualizerFooter extends LLinkedTextPane {

	/**
	 * The Light website URL
	 */
	public static final String LIGHT_WEBSITE = "http://project.example";
	/**
	 * The group website URL
	 */
	public static final String IPT_WEBSITE = "http://group.example";
	/**
	 * The organization website URL
	 */
	public static final String CERN_WEBSITE = "http://project.example";

	/**
	 * Defines the default text inside this footer .
	 */
	public void createDefaultContents(String authors) {
		// Default authors
		this.appendString("Authors: "+authors+"\n");
		// Default message
		this.appendString("\nDocument generated on the fly using ");
		// Appended after the authors line, so the footer reads "... using LIGHT2 by Example Lab,
		// Example group", each name linked.
		this.appendLinkedString("LIGHT2", LIGHT_WEBSITE);
		this.appendString(" by ");
		this.appendLinkedString("Example Lab", CERN_WEBSITE);
		this.appendString(", ");
		this.appendLinkedString("Example group", IPT_WEBSITE);
	}

	/**
	 * Creates an empty footer with default color.
	 *
	 * @param drRelativeTo the parent applet for this visualizer footer
	 */
	public LDefaultVisualizerFooter(Applet drRelativeTo) {
		// The footer starts empty. createDefaultContents must be called to fill it.
		super(drRelativeTo);
	}

	/**
	 * Creates an empty footer with given foreground color.
	 *
	 * @param drRelativeTo the parent applet for this visualizer footer
	 * @param drForegroundColor foreground (links) color for this panel
	 */
	public LDefaultVisualizerFooter(Applet drRelativeTo, Color drForegroundColor) {
		super(drRelativeTo, drForegroundColor);
	}
}
