/*
 * Modal dialog that gathers file extensions from the workspace packages and the local analyzer's
 * ID formats. It shows the format bound to the chosen extension and can bind an extension to an
 * analyzer on a replica server by sending a FormatRegister batch command. The constructor collects
 * the extensions, builds the list, button and label panes, applies any preselection, and only then
 * attaches listeners. Callers read getClosingStatus once the modal dialog returns.
 */
package ch.cern.light.publisher.gui;

import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LIDFormat;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.publisher.gui.communication.LListPane;
import ch.cern.light.publisher.gui.communication.LRAnalyzerPane;
import ch.cern.light.publisher.gui.util.LFile;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LFormatRegisterDialog extends JDialog {
    public static final int WINDOW_CANCELED = 0;
    public static final int WINDOW_CLOSED = 1;
    
    private static final String COMMAND = "FormatRegister";
    private static final String NO_ANALYZER = "No analyzer associated";
    private static final String NO_EXTENSION = "No extension selected";
    
    private LGUIConsole guiConsole;
    private LAnalyzer analyzer;
    private String rServer;
    
    /**
     * Stays WINDOW_CANCELED unless the Close button runs, so hiding the dialog any other way
     * reports a cancel.
     */
    private int returnedValue = WINDOW_CANCELED;
    private JPanel listPane;
    private JList extList;
    private JLabel listDescLbl;
    private JPanel buttonPane;
    private JButton associateBtn;
    private JButton closeBtn;
    private JButton cancelBtn;
    private JPanel analyzerPane;
    private JLabel analyzerLbl;
    private JLabel analyzerNameLbl;
    
    public int getClosingStatus() {
	return returnedValue;
    }
    
    /**
     * Picks one of three label texts: NO_EXTENSION for null, NO_ANALYZER when the analyzer knows
     * no format for the extension, otherwise that format's ID.
     */
    private void setCurrentExtension(String extensionName) {
	if(extensionName != null) {
	    LIDFormat extension = analyzer.getExtension(extensionName);
	    if(extension != null) analyzerNameLbl.setText(extension.getFormatID());
	    else analyzerNameLbl.setText(NO_ANALYZER);
	} else analyzerNameLbl.setText(NO_EXTENSION);
    }
    
    /**
     * @return Vector of the extensions found in the workspace packages
     *         and of those known to the analyzer
     */
    private Vector collectExtensions() {
	// Only the keys are used, as a set, so an extension found in several documents or formats
	// appears once. The list order follows Hashtable enumeration and is not sorted.
	Hashtable hashtable = new Hashtable();
	String packages = null;
	try {
	    // listPackages returns package names separated by newlines. A LIGHTException is ignored
	    // and leaves packages null, so only the analyzer's extensions are listed.
	    packages = guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().listPackages(".", false);
	} catch(LIGHTException ex) {}
	
	Vector inputDocuments;
	if(packages != null) {
	    StringTokenizer tokenizer = new StringTokenizer(packages, "\n");
	    String extension;
	    while(tokenizer.hasMoreTokens()) {
		inputDocuments = guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().loadNode(tokenizer.nextToken()).getPackage().getInputDocuments();
		for(int i=inputDocuments.size()-1; i>=0; i--) {
		    extension = LFile.getExtFromFile(((LInputDocument)inputDocuments.elementAt(i)).getPath());
		    // Documents whose path yields no extension are skipped. Because the result is a set,
		    // iterating backwards has no effect on it.
		    if(extension != null) hashtable.put(extension, "");
		}
	    }
	}
	
	Vector idFormats = analyzer.getIDformats();
	for(int i=0; i<idFormats.size(); i++) {
	    Vector extensions = ((LIDFormat)idFormats.elementAt(i)).getExtensions();
	    for(int j=0; j<extensions.size(); j++) hashtable.put((String)extensions.elementAt(j), "");
	}
	
	// Copied into a Vector because JList(Vector) takes a Vector.
	Vector extensionList = new Vector();
	for(Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements(); )
	    extensionList.addElement(enumeration.nextElement());
	
	return extensionList;
    }
    
    public LFormatRegisterDialog(Component parentComponent, LGUIConsole guiConsole,
    String rServer, String selectedExtension) {
	super(JOptionPane.getFrameForComponent(parentComponent),
	      "File associations", true);
	this.guiConsole = guiConsole;
	analyzer = guiConsole.getBatchInterface().getPublisherFramework().getAnalyzer();
	this.rServer = rServer;
	Vector extensionList = collectExtensions();
	
	extList = new JList(extensionList);
	extList.setVisibleRowCount(10);
	listDescLbl = new JLabel("Extensions");
	
	listPane = new JPanel();
	listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
	listPane.add(listDescLbl);
	listPane.add(new JScrollPane(extList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
	listPane.setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
	
	associateBtn = new JButton("Associate...");
	associateBtn.setEnabled(false);
	associateBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
	closeBtn = new JButton("Close");
	closeBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
	// A JButton's maximum size is its preferred size, so Close and Cancel are capped at the width
	// of the wider "Associate..." text and the vertical stack lines up.
	closeBtn.setMaximumSize(associateBtn.getMaximumSize());
	cancelBtn = new JButton("Cancel");
	cancelBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
	cancelBtn.setMaximumSize(associateBtn.getMaximumSize());
	
	buttonPane = new JPanel();
	buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
	// Pushes the buttons down to sit roughly beside the middle of the list. For example, a list
	// 200 px high and buttons 25 px high give a strut of 200/2 - 2*25 = 50 px.
	buttonPane.add(Box.createVerticalStrut(listPane.getPreferredSize().height / 2 - 2*associateBtn.getPreferredSize().height));
	buttonPane.add(associateBtn);
	buttonPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
	buttonPane.add(closeBtn);
	buttonPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
	buttonPane.add(cancelBtn);
	buttonPane.setBorder(BorderFactory.createEmptyBorder(LInsets.MAXI_SEP, 0, LInsets.MAXI_SEP, LInsets.MAXI_SEP));
	
	analyzerLbl = new JLabel("Associated analyzer");
	analyzerNameLbl = new JLabel(" ");
	// The width is fixed at 300 px so that changing label text does not resize the packed,
	// non-resizable dialog. The height is kept from the label's default.
	analyzerNameLbl.setPreferredSize(new Dimension(300, analyzerNameLbl.getPreferredSize().height));
	analyzerPane = new JPanel();
	analyzerPane.setLayout(new BoxLayout(analyzerPane, BoxLayout.Y_AXIS));
	analyzerPane.add(analyzerLbl);
	analyzerPane.add(analyzerNameLbl);
	analyzerPane.setBorder(BorderFactory.createEmptyBorder(0, LInsets.MAXI_SEP, LInsets.MAXI_SEP, LInsets.MAXI_SEP));
	
	Container container = getContentPane();
	container.setLayout(new BorderLayout());
	container.add(BorderLayout.CENTER, listPane);
	container.add(BorderLayout.EAST, buttonPane);
	container.add(BorderLayout.SOUTH, analyzerPane);
	
	// The selection listener is added later, so this call does not trigger it. That is why the
	// button is enabled here and the label is set just after.
	if(selectedExtension != null) {
	    extList.setSelectedValue(selectedExtension, true);
	    associateBtn.setEnabled(true);
	}
	setCurrentExtension(selectedExtension);
	
	// Pack only after every pane is added so the size fits the final contents.
	pack();
	setLocationRelativeTo(parentComponent);
	setResizable(false);
	
	// Add necessary listeners to the list and the buttons
	extList.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent lse) {
		// The value is null when the selection is cleared. setCurrentExtension then shows
		// NO_EXTENSION, and the Associate handler ignores the click.
		String extension = (String)((JList)lse.getSource()).getSelectedValue();
		setCurrentExtension(extension);
		associateBtn.setEnabled(true);
	    }
	});
	
	associateBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		String extension = (String)extList.getSelectedValue();
		if(extension != null) {
		    LListPane chooser = new LRAnalyzerPane(guiConsole);
		    try {
			// If the replica server can't be set, the error goes to the console and the chooser is
			// never shown.
			chooser.setRServer(rServer);
		    } catch(LIGHTException ex) {
			guiConsole.display(guiConsole, ex.getLMessage());
			return;
		    }
		    String analyzerName = chooser.showDialog(guiConsole, "Select the analyzer");
		    if(analyzerName != null) {
			// The command is one space-separated string, e.g. "FormatRegister a1 srv xml" for
			// analyzer a1, server srv and extension xml. Names containing spaces would split into
			// extra tokens. The label is then refreshed from the local analyzer.
			guiConsole.getBatchInterface().parse(guiConsole, COMMAND + " " + analyzerName + " " + rServer + " " + extension);
			setCurrentExtension(extension);
		    }
		}
	    }
	});
	
	closeBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The dialog must still be visible here so that a dialog already hidden keeps its earlier
		// status.
		if(isVisible()) {
		    returnedValue = WINDOW_CLOSED;
		    setVisible(false);
		}
	    }
	});
	
	// The same instance serves both the Cancel button and Escape, so both set WINDOW_CANCELED and
	// dispose the dialog.
	class CancelActionListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		returnedValue = WINDOW_CANCELED;
		setVisible(false);
		dispose();
	    }
	}
	ActionListener cancelActionListener = new CancelActionListener();
	
	// Register listener for cancel button.
	cancelBtn.addActionListener(cancelActionListener);
	
	// Register listener for escape pressed in the dialog.
	KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
	getRootPane().registerKeyboardAction(cancelActionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	
	// Only hides the dialog, and only if it is still visible, so it does nothing once the listener
	// above has hidden it.
	cancelBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		if(isVisible()) setVisible(false);
	    }
	});
    }
}
