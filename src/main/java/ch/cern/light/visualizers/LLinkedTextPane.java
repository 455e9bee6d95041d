package ch.cern.light.visualizers;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * This class extends the default functionality of a JTextPane so that it can
 * have hyperlink strings into it. Clicking on the hyperlink text will fire the
 * related action contained in the link into the browser.
 *
 */
public class LLinkedTextPane extends JTextPane {

    /**
     * This is the default color used to show the link, if not colors are specified
     * in the constructor.
     */
    public static final Color LINK_COLOR = Color.blue;
    public static final String TOOL_TIP_TEXT = "Click the hyperlink to explore";

    /**
     * A link remembered by the pane: the text without surrounding control characters and the
     * offset of its first non-control character.
     */
    private class LLinkedString {
        public String contents;
        public String linkToFire;
        public int offset;
        public LLinkedString(String contents, int offset, String linkToFire) {
            this.contents = contents;
            this.offset = offset;
            this.linkToFire = linkToFire;
        }
    }

    /* Used to store the hyperlinks */
    private Vector links;

    /* The applet which contains this text pane */
    private Applet applet;

    /* The color used to render the hyperlink */
    private Color linkColor;

    /* The attribute set for the default color used to render the text */
    private MutableAttributeSet defaultAttributeSet;

    /** Appends a string at the end of the document, using the default set of attributes */
    public void appendLinkedString(String string, String linkToFire) {
        appendLinkedString(string, linkToFire, defaultAttributeSet);
    }

    /** Appends a string at the end of the document, using the specific set of attributes  */
    public void appendLinkedString(String string, String linkToFire, MutableAttributeSet attributes) {
        try {
            // Appending means inserting at the current document length.
            insertLinkedString(this.getDocument().getLength(), string, linkToFire, attributes);
        } catch (BadLocationException be) {
            System.err.println("Exception " + be + " during appending document - should never occure!");
        }
    }

    /**
     * Inserts a string at a given offset of the document, using a specific set of attributes
     * If the string contains some control characters (ASCII < 32) at the beginning or at the
     * end, they will be considered as delimiters, not as part of the string.
     */
    public void insertLinkedString(int offset,
                             String string,
                             String linkToFire,
                             MutableAttributeSet attributes) throws BadLocationException {

        Document textDocument = this.getDocument();
        // The stored offset skips leading control characters: inserting "\nfoo" at offset 10
        // records "foo" at 11.
        links.addElement(new LLinkedString( trimControlChars(string), offset + beginingControlChars(string), linkToFire));

        // Render as a hyperlink.
        Color previousColor = StyleConstants.getForeground(attributes);
        boolean previousUnderline = StyleConstants.isUnderline(attributes);
        StyleConstants.setForeground(attributes, this.linkColor);
        StyleConstants.setUnderline(attributes, true);
        textDocument.insertString(offset, string, attributes);
        this.setToolTipText(LLinkedTextPane.TOOL_TIP_TEXT);
        // Restore previous attributes to mix properly with rest of document.
        StyleConstants.setForeground(attributes, previousColor);
        StyleConstants.setUnderline(attributes, previousUnderline);
    }

    /** Appends a string at the end of the document, using the default set of attributes */
    public void appendString(String string) {
        appendString(string, defaultAttributeSet);
    }

    /** Appends a string at the end of the document, using the specific set of attributes */
    public void appendString(String string, MutableAttributeSet attributes) {
        try {
            insertString(this.getDocument().getLength(), string, attributes);
        } catch (BadLocationException be) {
            System.err.println("Exception " + be + " during appending document - should never occure!");
        }
    }

    /**
     * Inserts a string at a given offset of the document, using a specific set of attributes
     */
    public void insertString(int offset, String string, MutableAttributeSet attributes) throws BadLocationException {
        Document textDocument = this.getDocument();
        textDocument.insertString(offset, string, attributes);
    }

    private String getLink(Point p) {
        // Maps the click point to a document offset.
        int offset = viewToModel(p);

        for ( Enumeration e = links.elements(); e.hasMoreElements(); ) {
            LLinkedString item = (LLinkedString) e.nextElement();
            // The upper bound is exclusive: for "abc" stored at offset 5, offsets 5, 6 and 7 fire
            // the link. The first link in insertion order wins.
            if(offset >= item.offset && offset < item.offset + item.contents.length() ) return item.linkToFire;
        }
        return null;
    }

    public MutableAttributeSet getDefaultAttributeSet() {
        return defaultAttributeSet;
    }

	/**
	 * Counts characters below 32 at the start; 0 for null or empty strings.
	 */
	private int beginingControlChars(String string) {
		int index = 0;
	
		if(string == null || string.length() <= 0) return index;
	
		while (index < string.length() && string.charAt(index) < 32) index++;
	
		return index;
	}

	/**
	 * Counts characters below 32 at the end. Index 0 is never counted, so a string made only of
	 * control characters leaves one.
	 */
	private int endingControlChars(String string) {
		int count = 0;
	
		if(string == null || string.length() <= 0) return 0;
	
		int position = string.length() - 1;
		while (position > 0 && string.charAt(position) < 32){
			position--;
			count++;
		}
		return count;
	}

	/**
	 * Null and empty strings come back unchanged. "\n\nab\n" gives before 2, after 1 and the
	 * result "ab".
	 */
	private String trimControlChars(String string) {
		int before, after;
		String temp;
	
		if(string == null || string.length() <= 0) return string;

		before = beginingControlChars(string);
		temp   = string.substring(before);
		after  = endingControlChars(temp);
	
        // after is measured on the suffix temp, but it counts the same trailing characters as on
        // the whole string.
        return string.substring(before, string.length() - after);
	}

    public LLinkedTextPane(Applet applet) {
        this(applet, LINK_COLOR);
    }

    public LLinkedTextPane(final Applet applet, final Color linkColor) {

        // A styled document is required so the per-insert attributes are kept.
        super(new DefaultStyledDocument());
        this.links = new Vector();
        this.applet = applet;
        this.linkColor = linkColor;

        this.setEditable(false);

        defaultAttributeSet = new SimpleAttributeSet();
        StyleConstants.setFontFamily(defaultAttributeSet, "Helvetica");
        StyleConstants.setForeground(defaultAttributeSet, Color.black);

        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                String string = getLink( e.getPoint() );
                // The link text serves both as the URL and as the target window name.
                if (string != null) LLinker.fireLink(applet, string, string);
            }
        });

    }

}
