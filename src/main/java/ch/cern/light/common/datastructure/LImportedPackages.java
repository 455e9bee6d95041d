/*
 * Keeps a table of imported packages that maps each package ID to the location it was imported
 * from. Adding a new ID first asks that location's RMI registration server whether the package is
 * registered. The ID is stored only on success, and failures surface as LIGHTException. Removing
 * an ID requires it to be present.
 */
package ch.cern.light.common.datastructure;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.rmi.Naming;
import java.util.Hashtable;

/**
 * The Imported Packages class is part of the package 
 */
 
public class LImportedPackages extends Hashtable {

  public void addNewPackage(String packageID, String packLocation) throws LIGHTException {
    // Re-importing an ID from the same location is rejected with a level-1 message.
    if (containsKey(packageID)) {
      String location = (String) get(packageID);
      if (location.equals(packLocation)) {
        LMessage message = new LMessage("Package "+packageID+" already imported", 1);
        throw new LIGHTException(message);
      }
    }
    else {
      try {
        LRegistrationServerInterface registrationServer = (LRegistrationServerInterface)Naming.lookup("rmi://"+packLocation+"/"+"LRegistrationServer");
        String location = registrationServer.retrievePackageLocation(packageID);
        if (location == null) {
          LMessage message = new LMessage("Package "+packageID+" not registered in server "+packLocation, 2);
          throw new LIGHTException(message);
        }
        put(packageID,packLocation);
      } catch (LIGHTException e) {
        throw e;
      } catch (Exception e) {
        LMessage message = new LMessage("Cannot access "+packLocation+" Registration Server", 2);
        throw new LIGHTException(message);
      }
    }
  }

  public void removePackage(String packageID) throws LIGHTException {
    if (! containsKey(packageID)) {
      LMessage message = new LMessage("Package "+packageID+" was not imported", 1);
      throw new LIGHTException(message);
    }
    remove(packageID);
  }
}
