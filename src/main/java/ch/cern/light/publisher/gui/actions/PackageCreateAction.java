/*
 * Creates a new package beneath the current package by picking an unused ID and parsing
 * "PackageCreate <id> <repository path>" through the batch interface. At the root, marked by the
 * ID ".", the base ID is "NewPackage"; under any other package it is "<current>.NewPackage". A
 * counter is appended while the file system already holds a node with exactly that ID.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;

import java.awt.event.ActionEvent;

public class PackageCreateAction extends LGUIAction {

  public static final String COMMAND = "PackageCreate";
  public static final String NEW_PACKAGE_ID = "NewPackage";

  public void actionPerformed(ActionEvent e){

    String basePackageID;
    LFileSystemSubTree fileSystemSubTree;
    LFileSystemSubTree existingNode;

    // Get Registered package full ID
      
    fileSystemSubTree = guiConsole.getCurrentPackage();
    // There is no null check on the current package, so one must exist when this runs.
    String currentPackageID = fileSystemSubTree.getPackage().getPackageID();

    // Build a new package ID
    
    if (currentPackageID.equals(".")) {
      basePackageID = NEW_PACKAGE_ID;
    } else {
      basePackageID = currentPackageID + "." + NEW_PACKAGE_ID;
    }
    String packageID = basePackageID;

    // Validate it

    existingNode = guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().loadNode(packageID);
    int i = 1;
    // Example: if NewPackage and NewPackage1 exist, the loop tries NewPackage1 and then
    // NewPackage2. It stops at the first ID whose loaded node is null or carries a different ID.
    while (existingNode != null &&
           existingNode.getPackage().getPackageID().equals(packageID)) {
      packageID = basePackageID + i++;
      existingNode = guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().loadNode(packageID);
    }

    // Get base repository full path name
    
    String packageRepository = fileSystemSubTree.getPackage().getBaseRepository().getPath();

    // Create package

    StringBuffer s = new StringBuffer(COMMAND);
    s.append(" ");
    s.append(packageID);
    s.append(" ");
    s.append(packageRepository);
    // The new package is placed in the same base repository path as the current package.
    guiConsole.getBatchInterface().parse(guiConsole, s.toString());
  }

  public PackageCreateAction(LGUIConsole console, String name, String description) {
    super(console, name, description);
  }
}
