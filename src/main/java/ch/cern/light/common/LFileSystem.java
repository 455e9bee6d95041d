/*
 * Keeps a workspace of packages as an in-memory tree of LFileSystemSubTree nodes, stores each
 * package as its own serialized ".lpk" file in a workspace directory, and shows that tree to Swing
 * through TreeModel. Package IDs are dot-separated paths; getFileFromPack and getPackFromFile map
 * them to file names and back by swapping dots and underscores. loadNode and loadPackage pull
 * packages from disk into the tree only when they are named, and the public operations (create,
 * import, add or remove documents, rename, delete, checkout) resolve their target through
 * loadNode, change the tree and then call the fire methods, which build event paths with
 * getParentPackage and packageToPath. savePackage writes packages back together with the
 * analyzer's ID formats, and commitPackage and checkoutPackage move a package to and from remote
 * servers over RMI.
 */
package ch.cern.light.common;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LInputDocument;
import ch.cern.light.common.datastructure.LOutputDocument;
import ch.cern.light.common.datastructure.LPackage;
import ch.cern.light.common.interfaces.LInputDocFilter;
import ch.cern.light.common.interfaces.LListFilter;
import ch.cern.light.common.interfaces.LWorkspaceChangedListener;
import ch.cern.light.common.interfaces.LWorkspaceChangedSender;
import ch.cern.light.rmi.interfaces.LDataServerInterface;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.Naming;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class LFileSystem implements TreeModel, LWorkspaceChangedSender {
    
    /**
     * Separates the levels of a package ID; getFileFromPack turns each one into UNDERSCORE, so
     * package "a.b" is stored in file "a_b.lpk" and the root "." in "_.lpk".
     */
    public static final char SEPARATOR = '.';
    
    public static final char UNDERSCORE = '_';
    
    public static final String STRING_SEP = ".";
    
    /**
     * EMPTY_ROOT, CURRENT_DIR and STRING_SEP all hold "." but serve different roles: the root
     * package's ID, the directory placeholder, and the delimiter given to StringTokenizer.
     */
    public static final String EMPTY_ROOT = ".";
    
    public static final String CURRENT_DIR = ".";
    
    /**
     * Holds the Vector returned by the analyzer's getIDformats; savePackage writes it and
     * setWorkSpaceRoot reads it back.
     */
    public static final String FORMAT_FILE = "formats.data";
    
    private LPublisherFramework framework;
    
    /**
     * Holds "." until setWorkSpaceRoot succeeds and holds an absolute path afterwards; savePackage
     * refuses to write while it still equals ".".
     */
    private String workSpaceRootDir;
    
    /**
     * In-memory root package "."; deeper packages are attached under it as loadNode,
     * createLocalPackage or checkoutPackage reach them.
     */
    private LFileSystemSubTree workSpaceRoot;
    
    /**
     * Raw Vector of TreeModelListener that every fire method walks; the constructor creates it,
     * and addTreeModelListener needs it to exist.
     */
    private java.util.Vector treeModelListeners;
    
    private LWorkspaceChangedListener workspaceChangedListener;
    
    /**
     * Switches to another workspace directory. A readable "_.lpk" there becomes the new root and
     * its direct sub-packages are loaded; otherwise an empty root replaces the tree. Listeners are
     * told about the new tree before formats.data is read, so a failure while reading formats.data
     * throws after the tree has already been replaced.
     */
    public void setWorkSpaceRoot(String rootDir) throws LIGHTException
    {
        File tempRootDir = new File(rootDir);
        
        if (tempRootDir.exists() == false || tempRootDir.isDirectory() == false)
        {
            LMessage message = new LMessage("Can not access: "+rootDir, 2);
            throw new LIGHTException(message);
        }
                
        // Stored as an absolute path so that later file names built as workSpaceRootDir +
        // separator + name do not depend on the current directory.
        workSpaceRootDir = tempRootDir.getAbsolutePath();
               
        File emptyRootFile = new File(EMPTY_ROOT);
        try
        {
            // getFileFromPack(".") gives "_.lpk", the file that holds the root package.
            FileInputStream fis = new FileInputStream(workSpaceRootDir+File.separator+getFileFromPack(EMPTY_ROOT));
            BufferedInputStream bis = new BufferedInputStream(fis);
            ObjectInputStream ois = new LObjectInputStream(bis);
            workSpaceRoot = (LFileSystemSubTree)ois.readObject();
            ois.close();
            // Rebuilds the son links of the deserialized tree before loadSons walks it; the inline
            // note says sons are used by reference.
            workSpaceRoot.refreshSons(); //is used by reference
            // Loads only the packages directly below the root; deeper ones are loaded later on
            // demand.
            loadSons(workSpaceRoot);    
        }
        catch(Exception e)
        {
            // Any failure while reading the root file, including a missing file, falls back to an
            // empty root rather than raising an error.
            workSpaceRoot = new LFileSystemSubTree(LFileSystemSubTree.LOCAL,EMPTY_ROOT, emptyRootFile);
        }
        fireTreeStructureChanged();
        fireWorkspaceChanged();
        
        File formatFile = new File(workSpaceRootDir+File.separator+FORMAT_FILE);
        
        if (formatFile.exists() == true)
        {
            try
            {
                FileInputStream fis = new FileInputStream(formatFile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                ObjectInputStream ois = new ObjectInputStream(bis);
                // Replaces the analyzer's ID formats wholesale with the stored Vector, so the
                // formats travel with the workspace.
                framework.getAnalyzer().setIDformats((Vector)ois.readObject());
                ois.close();
            }
            catch(Exception e)
            {
                LMessage message = new LMessage("While loading "+FORMAT_FILE, 2);
                throw new LIGHTException(message);
            }       
            
        }
       
    }
    
    /**
     * Hangs a deserialized package tree at the position given by its ID, creating placeholder
     * nodes for any missing levels in between. For "a.b.c" with only "a" present, the walk reuses
     * "a", creates a placeholder "a.b" pointing at ".", and then attaches packTree as "a.b.c",
     * firing an insert event for each new node.
     */
    private void addLocalPackage(String packageID, LFileSystemSubTree packTree) throws LIGHTException
    {
        LFileSystemSubTree subTree = new LFileSystemSubTree();
        LFileSystemSubTree tempWorkSpaceRoot = workSpaceRoot;
        String entry;
        LFileSystemSubTree entrySubTree;
        StringTokenizer tokenizer = new StringTokenizer(packageID, STRING_SEP);
        String currentEntry = new String();
        while (tokenizer.hasMoreTokens())
        {
            entry = new String(currentEntry.concat(tokenizer.nextToken()));
            // getNode on the current level either returns a deeper node for this prefix or returns
            // the level itself; both results, like null, mean the prefix is not yet in the tree.
            entrySubTree = tempWorkSpaceRoot.getNode(entry);
            
            if (entrySubTree == null || entrySubTree.equals(tempWorkSpaceRoot))
            {
                // Tokens still remain, so this is an intermediate level and gets a placeholder
                // node; only the last token receives the loaded packTree.
                if (tokenizer.countTokens() > 0)
                {
                    subTree = new LFileSystemSubTree(LFileSystemSubTree.LOCAL, entry, new File(CURRENT_DIR));
                }
                else
                {
                    subTree = packTree;
                }
                tempWorkSpaceRoot.addSon(subTree);
                tempWorkSpaceRoot = subTree;
                
                fireTreeNodeInserted(subTree);
            }
            else
            {
                tempWorkSpaceRoot = entrySubTree;
            }
                        
            // Each prefix is rebuilt with its trailing dot, so the tokens "a","b","c" produce the
            // entries "a", "a.b" and "a.b.c".
            currentEntry = new String(entry.concat(STRING_SEP));
        }
    }
    
    /** Loads the packageID from the file
     */
    public void loadPackage(String packageID) throws LIGHTException
    {
        // Reads one package file and attaches it to the tree at the position given by packageID;
        // the file is "<id with underscores>.lpk" inside the workspace directory.
        String fileName = getFileFromPack(packageID);
        String filePath = workSpaceRootDir+File.separator+fileName;
        try
        {
            File packageFile = new File(filePath);
            // The canonical path must end with the expected file name, so a name that resolves to
            // some other file on disk (for example one that differs only in letter case) is
            // refused. This exception is caught just below and rethrown with the general loading
            // message.
            if (packageFile.getCanonicalPath().endsWith(fileName) == false)
            {
                LMessage message = new LMessage("File for the package: "+packageID+" does not exist", 2);
                throw new LIGHTException(message);
            }
            
            FileInputStream fis = new FileInputStream(filePath);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ObjectInputStream ois = new LObjectInputStream(bis);
            LFileSystemSubTree packTree = (LFileSystemSubTree)ois.readObject();
            ois.close();
            packTree.refreshSons(); //is used by reference
            addLocalPackage(packageID, packTree);
        }
        catch(Exception e)
        {
            LMessage message = new LMessage("While loading: "+packageID+" package", 2);
            throw new LIGHTException(message);
        }
    }
    
    /** Loads the node corresponding to the packageID from the file (if needed)
     */
    public LFileSystemSubTree loadNode(String packageID)
    {
        // getNode returns the deepest node already in memory along the ID, so rootID is the
        // longest prefix of packageID that is loaded so far.
        LFileSystemSubTree node = getWorkSpaceRoot().getNode(packageID);
        String rootID = node.getPackage().getPackageID();
        
        // A case-insensitive match counts as already loaded; otherwise the missing levels are
        // loaded one by one.
        if (packageID.equalsIgnoreCase(rootID))
            return node;
        
        String rest;
        String root;
        // Builds the part of the ID still to load: for packageID "a.b.c" with "a" loaded, rest is
        // "b.c" and root is "a.", so "a.b" and then "a.b.c" are tried. With only the root "."
        // loaded, rest is the whole ID.
        if (rootID.equals(EMPTY_ROOT))
        {
            rest = packageID;
            root = "";
        }
        else
        {
            rest = packageID.substring(rootID.length()+1);
            root = rootID+STRING_SEP;
        }
        
        StringTokenizer tokenizer = new StringTokenizer(rest, STRING_SEP);
        String entry;
        String currentEntry = new String();
        while (tokenizer.hasMoreTokens())
        {
            entry = currentEntry.concat(tokenizer.nextToken());
            
            try
            {
                // loadPackage attaches the package to the tree as a side effect; when a level has
                // no file the loop stops and the deepest node reached is returned.
                loadPackage(root+entry);
            }
            catch (LIGHTException e)
            {
                break;
            }
            
            // Because the loop can stop early, the result may be an ancestor of packageID, which
            // is why callers compare the returned package ID with the one they asked for.
            node = node.getNode(root+entry);
            
            currentEntry = new String(entry.concat(STRING_SEP));
        }
        return node;
    }
    
    /** Loads all the sons of the package
     */
    public void loadSons(LFileSystemSubTree node)
    {
        // Loads the direct sub-packages of node from the workspace directory. File names come from
        // the package ID: "a.b" gives "a_b.lpk", whose first dot-token "a_b" is the prefix handed
        // to LListFilter; the root's file "_.lpk" starts with an underscore, so the prefix becomes
        // empty.
        String rootID = node.getPackage().getPackageID();
        String root;
        String fileName = getFileFromPack(rootID);
        StringTokenizer tokenizer = new StringTokenizer(fileName, STRING_SEP);
        root = tokenizer.nextToken();
        if (fileName.charAt(0) == UNDERSCORE)
            root = new String();
        
        File directory = new File(workSpaceRootDir);
        if (directory.exists() == false || directory.isDirectory() == false)
            return;
        
        String[] fileList = directory.list(new LListFilter(root));
        for (int i = 0; i < fileList.length; i++)
        {
            // Keeps only direct children: with root "a_b", the file "a_b_c.lpk" leaves "c.lpk"
            // after the prefix and its separator, which has no underscore and is loaded, while
            // "a_b_c_d.lpk" leaves "c_d.lpk" and is skipped. With an empty root, "a.lpk" leaves
            // ".lpk" and is loaded.
            if (fileList[i].substring(root.length()+1).indexOf(UNDERSCORE) == -1)
            {
                loadNode(getPackFromFile(fileList[i]));
            }
        }
    }
    
    /** Creates the local package pointing to the data.
     */
    public void createLocalPackage(String packageID, String rootDir) throws LIGHTException
    {
        // Creates the package packageID, and any levels of it that are missing, with every new
        // level pointing at the data directory rootDir. It fails when rootDir is not a directory
        // or when every level of the ID already exists.
        LFileSystemSubTree tempWorkSpaceRoot = workSpaceRoot;
        File rootDirFile = new File(rootDir);
        String entry;
        StringTokenizer tokenizer = new StringTokenizer(packageID, STRING_SEP);
        String currentEntry = new String();
        boolean newPack = false;
        if (rootDirFile.isDirectory() && rootDirFile.exists())
        {
            while (tokenizer.hasMoreTokens())
            {
                entry = new String(currentEntry.concat(tokenizer.nextToken()));
                // loadNode reads the level from disk if a file for it exists, so a package that is
                // saved but not yet in memory is found instead of being created twice.
                LFileSystemSubTree entrySubTree = loadNode(entry);
                
                // loadNode returning the current level itself means the entry is absent; unlike
                // addLocalPackage, the new intermediate levels here also point at rootDir rather
                // than at ".".
                if (entrySubTree == null || entrySubTree.equals(tempWorkSpaceRoot))
                {
                    LFileSystemSubTree subTree = new LFileSystemSubTree(LFileSystemSubTree.LOCAL, entry, rootDirFile);
                    tempWorkSpaceRoot.addSon(subTree);
                    tempWorkSpaceRoot = subTree;
                    fireTreeNodeInserted(subTree);
                    newPack = true;
                }
                else
                    tempWorkSpaceRoot = entrySubTree;
                currentEntry = new String(entry.concat(STRING_SEP));
            }
            
            // newPack stays false only when every level already existed, which is how a duplicate
            // package ID is reported.
            if (newPack == false)
            {
                LMessage message = new LMessage("Package "+packageID+" already exists", 2);
                throw new LIGHTException(message);
            }
        }
        else
        {
            LMessage message = new LMessage("Directory "+rootDir+" does not exists", 2);
            throw new LIGHTException(message);
        }
    }
    
    /** Import a package to the packageID.
     */
    public void importPackage(String packageID, String packageToImport, String packageURL) throws LIGHTException
    {
        LFileSystemSubTree node = loadNode(packageID);
        
        // loadNode may return an ancestor when the package is missing, so only an exact ID match
        // counts as found.
        if (node == null || node.getPackage().getPackageID().equals(packageID) == false)
        {
            LMessage message = new LMessage("Package "+packageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        // Adds the import entry to the package in memory only; nothing is written to disk until
        // savePackage runs.
        node.getPackage().getImportPackages().addNewPackage(packageToImport, packageURL);
    }
    
    /**Removes the imported package from the packageID.
     */
    public void importPackageRemove(String packageID, String packageToImport) throws LIGHTException
    {
        LFileSystemSubTree node = loadNode(packageID);
        
        if (node == null || node.getPackage().getPackageID().equals(packageID) == false)
        {
            LMessage message = new LMessage("Package "+packageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        node.getPackage().getImportPackages().removePackage(packageToImport);
    }
    
    /** Saves the package, its parent packages and its sub-packages in the workspace, together with the ID formats
     */
    public void savePackage(String packageID) throws LIGHTException
    {
        // Saving is refused until setWorkSpaceRoot has replaced the default "." directory.
        if (workSpaceRootDir.equals(CURRENT_DIR))
        {
            LMessage message = new LMessage("Cannot save to the current directory - set the workspace directory first", 2);
            throw new LIGHTException(message);
        }
        
        StringBuffer listBuffer = new StringBuffer();
        
        // Builds a newline-separated list of the packages to write: "." and each ancestor prefix
        // first, then the package and all its descendants. For "a.b" the ancestor part is
        // ".\na\n", and the loop stops at "a.b" once the node found for that prefix has packageID
        // as its repository, since listPackages adds that package itself.
        if (packageID.equals(EMPTY_ROOT) == false)
        {
            listBuffer.append(CURRENT_DIR+"\n");
            StringTokenizer tokenizer = new StringTokenizer(packageID, STRING_SEP);
            String root = new String();
            while (tokenizer.hasMoreTokens())
            {
                root = root.concat(tokenizer.nextToken());
                LFileSystemSubTree node = workSpaceRoot.getNode(root);
                if (packageID.equals(node.getRepository()))
                    break;
                listBuffer.append(root+"\n");
                if (tokenizer.hasMoreTokens())
                    root = root.concat(STRING_SEP);
            }
        }
        
        // The false flag keeps input document lines out of the list, so each token below is a
        // package ID that savePackageFile can look up.
        listBuffer.append(listPackages(packageID, false));
        StringTokenizer tokenizer = new StringTokenizer(listBuffer.toString(), "\n");
        while (tokenizer.hasMoreTokens())
            savePackageFile(tokenizer.nextToken());
        
        try
        {
            // formats.data is rewritten on every save, whichever package was saved.
            FileOutputStream fos = new FileOutputStream(workSpaceRootDir+File.separator+FORMAT_FILE);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(framework.getAnalyzer().getIDformats());
            oos.close();
            
        }
        catch(Exception e)
        {
            LMessage message = new LMessage("While saving "+FORMAT_FILE, 2);
            throw new LIGHTException(message);
        }
    }
    
    /** Unconditionally saves the package file
     */
    public void savePackageFile(String packageID) throws LIGHTException
    {
        // Writes only the in-memory node, without loading anything from disk first, so the package
        // must already be in the tree.
        LFileSystemSubTree node = workSpaceRoot.getNode(packageID);
        if (node == null || node.getPackage().getPackageID().equals(packageID) == false)
        {
            LMessage message = new LMessage("Package "+packageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        try
        {
            // The file name comes from getFileFromPack, so "a.b" is written to "a_b.lpk" in the
            // workspace directory, replacing any earlier file.
            FileOutputStream fos = new FileOutputStream(workSpaceRootDir+File.separator+getFileFromPack(packageID));
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ObjectOutputStream oos = new LObjectOutputStream(bos);
            oos.writeObject(node);
            oos.close();
        }
        catch(Exception e)
        {
            LMessage message = new LMessage("While saving "+packageID+" package to the file", 2);
            throw new LIGHTException(message);
        }
        
    }
    
    /** Lists all packages in the tree, and also the files for input documents if packages == true
     */
    public String listPackages(String rootID, boolean packages) throws LIGHTException
    {
        // Returns rootID followed by all packages below it, one per line in depth-first order;
        // with packages true, each package's input documents follow its line with a leading tab.
        StringBuffer listBuffer = new StringBuffer();
        LFileSystemSubTree node = loadNode(rootID);
        if (node == null || node.getPackage().getPackageID().equals(rootID) == false)
        {
            LMessage message = new LMessage("Package "+rootID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        listBuffer.append(node.getPackage().getPackageID()+"\n");
        
        String rootFile = getFileFromPack(node.getPackage().getPackageID());
        StringTokenizer tokenizer = new StringTokenizer(rootFile, STRING_SEP);
        String root = tokenizer.nextToken();
        // Same prefix rule as in loadSons. Loading every file that matches the prefix before
        // walking makes sure the listing also covers packages saved on disk but not yet in memory.
        if (rootFile.charAt(0) == UNDERSCORE)
            root = new String();
        String [] packageFiles = (new File(workSpaceRootDir)).list(new LListFilter(root));
        
        for (int i = 0; i < packageFiles.length; i++)
        {
            loadNode(getPackFromFile(packageFiles[i]));
        }
        
        // list fills the buffer from the in-memory sons, which now include the packages loaded
        // just above.
        list(node, packages, listBuffer);
        
        return listBuffer.toString();
    }
    
    /**
     * Appends the sub-packages of node recursively; a node's own document lines come before the
     * lines of its sons, so each tab-indented document sits directly under its package's line.
     */
    private void list(LFileSystemSubTree node, boolean packages, StringBuffer listBuffer)
    {
        Vector nodeList = node.getSons();
        
        if (packages)
        {
            String[] inputList = node.getPackage().listInputDocuments();
            for (int i = 0; i < inputList.length; i++)
            {
                listBuffer.append("\t"+inputList[i]+"\n");
            }
        }
        
        for (int i = 0; i < nodeList.size(); i++)
        {
            LFileSystemSubTree sonNode = (LFileSystemSubTree)nodeList.elementAt(i);
            listBuffer.append(sonNode.getPackage().getPackageID()+"\n");
            list(sonNode, packages, listBuffer);
        }
    }
    
    /** Adds input documents into the package
     */
    public void addInputDocuments(String documentsPath, String packageID) throws LIGHTException
    {
        LFileSystemSubTree node = loadNode(packageID);
        if (node == null || packageID.equals(node.getPackage().getPackageID()) == false)
        {
            LMessage message = new LMessage("Package "+packageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        LPackage packageObj = node.getPackage();
        
        File packageDir = packageObj.getBaseRepository();
        
        StringTokenizer pathTokenizer = new StringTokenizer(documentsPath, File.separator);
        String pattern = new String();
        String pathPattern = new String();
        while (pathTokenizer.countTokens() > 1)
        {
            pathPattern = pathPattern.concat(pathTokenizer.nextToken()+File.separator);
        }
        if (pathTokenizer.hasMoreTokens())
            pattern = pathTokenizer.nextToken();
        
        // The directory is resolved against the package's base repository, so documentsPath is
        // always relative to the package's data.
        File dirToSearch = new File(packageDir, pathPattern);
        if (dirToSearch.exists() == false || dirToSearch.isDirectory() == false)
        {
            LMessage message = new LMessage("Directory "+pathPattern+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        String prefix = new String();
        String suffix = new String();
        // Without a star the name must exist: a directory becomes the folder to scan, with empty
        // prefix and suffix, while a file sets both prefix and suffix to its own name.
        if (pattern.indexOf("*") == -1) /**No star - one file or directory to load*/
        {
            File possibleOneFile = new File(packageDir, pathPattern+pattern);
            if (possibleOneFile.exists() == false)
            {
                LMessage message = new LMessage("File nor directory "+pathPattern+pattern+" does not exist", 2);
                throw new LIGHTException(message);
            }
            
            if (possibleOneFile.isDirectory())
            {
                pathPattern += pattern+File.separator;
                dirToSearch = possibleOneFile;
            }
            else
            {
                prefix = pattern;
                suffix = pattern;
            }
        }
        else    /**Ok, there is a star*/
        {
            // With a star the pattern is cut around it: "*.html" gives suffix ".html", "rep*"
            // gives prefix "rep", and "a*b" gives prefix "a" and suffix "b". A pattern of "*"
            // alone has no tokens and leaves both empty.
            StringTokenizer patternTokenizer = new StringTokenizer(pattern, "*");
            if (patternTokenizer.hasMoreTokens())
            {
                if (pattern.indexOf("*") == 0) /**No prefix.*/
                {
                    suffix = patternTokenizer.nextToken();
                }
                else
                if (pattern.indexOf("*") == (pattern.length()-1)) /**No suffix.*/
                {
                    prefix = patternTokenizer.nextToken();
                }
                else /**Prefix and suffix*/
                {
                    prefix = patternTokenizer.nextToken();
                    if (patternTokenizer.hasMoreTokens())
                        suffix = patternTokenizer.nextToken();
                }
            }
        }
        
        // A null list, which File.list returns on an I/O error, is reported the same way as
        // finding no match.
        String [] inputDocumentList = dirToSearch.list(new LInputDocFilter(prefix, suffix));
        if (inputDocumentList == null || inputDocumentList.length == 0)
        {
            LMessage message = new LMessage("File(s) "+documentsPath+" not found", 2);
            throw new LIGHTException(message);
        }
        for (int i = 0; i < inputDocumentList.length; i++)
        {
            // Documents are keyed by their path relative to the repository, so adding the same
            // files twice leaves the package unchanged.
            if (packageObj.existsInputDocument(pathPattern+inputDocumentList[i]) == false)
            {
                LInputDocument inputDoc = new LInputDocument(pathPattern+inputDocumentList[i], packageID);
                // Each new document starts with an empty output document, and its full path is set
                // to the file found on disk.
                inputDoc.setCurrentOutput(new LOutputDocument());
                inputDoc.setFullPath(new File(dirToSearch, inputDocumentList[i]));
                packageObj.addInputDocument(inputDoc);
            }
        }
        // One change event for the package node covers all the documents added.
        fireTreeNodeChanged(node);
    }
    
    /**Removes some input documents from the package
     */
    public void removeInputDocuments(String documentsPath, String packageID) throws LIGHTException
    {
        LFileSystemSubTree node = loadNode(packageID);
        if (node == null || packageID.equals(node.getPackage().getPackageID()) == false)
        {
            LMessage message = new LMessage("Package "+packageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        LPackage packageObj = node.getPackage();
        
        Vector inputDocList = packageObj.getInputDocuments();
        
        String prefix = new String();
        String suffix = new String();
        // Without a star the whole argument becomes a prefix with an empty suffix, so "docs/"
        // removes every document whose path starts with "docs/".
        if (documentsPath.indexOf("*") == -1) /**no star* */
        {
            prefix = documentsPath;
        }
        else /**star*/
        {
            StringTokenizer patternTokenizer = new StringTokenizer(documentsPath, "*");
            if (patternTokenizer.hasMoreTokens())
            {
                if (documentsPath.indexOf("*") == 0) /**No prefix.*/
                {
                    suffix = patternTokenizer.nextToken();
                }
                else
                if (documentsPath.indexOf("*") == (documentsPath.length()-1)) /**No suffix.*/
                {
                    prefix = patternTokenizer.nextToken();
                }
                else /**Prefix and suffix*/
                {
                    prefix = patternTokenizer.nextToken();
                    if (patternTokenizer.hasMoreTokens())
                        suffix = patternTokenizer.nextToken();
                }
            }
        }
        
        int howMuch = 0;
        // Matches documents by their stored relative path. After a removal i is stepped back,
        // which relies on removeInputDocument shrinking this same Vector so that the element
        // shifted into slot i is still tested.
        for (int i = 0; i < inputDocList.size(); i++)
        {
            LInputDocument inputDocument = (LInputDocument)inputDocList.elementAt(i);
            if (inputDocument.getPath().startsWith(prefix) && inputDocument.getPath().endsWith(suffix))
            {
                packageObj.removeInputDocument(inputDocument);
                howMuch++;
                i--;
            }
        }
        
        // A pattern that removes nothing is an error, in the same way as adding documents that
        // cannot be found.
        if (howMuch == 0)
        {
            LMessage message = new LMessage("File(s) "+documentsPath+" not found", 2);
            throw new LIGHTException(message);
        }
        
        fireTreeNodeChanged(node);
    }
    
    /**Renames the package and its sub-packages
     */
    public void renamePackage(String oldPackageID, String newName) throws LIGHTException
    {
        // Renames the last level of oldPackageID to newName, carrying every sub-package along with
        // it and moving their files. For "a.b.c" renamed to "d", the target is "a.b.d", and
        // "a.b.c.x" becomes "a.b.d.x".
        if (oldPackageID.equals(EMPTY_ROOT))
        {
            LMessage message = new LMessage("Cannot rename root \""+(EMPTY_ROOT)+"\" package", 2);
            throw new LIGHTException(message);
        }
        LFileSystemSubTree node = loadNode(oldPackageID);
        if (node == null || oldPackageID.equals(node.getPackage().getPackageID()) == false)
        {
            LMessage message = new LMessage("Package "+oldPackageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        // newName must be a single level; a dot in it would add levels to the ID.
        if (newName.indexOf(CURRENT_DIR) != -1)
        {
            LMessage message = new LMessage("Cannot rename root \""+(CURRENT_DIR)+"\" package", 2);
            throw new LIGHTException(message);
        }
        
        /**check if the name already exists*/
        
        int rootEntryIndex = oldPackageID.lastIndexOf(STRING_SEP);
        // Builds the sibling ID to test for a clash: for "a.b.c" and "d" this is "a.b.d", and for
        // a top-level "a" the empty prefix and missing separator give plain "d".
        String separator = STRING_SEP;
        if (rootEntryIndex == -1)
        {
            rootEntryIndex = 0;
            separator = new String();
        }
        String oldPackageRoot = oldPackageID.substring(0, rootEntryIndex);
        String checkPackageID = oldPackageRoot+separator+newName;
        LFileSystemSubTree checkNode = loadNode(checkPackageID);
        
        if (checkNode != null && checkNode.getPackage().getPackageID().equals(checkPackageID) == true)
        {
            LMessage message = new LMessage("Package: "+checkPackageID+" already exists", 2);
            throw new LIGHTException(message);
        }
        
        // The result is discarded; the call is there because listPackages loads every saved
        // descendant into memory, so the recursive rename reaches packages that exist only on
        // disk.
        listPackages(oldPackageID, false);
        
        // The level is the index of the token being renamed: "a.b.c" has three tokens, so the
        // level is 2.
        renamePackage(node, newName, (new StringTokenizer(oldPackageID, STRING_SEP)).countTokens()-1);
    }
    
    /**
     * Rewrites the ID of node and of each son below it by replacing the token at index level with
     * newName and keeping the tokens before and after it. With level 2, "a.b.c.x" gives the start
     * "a.b.", the new name "d" and the rest ".x", so the result is "a.b.d.x".
     */
    private void renamePackage(LFileSystemSubTree node, String newName, int level) throws LIGHTException
    {
        
        String oldPackageID = node.getPackage().getPackageID();
        
        String startPackageID = new String();
        StringTokenizer tempTokenizer = new StringTokenizer(oldPackageID, STRING_SEP);
        if (tempTokenizer.countTokens() < level)
        {
            LMessage message = new LMessage("Package name "+oldPackageID+" has less tokens than expected", 2);
            throw new LIGHTException(message);
        }
        for (int i = 0; i < level; i++)
            startPackageID = startPackageID.concat(tempTokenizer.nextToken()).concat(STRING_SEP);
        /**skips the old name of the renamed entry*/
        tempTokenizer.nextToken();
        
        String newPackageID = startPackageID.concat(newName);
        while(tempTokenizer.hasMoreTokens())
            newPackageID = newPackageID.concat(STRING_SEP).concat(tempTokenizer.nextToken());
        
        // The repository and the package ID are both set to the new ID, so getNode lookups and
        // savePackageFile find the node under its new name.
        node.setRepository(newPackageID);
        node.getPackage().setPackageID(newPackageID);
        
        /**show the changes*/
        fireTreeNodeChanged(node);
        
        // A package that was never saved has no file to move; otherwise the new file is written
        // before the old one is deleted, so a failed save leaves the old file in place.
        File currentPackageFile = new File(workSpaceRootDir+File.separator+getFileFromPack(oldPackageID));
        if (currentPackageFile.exists())
        {
            savePackageFile(newPackageID);
            deletePackageFile(oldPackageID);
        }
        Vector sonsList = node.getSons();
        for (int i = 0; i < sonsList.size(); i++)
        {
            // Sons are renamed with the same level, because the token being replaced sits at the
            // same position in every descendant's ID.
            renamePackage((LFileSystemSubTree)sonsList.elementAt(i), newName, level);
        }
    }
    
    /**Adds the configuration to the package
     */
    public void configurePackage(String packageID, String configFile) throws LIGHTException
    {
        LFileSystemSubTree node = loadNode(packageID);
        if (node == null || packageID.equals(node.getPackage().getPackageID()) == false)
        {
            LMessage message = new LMessage("Package "+packageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        LPackage packageObj = node.getPackage();
        
        File file = new File(configFile);
        
        if (file.exists() == false)
        {
            LMessage message = new LMessage("File "+configFile+" can not be found", 2);
            throw new LIGHTException(message);
        }
        
        // The rules file is parsed into a fresh configuration that replaces the package's previous
        // one in memory; configFile is used as given and is not resolved against the workspace.
        LConfiguration config = new LConfiguration();
        config.readRulesFromFile(file);
        packageObj.setConfiguration(config);
        
    }
    
    /**Initiates the checkin service. Sends the package and its files to the Data Server and registers its location
     */
    public void commitPackage(LFileSystemSubTree node, String regHost, String dataLocation) throws LIGHTException
    {
        // Checks the package into a data server over RMI. A null dataLocation is asked for from
        // the registration server at regHost, the node and then every input document's bytes are
        // sent, and the location is registered only after all of that has succeeded.
        LPackage packageObj = node.getPackage();
        try
        {
            // The registration server is looked up by the name "LRegistrationServer" on regHost,
            // the data server by "LDataServer" on the data location.
            LRegistrationServerInterface regServer = (LRegistrationServerInterface)Naming.lookup("rmi://"+regHost+"/LRegistrationServer");
            if (dataLocation == null)
                dataLocation = regServer.retrievePackageLocation(packageObj.getPackageID());
            
            if (dataLocation == null)
            {
                LMessage message = new LMessage("Package "+packageObj.getPackageID()+" not listed in"+regHost, 2);
                throw new LIGHTException(message);
            }
            
            /**check-in - send the package*/
            LDataServerInterface dataServer = (LDataServerInterface)Naming.lookup("rmi://"+dataLocation+"/LDataServer");
            // The package is marked as hosted at regHost, and the tree is refreshed, before
            // checkinRemotePackage is called, so the node handed to the server already carries
            // that mark.
            packageObj.setHosted(regHost);
            fireTreeNodeChanged(node);
            dataServer.checkinRemotePackage(packageObj.getPackageID(), node);
            
            /**send files*/
            Vector documentsList = packageObj.getInputDocuments();
            for (int i = 0; i < documentsList.size(); i++)
            {
                File fileNow = ((LInputDocument)documentsList.elementAt(i)).getFullPath();
                // The buffer is sized from the file length at this moment; readFully throws
                // EOFException if the file has fewer bytes when it is read, and that aborts the
                // whole check-in.
                int fileLength = ((int)(fileNow.length()));
                
                String documentPath = ((LInputDocument)documentsList.elementAt(i)).getPath();
                
                /**This bulk sending works only for small files...*/
                FileInputStream fis = new FileInputStream(fileNow);
                byte []buffer = new byte[fileLength];
                try
                {
                    /**readFully reads on until the whole document is in the buffer*/
                    new DataInputStream(fis).readFully(buffer);
                }
                finally
                {
                    fis.close();
                }
                // Each document is stored under its relative path, the same key that
                // checkoutPackage later converts back to a local path.
                dataServer.storeBuffer(packageObj.getPackageID(), documentPath, buffer);
            }
            // Registering last means the registration server only gains an entry once the package
            // and all its files have reached the data server.
            regServer.registerPackageLocation(packageObj.getPackageID(), dataLocation);
        }
        catch(Exception e)
        {
            // Any RMI, I/O or lookup failure, including the "not listed" case above, is wrapped
            // into one checking-in error.
            LMessage message = new LMessage("While checking in "+packageObj.getPackageID()+" package", 2);
            throw new LIGHTException(message);
        }
    }
    
    /**Initiates the checkout service. Loads the package
     */
    public void checkoutPackage(String packageID, String regHost, File baseRepository) throws LIGHTException
    {
        try
        {
            // Resolves the data server through the registration server, fetches the package node
            // from it, and then puts that node into the local tree at packageID, bound to
            // baseRepository.
            LRegistrationServerInterface regServer = (LRegistrationServerInterface)Naming.lookup("rmi://"+regHost+"/LRegistrationServer");
            String dataLocation = regServer.retrievePackageLocation(packageID);
            
            LDataServerInterface dataServer = (LDataServerInterface)Naming.lookup("rmi://"+dataLocation+"/LDataServer");
            
            LFileSystemSubTree node = dataServer.checkoutRemotePackage(packageID);
            
            /**Refresh sons (is used by reference)*/
            node.refreshSons();
            
            /**Convert the document paths to the local platform*/
            Vector inputDocuments = node.getPackage().getInputDocuments();
            // Document paths may come from another platform, so both "\" and "/" are turned into
            // the local separator; any path that would resolve outside baseRepository aborts the
            // checkout before the local tree is touched.
            for (int i = 0; i< inputDocuments.size(); i++)
            {
                LInputDocument inpDoc = (LInputDocument)inputDocuments.elementAt(i);
                inpDoc.setPath(getPlatformPath(inpDoc.getPath()));
                if (isInsideDirectory(baseRepository, inpDoc.getPath()) == false)
                {
                    LMessage message = new LMessage("Document "+inpDoc.getPath()+" is outside the repository", 2);
                    throw new LIGHTException(message);
                }
            }
            
            /**If the node already existed in the file system - REPLACE*/
            LFileSystemSubTree checkSubTree = loadNode(packageID);
            // If the package already exists locally it is replaced in place: the removal event is
            // fired while the old node is still in its parent, so its index can be computed, then
            // the new node takes the same slot.
            if (checkSubTree != null && packageID.equals(checkSubTree.getPackage().getPackageID()))
            {
                Vector oldNodeSons = checkSubTree.getSons();
                
                fireTreeNodeRemoved(checkSubTree);
                LFileSystemSubTree parentNode = getParentPackage(checkSubTree);
                Vector parentSons = parentNode.getSons();
                int nodeIndex = parentSons.indexOf(checkSubTree);
                parentSons.removeElementAt(nodeIndex);
                // The new node takes over the old node's sons, so local sub-packages stay attached
                // after the checkout.
                node.setSons(oldNodeSons);
                parentSons.insertElementAt(node, nodeIndex);
                fireTreeNodeInserted(node);
            }
            else
                addLocalPackage(packageID, node);
            
            // Only the checked-out node is bound to baseRepository here; its sons keep whatever
            // base repository they already had.
            matchPackage(node, baseRepository);
        }
        catch(Exception e)
        {
            LMessage message = new LMessage("While checking out "+packageID+" package", 2);
            throw new LIGHTException(message);
        }
    }
    
    /**Recursively matches the tree of packages from the specific node with the repository
     */
    public void matchPackageTree(LFileSystemSubTree node, File baseRepository)
    {
        // Binds node and every package below it to the same base repository, depth first; a node
        // with a null sons Vector ends that branch.
        matchPackage(node, baseRepository);
        Vector sons = node.getSons();
        if (sons == null) return;
        
        for (int i =0; i < sons.size(); i++)
            matchPackageTree((LFileSystemSubTree)sons.elementAt(i), baseRepository);
        return;
    }
    
    /**Matches the package with the repository
     */
    public void matchPackage(LFileSystemSubTree node, File baseRepository)
    {
        // Each document's full path is rebuilt as baseRepository joined with its stored relative
        // path; the files are not checked for existence.
        node.getPackage().setBaseRepository(baseRepository);
        fireTreeNodeChanged(node);
        
        Vector inputList = node.getPackage().getInputDocuments();
        for (int i = 0; i < inputList.size(); i++)
        {
            File fileNow = new File(baseRepository, ((LInputDocument)inputList.elementAt(i)).getPath());
            ((LInputDocument)inputList.elementAt(i)).setFullPath(fileNow);
        }
        
        return;
    }
    
    /**Deletes package
     */
    public void deletePackage(String packageID) throws LIGHTException
    {
        // Removes the package and its whole subtree from memory and deletes their files from the
        // workspace; the root "." cannot be deleted.
        if (packageID.equals(EMPTY_ROOT))
        {
            LMessage message = new LMessage("Root package \""+packageID+"\" cannot be deleted", 2);
            throw new LIGHTException(message);
        }
        LFileSystemSubTree deleteNode = loadNode(packageID);
        if (deleteNode == null || deleteNode.getPackage().getPackageID().equals(packageID) == false)
        {
            LMessage message = new LMessage("Package "+packageID+" does not exist", 2);
            throw new LIGHTException(message);
        }
        
        // The list of IDs is gathered before the node is detached, because listPackages has to
        // find the subtree in the tree, and it also loads saved descendants so their files are
        // deleted as well.
        String list = listPackages(packageID, false);
        try
        {
            // The removal event is fired before removeSon so that getIndexOfChild can still find
            // the node in its parent.
            LFileSystemSubTree parentNode = getParentPackage(deleteNode);
            fireTreeNodeRemoved(deleteNode);
            parentNode.removeSon(deleteNode);
        }
        catch(Exception e)
        {
            LMessage message = new LMessage("While deleting "+packageID+" package", 2);
            throw new LIGHTException(message);
        }
        
        /**delete package files*/
        StringTokenizer tokenizer = new StringTokenizer(list, "\n");
        while (tokenizer.hasMoreTokens())
            deletePackageFile(tokenizer.nextToken());
    }
    
    /**Unconditionally deletes package file
     */
    private void deletePackageFile(String packageID) throws LIGHTException
    {
        // Uses the same ID-to-file mapping as savePackageFile; a package without a file is skipped
        // quietly.
        File packageFile = new File(workSpaceRootDir+File.separator+getFileFromPack(packageID));
        if (packageFile.exists())
        {
            try
            {
                packageFile.delete();
            }
            catch(Exception e)
            {
                LMessage message = new LMessage("While deleting "+packageID+" package file", 2);
                throw new LIGHTException(message);
            }
        }
    }
    
    /**Finds the parent package that contains the node. If the node is the root of the whole tree returns null.
     */
    private LFileSystemSubTree getParentPackage(LFileSystemSubTree node)
    {
        // Works out the parent only from the package ID. The root "." has no parent and a
        // single-level ID returns the root; deeper IDs walk the prefixes from the root with
        // getNode.
        String fullPackageID = node.getPackage().getPackageID();
        
        if (fullPackageID.equals(EMPTY_ROOT))
            return null;
        
        StringTokenizer tokenizer = new StringTokenizer(fullPackageID, STRING_SEP);
        if (tokenizer.countTokens() == 1)
            return workSpaceRoot;
        
        String partialPackageID = null;
        
        LFileSystemSubTree lastNode = workSpaceRoot;
        LFileSystemSubTree nowNode = workSpaceRoot;
        
        // lastNode trails one step behind nowNode: for "a.b.c" the prefixes "a", "a.b" and "a.b.c"
        // are looked up in turn, and after the last step lastNode holds the node found for "a.b".
        while (tokenizer.hasMoreTokens())
        {
            if (partialPackageID == null)
                partialPackageID = tokenizer.nextToken();
            else
                partialPackageID = partialPackageID+STRING_SEP+tokenizer.nextToken();
            LFileSystemSubTree previousNode = nowNode;
            nowNode = lastNode.getNode(partialPackageID);
            lastNode = previousNode;
        }
        
        return lastNode;
    }
    
    /**Returns name of the file where is package
     */
    private String getFileFromPack(String packageID)
    {
        // Example: "a.b" gives "a_b.lpk" and "." gives "_.lpk"; the mapping can only be reversed
        // for IDs that contain no underscore.
        return packageID.replace(SEPARATOR, UNDERSCORE)+".lpk";
    }
    
    /**Returns the Package ID from the name of the file where the package is located
     */
    private String getPackFromFile(String name)
    {
        // Takes the text before the first dot and turns underscores back into dots: "a_b.lpk"
        // gives "a.b" and "_.lpk" gives ".".
        StringTokenizer tokenizer = new StringTokenizer(name, STRING_SEP);
        String topToken = tokenizer.nextToken();
        
        return topToken.replace(UNDERSCORE, SEPARATOR);
    }
    
    public LFileSystemSubTree getWorkSpaceRoot()
    {
        return workSpaceRoot;
    }
    
    public String getWorkSpaceRootDir()
    {
        return workSpaceRootDir;
    }
    
    /**Return a valid platform path
     */
    private String getPlatformPath(String path)
    {
        // Example: on a platform whose separator is "/", "docs\html\a.html" becomes
        // "docs/html/a.html".
        return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }
    
    /**Checks whether the path, resolved against the base directory, stays inside it
     */
    private boolean isInsideDirectory(File baseDir, String path) throws IOException
    {
        // A null base directory stands for ".", the same directory that new File(null, path)
        // resolves against.
        File base = (baseDir == null) ? new File(CURRENT_DIR) : baseDir;
        String basePath = base.getCanonicalPath();
        String filePath = new File(baseDir, path).getCanonicalPath();
        // Compared on canonical paths with a trailing separator, so ".." segments are resolved
        // first and "/repo2/x" does not count as inside "/repo". For base "/repo", "html/a.html"
        // gives true and "../etc/x" gives false.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
    
    public void addTreeModelListener(TreeModelListener l)
    {
        treeModelListeners.addElement(l);
    }
    
    public void removeTreeModelListener(TreeModelListener l)
    {
        treeModelListeners.removeElement(l);
    }
    
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // Editing a node's label in the tree does not rename it directly; a "PackageRename <id>
        // <new name>" command goes through the batch interface, the same path a typed command
        // takes.
        String packageID = ((LFileSystemSubTree)path.getLastPathComponent()).getPackage().getPackageID();
        framework.getBatchInterface().parse(null, "PackageRename "+packageID+" "+newValue);
    }
    
    public Object getRoot()
    {
        return getWorkSpaceRoot();
    }
    
    public boolean isLeaf(Object node)
    {
        // Every node is reported as a non-leaf, so even empty packages show as expandable.
        return false;
    }
    
    public Object getChild(Object parent, int index)
    {
        // Children are the sons Vector in its stored order, so getChild and getIndexOfChild agree
        // on positions.
        return (LFileSystemSubTree)((LFileSystemSubTree)parent).getSons().elementAt(index);
    }
    
    public int getChildCount(Object parent)
    {
        LFileSystemSubTree subTree = (LFileSystemSubTree)parent;
        
        return subTree.getSons().size();
    }
    
    public int getIndexOfChild(Object parent, Object child)
    {
        LFileSystemSubTree subTree = (LFileSystemSubTree)parent;
        
        Vector sons = subTree.getSons();
        // Compared by identity, so only the exact node object in the sons Vector is found, never
        // an equal copy.
        for (int i = 0; i < sons.size(); i++)
            if ((LFileSystemSubTree)sons.elementAt(i) == (LFileSystemSubTree)child)
                return i;
        return -1;
    }
    
    /**
     * Builds the TreePath from the root down to subTree. The array has one slot per ID token plus
     * one for the root, and it is filled from the end by following getParentPackage, so "a.b"
     * gives [root, a, a.b].
     */
    private Object[] packageToPath(LFileSystemSubTree subTree)
    {
        StringTokenizer tokenizer = new StringTokenizer(subTree.getPackage().getPackageID(), STRING_SEP);
        
        Object[] pathArray = new Object[tokenizer.countTokens()+1];
        
        LFileSystemSubTree currentSubTree = subTree;
        
        int pathPosition = tokenizer.countTokens();
        
        while (currentSubTree != null)
        {
            pathArray[pathPosition] = currentSubTree;
            currentSubTree = getParentPackage(currentSubTree);
            pathPosition--;
        }
        
        return pathArray;
    }
    
    public void fireTreeNodeInserted(LFileSystemSubTree subTree)
    {
        // A node without a parent is the root, and for it the whole tree is announced as changed
        // instead.
        LFileSystemSubTree parentSubTree = getParentPackage(subTree);
        if (parentSubTree == null)
        {
            fireTreeStructureChanged();
            return;
        }
        
        // The event carries the parent's path, the child's index in the parent, and a copy of all
        // of the parent's current sons.
        TreeModelEvent event = new TreeModelEvent(this,
        packageToPath(parentSubTree),
        new int []{getIndexOfChild(parentSubTree, subTree)},
        (new Vector(parentSubTree.getSons())).toArray());
        
        for (int i = 0; i < treeModelListeners.size(); i++)
            ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesInserted(event);
    }
    
    public void fireTreeNodeRemoved(LFileSystemSubTree subTree)
    {
        LFileSystemSubTree parentSubTree = getParentPackage(subTree);
        if (parentSubTree == null)
        {
            fireTreeStructureChanged();
            return;
        }
        
        // Called before the node is detached, since getIndexOfChild returns -1 once the node is no
        // longer among its parent's sons.
        TreeModelEvent event = new TreeModelEvent(this,
        packageToPath(parentSubTree),
        new int []{getIndexOfChild(parentSubTree, subTree)},
        null);
        for (int i = 0; i < treeModelListeners.size(); i++)
            ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesRemoved(event);
    }
    
    public void fireTreeNodeChanged(LFileSystemSubTree subTree)
    {
        LFileSystemSubTree parentSubTree = getParentPackage(subTree);
        if (parentSubTree == null)
        {
            fireTreeStructureChanged();
            return;
        }
        
        TreeModelEvent event = new TreeModelEvent(this,
        packageToPath(parentSubTree),
        new int []{getIndexOfChild(parentSubTree, subTree)},
        (new Vector(parentSubTree.getSons())).toArray());
        
        for (int i = 0; i < treeModelListeners.size(); i++)
            ((TreeModelListener)treeModelListeners.elementAt(i)).treeNodesChanged(event);
    }
    
    public void fireTreeStructureChanged()
    {
        // The structure change is announced with a one-element path holding the string ".", not
        // the root node object, and with no indices.
        TreeModelEvent event = new TreeModelEvent(this, new Object[]{CURRENT_DIR}, null, null);
        for (int i = 0; i < treeModelListeners.size(); i++)
            ((TreeModelListener)treeModelListeners.elementAt(i)).treeStructureChanged(event);
    }
    
    public void setWorkspaceChangedListener(LWorkspaceChangedListener listener)
    {
        workspaceChangedListener = listener;
    }
    
    public LWorkspaceChangedListener getWorkspaceChangedListener()
    {
        return workspaceChangedListener;
    }
    
    public void fireWorkspaceChanged()
    {
        // Only one workspace listener is kept; it is told the new directory path, and nothing is
        // sent when none is set.
        if (workspaceChangedListener != null)
            workspaceChangedListener.workspaceSet(workSpaceRootDir);
    }
    
    /**
     * Starts with the current directory as the workspace and tries to load "_.lpk" from the
     * process's working directory; any failure leaves an empty root package.
     */
    public LFileSystem(LPublisherFramework framework)
    {
        this.framework = framework;
        workSpaceRootDir = CURRENT_DIR;
        workSpaceRoot = new LFileSystemSubTree(LFileSystemSubTree.LOCAL, EMPTY_ROOT, new File(CURRENT_DIR));
        
        try
        {
            FileInputStream fis = new FileInputStream(getFileFromPack(EMPTY_ROOT));
            BufferedInputStream bis = new BufferedInputStream(fis);
            ObjectInputStream ois = new LObjectInputStream(bis);
            workSpaceRoot = (LFileSystemSubTree)ois.readObject();
            ois.close();
            workSpaceRoot.refreshSons(); //is used by reference
            loadSons(workSpaceRoot);
        }
        catch(Exception e)
        {
            workSpaceRoot = new LFileSystemSubTree(LFileSystemSubTree.LOCAL,EMPTY_ROOT, new File(CURRENT_DIR));
        }
        
        // The listener Vector is created after the initial load attempt, and the fire methods and
        // addTreeModelListener need it.
        treeModelListeners = new java.util.Vector();
    }
}
