/*
 * Drives one shared JFileChooser through four kinds of dialog: workspace directory, base
 * repository directory, configuration file and batch file. Each method sets the chooser's
 * selection mode, title and approve text, preselects the last approved choice for that kind from a
 * static field, shows the dialog and stores the new choice on approval. Approval returns the path
 * as a string, and any other outcome returns null. Under a Motif look and feel the canonical path
 * is returned when it can be resolved. The configuration dialog reads repositoryDir, so a
 * repository picked earlier sets where the first configuration search starts.
 */
package ch.cern.light.publisher.gui.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser for the application specific contexts.
 */
public class LFileChooser {

    /**
     * The single chooser every method reconfigures and shows; it is built once, in the static
     * initializer.
     */
    static private JFileChooser fileChooser = null;

    /**
     * Last approved selection for each dialog kind; each stays null until its dialog is first
     * approved, and cancelling never clears it.
     */
    static File workSpaceDir = null;
    static File repositoryDir = null;
    static File configurationFile = null;
    static File batchFile = null;
    
    /**
     * Static initializer.
     */
    static {
          
        // Remove the security manager while the file chooser is created
        SecurityManager securityManager = System.getSecurityManager();
        System.setSecurityManager(null);
        
        fileChooser = new JFileChooser();
        
        // Restore the security manager
        System.setSecurityManager(securityManager);
    }

    public static String getWorkSpaceDir(Component component) {

        String dir = null;
        
        // Mode, title and button text are set on every call because the chooser is shared and
        // still holds whatever the previous dialog set.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle("Select the workspace directory");
        fileChooser.setApproveButtonText("Select");
        if (workSpaceDir != null) {
            fileChooser.setSelectedFile(workSpaceDir);
        }
        
        // Only APPROVE_OPTION changes the stored directory; cancel or error leaves it alone and
        // the method returns null.
        int state = fileChooser.showOpenDialog(component);
        if (state == JFileChooser.APPROVE_OPTION) {
            workSpaceDir = fileChooser.getSelectedFile();
            dir = workSpaceDir.toString();

            // The plain toString path is kept if getCanonicalPath throws, because the empty catch
            // leaves dir unchanged.
            if (UIManager.getLookAndFeel() != null &&
                UIManager.getLookAndFeel().getID().indexOf("Motif") >= 0) {
                try {
                    dir = workSpaceDir.getCanonicalPath().toString();
                }
                catch (IOException e) {
                }
            }
        }
        return dir; 
    }
    
    public static String getBaseRepository(Component component, String packageName) {

        String dir = null;
        
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // packageName appears only in the dialog title.
        fileChooser.setDialogTitle("Select the base repository for the package " + packageName);
        fileChooser.setApproveButtonText("Select");
        if (repositoryDir != null) {
            fileChooser.setSelectedFile(repositoryDir);
        }
        
        int state = fileChooser.showOpenDialog(component);
        if (state == JFileChooser.APPROVE_OPTION) {
            repositoryDir = fileChooser.getSelectedFile();
            dir = repositoryDir.toString();

            if (UIManager.getLookAndFeel() != null &&
                UIManager.getLookAndFeel().getID().indexOf("Motif") >= 0) {
                try {
                    dir = repositoryDir.getCanonicalPath().toString();
                }
                catch (IOException e) {
                }
            }
        }
        return dir; 
    }

    public static String getConfigurationFile(Component component) {
        // "Load" becomes the approve button label.
        return getConfigurationFile(component, "Load");
    }

    /**
     * textLoadSave only labels the approve button, for example "Save"; the dialog is still opened
     * with showOpenDialog.
     */
    public static String getConfigurationFile(Component component, String textLoadSave) {

        String file = null;
        
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setDialogTitle("Select the configuration file");
        fileChooser.setApproveButtonText(textLoadSave);
        // On first use the dialog starts in the last repository directory, if any, and the empty
        // File clears any selection left by an earlier dialog.
        if (configurationFile == null) {
            if (repositoryDir != null) {
                fileChooser.setCurrentDirectory(repositoryDir);
            }
            fileChooser.setSelectedFile(new File(""));
        }
        else {
            fileChooser.setSelectedFile(configurationFile);
        }

        // Clearing and then re-adding accept-all leaves two filters, accept-all and the new one,
        // and setFileFilter makes the new one current.
        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        FileFilter filter = new FileFilter() {
            
            public boolean accept(java.io.File file) {
                // endsWith checks the raw suffix without a dot, so "notes.xlcf" passes too;
                // directories always pass so the user can still browse.
                return ((file.isFile() && file.getPath().endsWith("lcf")) ||
                         file.isDirectory());
            }

            public String getDescription() {
                return "Light configuration file";
            }
        };
        fileChooser.setFileFilter(filter);
        
        int state = fileChooser.showOpenDialog(component);
        if (state == JFileChooser.APPROVE_OPTION) {
            configurationFile = fileChooser.getSelectedFile();
            file = configurationFile.toString();

            if (UIManager.getLookAndFeel() != null &&
                UIManager.getLookAndFeel().getID().indexOf("Motif") >= 0) {
                try {
                    file = configurationFile.getCanonicalPath().toString();
                }
                catch (IOException e) {
                }
            }
        }
        // Clears the filters again so the next dialog does not open with the lcf filter.
        fileChooser.resetChoosableFileFilters();
        return file; 
    }

    public static String getBatchFile(Component component) {

        String file = null;
        
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fileChooser.setDialogTitle("Select the batch file");
        fileChooser.setApproveButtonText("Select");
        // The empty File serves both as start directory and selection; later calls pass the last
        // chosen file, and setCurrentDirectory then opens that file's parent directory.
        if (batchFile == null)
            batchFile = new File("");
        fileChooser.setCurrentDirectory(batchFile);
        fileChooser.setSelectedFile(batchFile);

        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        FileFilter filter = new FileFilter() {
            
            public boolean accept(java.io.File file) {
                return ((file.isFile() && file.getPath().endsWith("lbf")) ||
                         file.isDirectory());
            }

            public String getDescription() {
                return "Light batch file";
            }
        };
        fileChooser.setFileFilter(filter);
        
        // Filters are not cleared after this dialog closes, so the lbf filter stays until a later
        // call resets the list.
        int state = fileChooser.showOpenDialog(component);
        if (state == JFileChooser.APPROVE_OPTION) {
            batchFile = fileChooser.getSelectedFile();
            file = batchFile.toString();

            if (UIManager.getLookAndFeel() != null &&
                UIManager.getLookAndFeel().getID().indexOf("Motif") >= 0) {
                try {
                    file = batchFile.getCanonicalPath().toString();
                }
                catch (IOException e) {
                }
            }
        }
        return file; 
    }
}
