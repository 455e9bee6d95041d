package ch.cern.light.publisher.gui.util;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * File system view for Windows platform. 
 */
public class LFileSystemView extends FileSystemView {

    /**
     * The platform view, used for everything except getRoots when a drive is set.
     */
    FileSystemView delegatedFSV;
    private String currentDrive = null;

    /**
     * Creates a new folder in the specified directory. 
     * This invokes the delegated <code>createNewFolder</code>.
     */
    public File createNewFolder(File f) throws IOException {
        return delegatedFSV.createNewFolder(f);
    }

    /**
     * Returns all roots. 
     * This invokes the delegated <code>getRoots</code> if no drive is
     * defined by the user, otherwise a single root is returned corresponding 
     * to the current drive that can be <code>null</code> if it is not available.
     */
    public File[] getRoots() {

        if (currentDrive == null) {
            return delegatedFSV.getRoots();
        }
        else {
            File roots[] = new File[1];
            // The root is the drive plus a separator, so "C:" becomes "C:\" on Windows.
            roots[0] = new File(currentDrive + File.separator);
            if (roots[0].exists() && roots[0].isDirectory()) {
                return roots;
            }
            else {
                return null;
            }
        }
    }

    /**
     * Returns whether the specified file is hidden. 
     * This invokes the delegated <code>isHiddenFile</code>.
     */
    public boolean isHiddenFile(File f) {
        return delegatedFSV.isHiddenFile(f);
    }

    /**
     * Returns whether the specified file is a root. 
     * This invokes the delegated <code>isRoot</code>.
     */
    public boolean isRoot(File f) {
        return delegatedFSV.isRoot(f);
    }

    /**
     * Constructor with a not specified drive.
     */
    public LFileSystemView() {
        this(null);
    }

    /**
     * Constructor with a specified drive.
     */
    public LFileSystemView(String drive) {

        // Save the drive
        if (drive != null && drive.length() > 1 && drive.charAt(1) == ':') {
            // Only a letter followed by ':' is kept, in upper case: "c:\data" becomes "C:".
            // Anything else means no drive, and every root comes from the delegate.
            this.currentDrive = String.valueOf(drive.charAt(0)).toUpperCase() + ":";
        }
        else {
            this.currentDrive = null;
        }

        delegatedFSV = FileSystemView.getFileSystemView();
    }
}
