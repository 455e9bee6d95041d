/*
 * Shows the first identified object of a visualized document as read-only text in a Swing text
 * pane. The constructor builds the descriptor that getInfo returns. visualize adds a new pane to
 * the given container, or to its content pane when the container is a JApplet. It then fills the
 * pane with an error message when the document is null, or else with the name, type, subtype and
 * identifier of the object at index 0.
 */
package ch.cern.light.ipt.test.visualizers;

import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.ipt.test.LManyObjectsObject;
import ch.cern.light.visualizers.LVisualizerDescriptor;
import ch.cern.light.visualizers.LVisualizerInterface;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JApplet;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/*****************************************************************************
 * This class is the visualizer of the file type
 *
 */
public class LManyObjectsVisualizer implements LVisualizerInterface {
    private byte[] buffer;
    private LVisualizedDocument ldoc = null;
    private Container container = null;
    private JTextPane browser;
    private LVisualizerDescriptor descriptor = null;

    public LManyObjectsVisualizer() {
        descriptor = new LManyObjectsVisualizerDescriptor();
    }

    /*****************************************************************************
     * This methods display the file on the container
     */
    public void visualize(LVisualizedDocument doc, Container cont) {
        container = cont;

        JApplet japplet;
        Applet applet;

        String text;
        AbstractDocument adoc;
        SimpleAttributeSet attrSet;

        Container targetPane;

        if (container instanceof Applet)
            applet = (Applet)container;
        else
            applet = null;
        browser = new JTextPane();

        // A JApplet holds its components in its content pane, so the text pane goes there; any
        // other container gets the pane directly.
        if (container instanceof JApplet) {
            japplet = (JApplet)container;
            targetPane = japplet.getContentPane();
        } else {
            targetPane = container;
        }

        // The pane is added before the null check, so the error message appears in it too; each
        // call adds another pane.
        targetPane.add(browser);

        ldoc = doc;

        if (ldoc == null) {
            displayError(browser);
        } else {
            // The object at index 0 must be an LManyObjectsObject or the cast throws
            // ClassCastException; its identifier is read back from the value map for the text
            // below.
            LManyObjectsObject basicObject = (LManyObjectsObject)ldoc.getIDObject(0);
            ldoc.loadDataBuffer(0);
            buffer = ldoc.getDataBuffer(0);

            ldoc.loadConfiguration(0);

            //Creating the text for the panel
            text = "Object name: " + basicObject.getIDOName() + "\n" +
                   "Object type: " + basicObject.getIDOType().getType() + "\n" +
                   "Object subtype: " + basicObject.getIDOType().getSubType() +"\n" +
                   "Object Identifier: " + basicObject.getIdentifier();
            adoc = new DefaultStyledDocument();
            attrSet = new SimpleAttributeSet();
            StyleConstants.setFontFamily(attrSet, "Courier");
            StyleConstants.setForeground(attrSet, Color.black);

            try {
                // Inserting at offset 0 of the empty document makes the text its whole content; if
                // insertion throws, the message is only printed and the pane still gets the
                // document.
                adoc.insertString(0, text, attrSet);
            }
            catch (Exception e) {
                System.out.println("ERROR: in copying buffer into panel");
            }


            browser.setDocument(adoc);
        }

        // Applies in both branches, so neither the object text nor the error message can be
        // edited.
        browser.setEditable(false);
        cont.repaint();
    }
    /*****************************************************************************
     * Display an error message on the screen.
     */
    private void displayError(JTextPane browser) {
        String text;
        AbstractDocument adoc;
        SimpleAttributeSet attrSet;

        text = "The requested LIGHT object can not be found";
        adoc = new DefaultStyledDocument();
        attrSet = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attrSet, "Courier");
        StyleConstants.setForeground(attrSet, Color.black);
        // Only the error text sets a font size, 16 points; the object text keeps the document
        // default.
        StyleConstants.setFontSize(attrSet, 16);

        try {
            adoc.insertString(0, text, attrSet);
        }
        catch (Exception e) {
            System.out.println("ERROR: in copying buffer into panel");
        }

        browser.setDocument(adoc);
    }


    /*****************************************************************************
     * This method returns the description of this class.
     */
    public LVisualizerDescriptor getInfo() {
        return (descriptor);
    }
}
