package ch.cern.light.visualizers;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MediaTracker;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The default visualizer linked window header.
 * By default links for the group and Light websites are provided, as well as
 * project information. Moreover, the Light and group logos 
 * are placed to the left and right. <br>
 * Use <code>{@link #appendLinkedString(String, String)}</code> and <code>
 * {@link #appendString(String)}</code> in order to set new links and messages.
 * <br> The project identification is displayed in the center using a larger
 * font.
 *
 * @see LLinkedTextPane#appendLinkedString(String, String)
 * @see LLinkedTextPane#appendString(String)
 */
public class LDefaultVisualizerHeader extends JPanel {

	/**
	 * Labels for light header components
	 */
	private JLabel lightInfo;
	/**
	 * Each header has its own labels, so colour changes reach only its own logos.
	 */
	private JLabel iptInfo;
	/**
	 * Icons for links
	 */
	public static ImageIcon lightIcon;
	/**
	 * The icons are static and loaded only once. Later headers reuse them whatever applet they are
	 * given.
	 */
	public static ImageIcon iptIcon;
	/**
	 * Icons file names. To be found in the own visualizer codebase
	 */
    public static final String LIGHT_ICON = "Icons/LightLogo.gif";
	public static final String IPT_ICON = "Icons/IPTlogo.gif";
	/**
	 * Tool tips description
	 */
	public static final String LIGHT_TOOL_TIP_TEXT = "Go to the Light website";
	public static final String IPT_TOOL_TIP_TEXT = "Go to the website of Example group";
	/**
	 * The Light website URL
	 */
	public static final String LIGHT_WEBSITE = "http://project.example";
	/**
	 * The group website URL
	 */
	public static final String IPT_WEBSITE = "http://group.example";
	// General border used by all icons
	private static final Border INFO_BORDER = BorderFactory.createEmptyBorder(10,10,10,10);

	/**
	 * Header text pane
	 */
	private LLinkedTextPane header;
	// The corresponding parent applet to this header
	private Applet parentApplet;

	/**
	 * Sets background inside this header.
	 */
	public void setBackground(Color drBackgroundColor) {
		super.setBackground(drBackgroundColor);
		// These overrides can already run during JPanel's constructor, when the look and feel
		// installs colours. At that point header is still null, hence the checks.
		if (lightInfo != null) {
			lightInfo.setBackground(drBackgroundColor);
		}
		if (header != null) {
			header.setBackground(drBackgroundColor);
		}
		if (iptInfo != null) {
			iptInfo.setBackground(drBackgroundColor);
		}
	}

	/**
	 * Sets foreground for the text inside this header.
	 */
	public void setForeground(Color drForegroundColor) {
		super.setForeground(drForegroundColor);
		if (lightInfo != null) {
			lightInfo.setForeground(drForegroundColor);
		}
		if (header != null) {
			header.setForeground(drForegroundColor);
		}
		if (iptInfo != null) {
			iptInfo.setForeground(drForegroundColor);
		}
	}

	/**
	 * Defines the default text inside this header.
	 */
	public void createDefaultContents(String strProj, String strPack,
			String strObj, String strType, String strSubtype) {
		// Default information
		// To the toolkit default style
		SimpleAttributeSet loBold = new SimpleAttributeSet(header.getDefaultAttributeSet());
		// loBold is a copy of the pane's default attributes with bold added. loStd builds on it
		// and adds size 16. As a result, project and package lines are bold at 16, while
		// identification values are bold at the default size.
		StyleConstants.setBold(loBold, true);
		// Standard style
		SimpleAttributeSet loStd = new SimpleAttributeSet(loBold);
		StyleConstants.setFontSize(loStd, 16);
		header.appendString("PROJECT: "+strProj+"\n",loStd);
		header.appendString("\nPACKAGE: "+strPack+"\n",loStd);
		// "*" is shown as "All objects". strObj must not be null, or equals throws
		// NullPointerException.
		String strObjectType = (strObj.equals("*")) ? "All objects" : strObj;
		// Identification style (based on loBold)
		header.appendString("Object ");
		header.appendString(strObjectType,loBold);
		header.appendString(" of type ");
		header.appendString(strType,loBold);
		header.appendString(", subtype ");
		header.appendString(strSubtype,loBold);
	}

	/**
	 * Appends a formatted string with default style and attributes to 
	 * this header. The format is <i>"message"</i> where <i>message</i> is 
	 * the string to be displayed.<br>The default style is used.
	 *
	 * @param strMsg the string to append
	 * @param strBaseURL base URL to be concatenated with linked
	 * string
	 */
	public void appendLinkedString(String strMsg, String strBaseURL) {
		// This and the following append and insert methods only forward to the inner text pane.
		header.appendLinkedString(strMsg, strBaseURL);
	}

	/** 
	 * Appends a formatted string with given string and style attributes to this
	 * pane.
	 * 
	 * @param strMsg the string to append
	 * @param strBaseURL base URL to be concatenated with linked
	 * string
	 * @param drAttributes attributes for this string chunk
	 */
	public void appendLinkedString(String strMsg, String strBaseURL, MutableAttributeSet drAttributes) {
		header.appendLinkedString(strMsg, strBaseURL, drAttributes);
	}

	/**
	 * Inserts a formatted string into specific position, using embedded style
	 * information.
	 *
	 * @param iOffset the offset where the string has to be inserted
	 * @param strMsg the string to insert
	 * @param strBaseURL base URL to be concatenated with linked string
	 * @param drAttributes attributes for this string chunk
	 *
	 * @exception BadLocationException thrown if offset is out of range
	 * @see javax.swing.text.DefaultStyledDocument#insertString(int, String, MutableAttributeSet)
	 */
	public void insertLinkedString(int iOffset, String strMsg, String strBaseURL, MutableAttributeSet drAttributes)
	throws BadLocationException {
			header.insertLinkedString(iOffset, strMsg, strBaseURL, drAttributes);
	}

	/**
	 * Appends a string with default style.
	 *
	 * @param strMsg the string to be displayed
	 */
	public void appendString(String strMsg) {
		header.appendString(strMsg);
	}

	/** 
	 * Appends a string with given style attributes to this pane.
	 * 
	 * @param strMsg the string to be displayed
	 * @param drAttributes attributes for this string chunk
	 */
	public void appendString(String strMsg, MutableAttributeSet drAttributes) {
		header.appendString(strMsg, drAttributes);
	}

	/**
	 * Inserts a string into specific position, using embedded style
	 * information.
	 * 
	 * @param iOffset the offset where the string has to be inserted
	 * @param strMsg the string to insert
         * @param drAttributes attributes for this string chunk
	 *
	 * @exception BadLocationException thrown if offset is out of range
	 * @see javax.swing.text.DefaultStyledDocument#insertString(int, String, MutableAttributeSet)
	 */
	public void insertString(int iOffset, String strMsg, MutableAttributeSet drAttributes)
	throws BadLocationException {
            header.insertString(iOffset, strMsg, drAttributes);
	}

	/**
	 * Gets the default style attribute set for this header.
	 * @see SimpleAttributeSet
	 */
	public MutableAttributeSet getDefaultAttributeSet() {
		return header.getDefaultAttributeSet();
	}

	/**
	 * Creates an empty visualizer header with default colors. The header
	 * itself is empty, providing only the Light and group left and right logos.
	 *
	 * @param drRelativeTo the parent applet for this visualizer header
	 * @see LDefaultVisualizerHeader
	 */
	public LDefaultVisualizerHeader(Applet drRelativeTo) {
		this(drRelativeTo, null);
	}

	/**
	 * Creates an empty visualizer header with given colors.
	 *
	 * @param drRelativeTo the parent applet for this visualizer header
	 * @param drMainColor foreground (links) color for this panel
	 */
	public LDefaultVisualizerHeader(Applet drRelativeTo, Color drMainColor) {
		super();
		parentApplet = drRelativeTo;
		// A null colour selects the text pane's own default colour.
		if (drMainColor != null) {
			header = new LLinkedTextPane(parentApplet, drMainColor);
		} else {
			header = new LLinkedTextPane(parentApplet);
		}
		// An icon is loaded only when an applet is given and no earlier header has loaded it.
		// Without an applet the label falls back to text.
		if ((parentApplet != null) && (lightIcon == null)) {
                        java.net.URL loImgURL = null;
                        try {
                            loImgURL = new java.net.URL(parentApplet.getCodeBase()+LIGHT_ICON);
                        }
                        catch (Exception loE) {}
                        lightIcon = new ImageIcon(loImgURL);
		}
		// A failed or aborted image load leaves a status other than COMPLETE. In that case a text
		// label is used instead of the logo.
		if ((lightIcon != null) && (lightIcon.getImageLoadStatus() == MediaTracker.COMPLETE)) {
			lightInfo = new JLabel(lightIcon);
		} else {
			lightInfo = new JLabel("Light");
		}
		lightInfo.setToolTipText(LIGHT_TOOL_TIP_TEXT);
		lightInfo.setBorder(INFO_BORDER);
		lightInfo.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent drEvent) {
				// Clicking the logo opens the Light website through the parent applet.
				LLinker.fireLink(parentApplet, LIGHT_WEBSITE, LIGHT_WEBSITE);
			}
		});
		if ((parentApplet != null) && (iptIcon == null)) {
                        java.net.URL loImgURL = null;
                        try {
                            loImgURL = new java.net.URL(parentApplet.getCodeBase()+IPT_ICON);
                        }
                        catch (Exception loE) {}
                        iptIcon = new ImageIcon(loImgURL);
		}
		if ((iptIcon != null) && (iptIcon.getImageLoadStatus() == MediaTracker.COMPLETE)) {
			iptInfo = new JLabel(iptIcon);
		} else {
			iptInfo = new JLabel("Example group");
		}
		iptInfo.setToolTipText(IPT_TOOL_TIP_TEXT);
		iptInfo.setBorder(INFO_BORDER);
		iptInfo.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent drEvent) {
				// Clicking the group logo opens the group website through the parent applet.
				LLinker.fireLink(parentApplet, IPT_WEBSITE, IPT_WEBSITE);
			}
		});
		// The logos flank the text: the Light logo on the left, the text pane in the centre, the
		// group logo on the right.
		setLayout(new BorderLayout());
		add(BorderLayout.WEST,lightInfo);
		add(BorderLayout.CENTER, header);
		add(BorderLayout.EAST,iptInfo);
		// Center the text in the text pane
		SimpleAttributeSet styleSet = new SimpleAttributeSet();
		StyleConstants.setAlignment(styleSet, StyleConstants.ALIGN_CENTER);
		// The cast throws ClassCastException if the pane's document is not a
		// DefaultStyledDocument.
		DefaultStyledDocument doc = (DefaultStyledDocument)header.getDocument();
		// This is applied while the document holds one empty paragraph. Paragraphs split off it by
		// later newlines keep the centred alignment.
		doc.setParagraphAttributes(0, 0, styleSet, false);
	}
}
