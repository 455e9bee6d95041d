/*
 * Builds the publisher console's menu bar and toolbar from one set of action objects, and switches
 * those actions on and off as the user's state changes. The constructor creates every action, puts
 * each in a menu with a mnemonic and sometimes a Ctrl shortcut, and adds some of the same objects
 * to the toolbar, so enabling an action affects its menu item and its button together. The console
 * calls afterStarting once, afterWSS and afterRSS when a workspace or registration server is set,
 * and the selection methods when its trees change. Two flags remember those settings and limit
 * what a selection may enable.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class LActionManager {


    /**
     * Console the actions act on; afterRSS also reads the current package and document selection
     * from it.
     */
    private LGUIConsole guiConsole;
    private JMenuBar menuBar;
    private JMenu menuDirectory;
    private JMenu menuPackage;
    private JMenu menuFile;
    private JMenu menuPlugins;
    private JMenu menuView;
    private JToolBar toolBar;

    /**
     * Each action below is created once in the constructor, and the enabling methods toggle these
     * same objects, which Swing reflects in every menu item and toolbar button built from them.
     */
    private WorkSpaceSetAction actWSSet;
    private SaveAllAction actSaveAll;

    private RegistrationServerSetAction actRSSet;

    private PackageCreateAction actPkgCreate;
    private PackageMapAction actPkgMap;
    private PackageSaveAction actPkgSave;
    private PackageRenameAction actPkgRename;
    private PackageDeleteAction actPkgDelete;
    private PackageConfigureAction actPkgConfigure;
    private PackageConfigurationEditAction actPkgConfEditor;
    private PackageImportAction actPkgImport;
    private PackageImportEditAction actPkgImpEditor;
    private PackageAnalyzeAction actPkgAnalyze;
    private PackageCommitAction actPkgCommit;
    private PackageCheckoutAction actPkgCheckout;

    private FileAddAction actFileAdd;
    private FileRemoveAction actFileRemove;
    private FileAnalyzeAction actFileAnalyze;

    private FormatRegisterAction actFormatRegister;

    private AnalyzerRegisterAction actAnalyzerRegister;
    private VisualizerRegisterAction actVisualizerRegister;

    private ShowInteractiveConsoleAction actShowICon;
    private ShowBatchConsoleAction actShowBCon;
    private ShowRegisteredPackagesAction actShowRPBrowser;

    private QuitAction actQuit;

    /**
     * Set to true by afterWSS and afterRSS and never cleared in this class. The selection methods
     * read them, so actions that need a workspace or a server stay disabled until one is set.
     */
    private boolean workspaceSet = false;
    private boolean registrationServerSet = false;


    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public JToolBar getToolBar() {
        return toolBar;
    }


    /**
     * Sets the start-up state: disables Save All and every server-only action, and, through the
     * two selection methods, the package and file actions. Set Workspace, Set Registration Server,
     * Create New, Quit and the two console toggles are not touched here.
     */
    public synchronized void afterStarting() {
        actSaveAll.setEnabled(false);
        actPkgCheckout.setEnabled(false);
        actFormatRegister.setEnabled(false);
        actAnalyzerRegister.setEnabled(false);
        actVisualizerRegister.setEnabled(false);
        actShowRPBrowser.setEnabled(false);


        afterPkgSelection(false);
        afterFileSelection(false);
    }


    /**
     * Records the workspace and enables Save All, then clears the package and file actions. Save
     * for a package only turns on at the next afterPkgSelection(true), even if a package was
     * already selected.
     */
    public synchronized void afterWSS() {
        workspaceSet = true;
        actSaveAll.setEnabled(true);
        afterPkgSelection(false);
        afterFileSelection(false);
    }

    /**
     * Records the server and enables the server actions that need no selection: Checkout, the
     * plug-in registrations, the associations view and the registered-packages toggle.
     */
    public synchronized void afterRSS() {
        registrationServerSet = true;
        actPkgCheckout.setEnabled(true);
        actFormatRegister.setEnabled(true);
        actAnalyzerRegister.setEnabled(true);
        actVisualizerRegister.setEnabled(true);
        actShowRPBrowser.setEnabled(true);
        // Re-applies the selection only when a package is selected. This makes the server-gated
        // package and file actions appear without a new click, and leaves no package action
        // enabled when nothing is selected.
        if (guiConsole.getSelectedPackage() != null) {
            afterPkgSelection(true);
            // Must follow the call above, because afterPkgSelection ends by disabling the file
            // actions; only after that can the document count turn them back on. For example, two
            // selected documents give true and enable Remove and, with the server now set,
            // Analyze.
            afterFileSelection(guiConsole.getSelectedDocuments().length > 0);
        }
    }


    /**
     * With false, disables every package action listed here plus File Add. With true, enables the
     * ungated ones and the gated ones only when their flag is set. Gated actions whose flag is
     * still false are left untouched, so they keep the disabled state given by afterStarting or an
     * earlier false call.
     */
    public synchronized void afterPkgSelection(boolean isPkgSelected) {
        if (!isPkgSelected) {
            actPkgMap.setEnabled(false);
            actPkgSave.setEnabled(false);
            actPkgRename.setEnabled(false);
            actPkgDelete.setEnabled(false);
            actPkgConfigure.setEnabled(false);
            actPkgConfEditor.setEnabled(false);
            actPkgImport.setEnabled(false);
            actPkgImpEditor.setEnabled(false);
            actPkgAnalyze.setEnabled(false);
            actPkgCommit.setEnabled(false);
            actFileAdd.setEnabled(false);

        } else {
            // Example: workspace set, no server. Selecting a package enables Save, Map, Rename,
            // Delete, Load configuration, Edit imports and Add, while Edit configuration, Import,
            // Analyze and Commit stay disabled until afterRSS.
            if (workspaceSet)
                actPkgSave.setEnabled(true);
            if (registrationServerSet) {
                actPkgConfEditor.setEnabled(true);
                actPkgImport.setEnabled(true);
                actPkgAnalyze.setEnabled(true);
                actPkgCommit.setEnabled(true);
            }
            actPkgMap.setEnabled(true);
            actPkgRename.setEnabled(true);
            actPkgDelete.setEnabled(true);
            actPkgConfigure.setEnabled(true);
            actPkgImpEditor.setEnabled(true);
            actFileAdd.setEnabled(true);
        }
        // Any change of package selection resets the file actions, so a caller that still has
        // documents selected must call afterFileSelection(true) after this, as afterRSS does.
        afterFileSelection(false);
    }


    /**
     * Remove needs only a file selection; Analyze also needs the server flag. With no server set,
     * selecting files enables Remove alone.
     */
    public synchronized void afterFileSelection(boolean isFileSelected) {
        if (!isFileSelected) {
            actFileRemove.setEnabled(false);
            actFileAnalyze.setEnabled(false);
        } else {
            if (registrationServerSet) {
                actFileAnalyze.setEnabled(true);
            }
            actFileRemove.setEnabled(true);
        }
    }


    /**
     * Deselecting always disables Checkout. Selecting enables it only when a server is set, and
     * otherwise leaves its state unchanged.
     */
    public synchronized void afterRemotePkgSelection(boolean isRPkgSelected) {
        if (!isRPkgSelected)
            actPkgCheckout.setEnabled(false);
        else if (registrationServerSet) {
            actPkgCheckout.setEnabled(true);
        }
    }


    /**
     * These getters expose specific actions, typed as the base class, so other components can
     * reach the same objects that sit in the menus and toolbar.
     */
    public LGUIAction getPackageMapAction() {
        return actPkgMap;
    }

    public LGUIAction getPackageCommitAction() {
        return actPkgCommit;
    }

    public LGUIAction getPackageCheckoutAction() {
        return actPkgCheckout;
    }

    public LGUIAction getPackageImportAction() {
        return actPkgImport;
    }

    public LGUIAction getQuitAction() {
        return actQuit;
    }


    /**
     * Creates every action with its label and tooltip, then the five menus, then wires each action
     * into a menu and some into the toolbar. The console toggles take separate labels for their
     * shown and hidden states. No enabled state is set here; afterStarting does that.
     */
    public LActionManager(LGUIConsole guiConsole) {
        this.guiConsole = guiConsole;

        actWSSet = new WorkSpaceSetAction(this.guiConsole, "Set Workspace", 
                                          "Set current workspace directory");
        actSaveAll = new SaveAllAction(this.guiConsole, "Save All", 
                                       "Save all packages");
        actRSSet = new RegistrationServerSetAction(this.guiConsole, 
                                                   "Set Registration Server", 
                                                   "Choose the Registration Server");

        actPkgCreate = new PackageCreateAction(this.guiConsole, "Create New", 
                                               "Create new subpackage of selected package");
        actPkgMap = new PackageMapAction(this.guiConsole, "Map", 
                                         "Map package to a directory");
        actPkgSave = new PackageSaveAction(this.guiConsole, "Save", 
                                           "Save selected package to a file");
        actPkgRename = new PackageRenameAction(this.guiConsole, "Rename", 
                                               "Rename selected package");
        actPkgDelete = new PackageDeleteAction(this.guiConsole, "Delete", 
                                               "Delete selected package");
        actPkgConfigure = new PackageConfigureAction(this.guiConsole, 
                                                     "Load configuration", 
                                                     "Load configuration from the file");
        actPkgConfEditor = new PackageConfigurationEditAction(this.guiConsole, 
                                                              "Edit configuration", 
                                                              "Run the configuration editor");
        actPkgImport = new PackageImportAction(this.guiConsole, "Import", 
                                               "Import package to the selected one");
        actPkgImpEditor = new PackageImportEditAction(this.guiConsole, 
                                                      "Edit imports", 
                                                      "Edit the list of imported packages");
        actPkgAnalyze = new PackageAnalyzeAction(this.guiConsole, "Analyze", 
                                                 "Analyze selected package");
        actPkgCommit = new PackageCommitAction(this.guiConsole, "Commit", 
                                               "Commit selected package to the server");
        actPkgCheckout = new PackageCheckoutAction(this.guiConsole, "Checkout", 
                                                   "Checkout package from the server");


        actFileAdd = new FileAddAction(this.guiConsole, "Add", 
                                       "Add files to selected package");
        actFileRemove = new FileRemoveAction(this.guiConsole, "Remove", 
                                             "Remove selected files from selected package");
        actFileAnalyze = new FileAnalyzeAction(this.guiConsole, "Analyze", 
                                               "Analyze selected file(s) using associated analyzer");

        actFormatRegister = new FormatRegisterAction(this.guiConsole, 
                                                     "Associacions", 
                                                     "Show associacion of files to analyzers");

        actAnalyzerRegister = new AnalyzerRegisterAction(this.guiConsole, 
                                                         "Register Analyzer", 
                                                         "Run the Analyzer Register wizard");
        actVisualizerRegister = new VisualizerRegisterAction(this.guiConsole, 
                                                             "Register Visualizer", 
                                                             "Run the Visualizer Register wizard");


        actQuit = new QuitAction(this.guiConsole, "Quit", "Exit Light");

        actShowICon = new ShowInteractiveConsoleAction(this.guiConsole, 
                                                       "Show Interactive Console", 
                                                       "Hide Interactive Console", 
                                                       "Show/Hide Interactive Console");
        actShowBCon = new ShowBatchConsoleAction(this.guiConsole, 
                                                 "Show Batch Console", 
                                                 "Hide Batch Console", 
                                                 "Show/Hide Batch Console");
        actShowRPBrowser = new ShowRegisteredPackagesAction(this.guiConsole, 
                                                            "Show Registered Packages", 
                                                            "Hide Registered Packages", 
                                                            "Show/Hide packages registered on the Registration Server");


        // Mnemonics open each menu from the keyboard; PlugIns takes I, leaving P to Package.
        menuDirectory = new JMenu("Directory");
        menuDirectory.setMnemonic('D');
        menuPackage = new JMenu("Package");
        menuPackage.setMnemonic('P');
        menuFile = new JMenu("File");
        menuFile.setMnemonic('F');
        menuPlugins = new JMenu("PlugIns");
        menuPlugins.setMnemonic('I');
        menuView = new JMenu("View");
        menuView.setMnemonic('V');
        menuBar = new JMenuBar();
        menuBar.add(menuDirectory);
        menuBar.add(menuPackage);
        menuBar.add(menuFile);
        menuBar.add(menuPlugins);
        menuBar.add(menuView);

        toolBar = new JToolBar();


        // The three-argument configureComponent also uses the mnemonic key as the shortcut. Set
        // Workspace therefore gets mnemonic W and Ctrl+W, Save All Ctrl+S, the server Ctrl+R and
        // Quit Ctrl+Q.
        actWSSet.configureComponent(menuDirectory.add(actWSSet), 
        								KeyEvent.VK_W, InputEvent.CTRL_MASK);
        actSaveAll.configureComponent(menuDirectory.add(actSaveAll), 
        							KeyEvent.VK_S, InputEvent.CTRL_MASK);
        actRSSet.configureComponent(menuDirectory.add(actRSSet), 
        								KeyEvent.VK_R, InputEvent.CTRL_MASK);
        menuDirectory.addSeparator();
        actQuit.configureComponent(menuDirectory.add(actQuit), 
        								KeyEvent.VK_Q, InputEvent.CTRL_MASK);

        // The two-argument calls give only an in-menu mnemonic, such as N for Create New, with no
        // global shortcut.
        actPkgCreate.configureComponent(menuPackage.add(actPkgCreate), 
        							KeyEvent.VK_N);
        actPkgRename.configureComponent(menuPackage.add(actPkgRename), 
        							KeyEvent.VK_R);
        actPkgSave.configureComponent(menuPackage.add(actPkgSave), 
        							KeyEvent.VK_S);
        actPkgDelete.configureComponent(menuPackage.add(actPkgDelete), 
        							KeyEvent.VK_D);
        menuPackage.addSeparator();
        actPkgConfigure.configureComponent(menuPackage.add(actPkgConfigure), 
        								KeyEvent.VK_L);
        actPkgConfEditor.configureComponent(menuPackage.add(actPkgConfEditor)
        								, KeyEvent.VK_E);
        actPkgImport.configureComponent(menuPackage.add(actPkgImport), 
        								KeyEvent.VK_M, InputEvent.CTRL_MASK);
        actPkgImpEditor.configureComponent(menuPackage.add(actPkgImpEditor), 
        							KeyEvent.VK_T);
        menuPackage.addSeparator();
        actPkgAnalyze.configureComponent(menuPackage.add(actPkgAnalyze), 
        								KeyEvent.VK_A, InputEvent.CTRL_MASK);
        menuPackage.addSeparator();
        actPkgCommit.configureComponent(menuPackage.add(actPkgCommit), 
        							KeyEvent.VK_I, InputEvent.CTRL_MASK);
        actPkgCheckout.configureComponent(menuPackage.add(actPkgCheckout), 
        						KeyEvent.VK_O, InputEvent.CTRL_MASK);

        // The four-argument form splits the keys: mnemonic D inside the File menu, shortcut
        // Ctrl+N.
        actFileAdd.configureComponent(menuFile.add(actFileAdd), 
        				KeyEvent.VK_D, InputEvent.CTRL_MASK, KeyEvent.VK_N);
        actFileRemove.configureComponent(menuFile.add(actFileRemove), 
        							KeyEvent.VK_R);
        menuFile.addSeparator();
        actFileAnalyze.configureComponent(menuFile.add(actFileAnalyze), 
        								KeyEvent.VK_A);
        menuFile.addSeparator();
        actFormatRegister.configureComponent(menuFile.add(actFormatRegister), 
        						KeyEvent.VK_S);

        actAnalyzerRegister.configureComponent(menuPlugins.add(actAnalyzerRegister), 
        									KeyEvent.VK_A);
        actVisualizerRegister.configureComponent(menuPlugins.add(actVisualizerRegister), 
        										KeyEvent.VK_V);

        actShowRPBrowser.configureComponent(menuView.add(actShowRPBrowser), 
        						KeyEvent.VK_R, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
        menuView.addSeparator();
        actShowICon.configureComponent(menuView.add(actShowICon), 
        						KeyEvent.VK_I, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
        actShowBCon.configureComponent(menuView.add(actShowBCon), 
        						KeyEvent.VK_B, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
        menuView.addSeparator();


        // The toolbar reuses the menu's action objects, so each button's enabled state follows its
        // menu item. A button gets only a mnemonic, because configureComponent adds shortcuts only
        // to a JMenuItem.
        actPkgCreate.configureComponent(toolBar.add(actPkgCreate), 
        								KeyEvent.VK_N);
        actFileAdd.configureComponent(toolBar.add(actFileAdd));
        // A 10-pixel strut separates the create and add buttons from the analyze and server
        // buttons.
        toolBar.add(Box.createHorizontalStrut(10));
        actPkgAnalyze.configureComponent(toolBar.add(actPkgAnalyze), 
        								KeyEvent.VK_A);
        actPkgCommit.configureComponent(toolBar.add(actPkgCommit), 
        							KeyEvent.VK_I);
        actPkgCheckout.configureComponent(toolBar.add(actPkgCheckout), 
        							KeyEvent.VK_O);
        // The glue takes the spare width and pushes Quit to the far end of the toolbar.
        toolBar.add(Box.createGlue());
        actQuit.configureComponent(toolBar.add(actQuit));
    }

}
