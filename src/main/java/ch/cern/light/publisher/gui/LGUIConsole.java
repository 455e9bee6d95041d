package ch.cern.light.publisher.gui;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.interfaces.LBatchInterface;
import ch.cern.light.common.interfaces.LMessageDisplayer;
import ch.cern.light.common.interfaces.LWorkspaceChangedListener;
import ch.cern.light.publisher.gui.actions.LActionManager;
import ch.cern.light.publisher.gui.communication.LRPackageBrowser;

import java.awt.BorderLayout;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

/**
 * Main window. It receives batch-interface messages as an LMessageDisplayer and is told about
 * workspace changes so it can retitle itself.
 */
public class LGUIConsole extends JFrame implements LMessageDisplayer,
						  LWorkspaceChangedListener {
    private static final String WINDOW_TITLE =
    	"Light2 v. Alpha 1.0 - Local workspace in ";

    public static String rServerName = null;

    /* The interface which handles batch commands */
    private LBatchInterface batchInterface;

    /* Replica server package browser */
    private LRPackageBrowser registeredPackageConsole;
    
    /* Main pane */
    private JPanel mainPane;
    
    /* The main content pane, which consists of the package tree
     * and the content pane */
    private JSplitPane contentPane;
    
    /* Content pane which displays the contents of the selected package */
    private LPackageContentsPane pkgContentsPane;

    /* Package tree */
    private LJTree pkgTree;
    
    /* Status bar */
    private JLabel statusBar;

    /* Manager of all the actions used in the main window */
    private LActionManager actionManager;
    
    /* GUI main method, for command line executability */
    public static void main(String[] args) {
	// Set before any component is built, so every component uses it. If setting it fails, the
	// trace is printed and the default look and feel stays.
	String lfName = UIManager.getSystemLookAndFeelClassName();
	if (lfName != null) {
	    try {
		UIManager.setLookAndFeel(lfName);
	    } catch (Exception ex) { ex.printStackTrace(); }
	}
	LBatchInterface batchInterface = new LBatchInterface();

	LGUIConsole console = new LGUIConsole(batchInterface);
	// Runs only after the console and its action manager are fully constructed.
	console.getActionManager().afterStarting();

	// Adds the quit window listener
	console.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	// The close operation is set to do nothing, so closing the window only runs the quit action,
	// with a synthetic event whose command is empty.
	console.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent event) {
		ActionEvent fakeEvent = new ActionEvent(console,
			ActionEvent.ACTION_PERFORMED, "");
		console.getActionManager().getQuitAction().actionPerformed(fakeEvent);
	    }
	});

	try {
	    // The path is relative to the working directory. The icon is applied only if it loaded
	    // completely; otherwise the default frame icon stays.
	    ImageIcon frameIcon = new ImageIcon("LightIcon.gif");
	    if(frameIcon.getImageLoadStatus() == MediaTracker.COMPLETE) {
		console.setIconImage(frameIcon.getImage());
	    }
	} catch(Exception ex) {}

	console.setResizable(true);
	console.setLocation(0, 0);
	console.setSize(600, 500);

	// Divider at one third of the width, for example 600/3 = 200 px. This runs after setSize so
	// the width is known.
	console.contentPane.setDividerLocation(console.getSize().width/3);
	console.setVisible(true);
    }
    
    /* Implementation of the LMessageDisplayer interface */
    public void display(LMessageDisplayer origin, LMessage message) {
	setStatusBar(message.getHeader());
	// Status 2 denotes an error message
	if(origin == this && message.getStatus() == 2) {
	    JOptionPane.showMessageDialog(this, message.getHeader() + "\n" + message.getBody(), "Error", JOptionPane.ERROR_MESSAGE);
	}
    }
    
    /**
     * @return the batch interface
     */
    public LBatchInterface getBatchInterface() {
	return batchInterface;
    }
    
    public void setWindowTitle(String path) {
	setTitle(WINDOW_TITLE + path);
    }
    
    public void setStatusBar(String string) { statusBar.setText(string); }

    public void displayPackageContents(LFileSystemSubTree node) {
	pkgContentsPane.displayPackageContents(node);
    }

    /** @return the currently selected package, or the root if there isn't any selected */
    public LFileSystemSubTree getCurrentPackage() {
	TreePath path = pkgTree.getSelectionPath();
	// With no selection, the tree root counts as the current package.
	if(path == null) return (LFileSystemSubTree)pkgTree.getModel().getRoot();
	return (LFileSystemSubTree)path.getLastPathComponent();
    }

    /** @return the selected package, or null if there isn't any selected */
    public LFileSystemSubTree getSelectedPackage() {
	TreePath path = pkgTree.getSelectionPath();
	if(path == null) return null;
	return (LFileSystemSubTree)path.getLastPathComponent();
    }
    
    /** @return the package tree */
    public LJTree getPackageTree() { return pkgTree; }

    /** @return the documents selected in the package contents pane */
    public String[] getSelectedDocuments() {
	return pkgContentsPane.getSelectedDocuments();
    }

    /**
     * @return Manager of the actions that are needed in LGUIConsole to create
     *         menus, toolbars, etc.
     */
    public LActionManager getActionManager() { return actionManager; }
    
    /** @return the panel for the replica server package browser */
    public LRPackageBrowser getRegisteredPackageConsole() {
    	return registeredPackageConsole;
    }
    
    /** @param registeredPackageConsole the panel for the replica server package browser */
    public void setRegisteredPackageConsole(
    LRPackageBrowser registeredPackageConsole) {
    	this.registeredPackageConsole = registeredPackageConsole;
    }
    
    public void workspaceSet(String path) {
	setWindowTitle(path);
	actionManager.afterWSS();
    }

    /**
     * The order matters here. The action manager is created before the tree, and its toolbar and
     * menu bar are added at the end.
     */
    public LGUIConsole(LBatchInterface batchInterface) {
	super();
	
	this.batchInterface = batchInterface;
	// Registered first, so messages raised while the rest is built reach this window.
	this.batchInterface.addMessageDisplayer(this);
	
	// Placeholder title until workspaceSet supplies a path.
	setWindowTitle("the current directory");
	getBatchInterface().getPublisherFramework().getFileSystem().setWorkspaceChangedListener(this);

	actionManager = new LActionManager(this);
	pkgTree = new LJTree(this);
	pkgTree.setModel(getBatchInterface().getPublisherFramework().getFileSystem());
	pkgTree.setEditable(true);
	// The tree handles its own selection and expansion events.
	pkgTree.addTreeSelectionListener(pkgTree);
	pkgTree.addTreeExpansionListener(pkgTree);

	pkgContentsPane = new LPackageContentsPane(this);
	
	contentPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	contentPane.setLeftComponent(new JScrollPane(pkgTree));
	contentPane.setRightComponent(pkgContentsPane);

	statusBar = new JLabel(" ");
	
	mainPane = new JPanel();
	mainPane.setLayout(new BorderLayout());
	mainPane.add(actionManager.getToolBar(), BorderLayout.NORTH);
	mainPane.add(contentPane, BorderLayout.CENTER);
	mainPane.add(statusBar, BorderLayout.SOUTH);
	
	setJMenuBar(actionManager.getMenuBar());
	setContentPane(mainPane);
    }
}
