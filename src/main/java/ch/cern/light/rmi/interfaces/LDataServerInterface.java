/*
 * Declares the calls a client makes on a data server through RMI: checking a package in or out as
 * a file-system subtree, reading its configuration, walking and solving its objects, fetching a
 * visualized document, and moving raw byte buffers by document path. Every method declares
 * RemoteException, as Java RMI requires for each method of a Remote interface.
 */
package ch.cern.light.rmi.interfaces;

import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.common.util.LStringVector;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The remote interface of the data server. The methods, their parameters and their order are
 * those of LDataServerImplementation_Stub, whose method hashes RMI checks.
 */
public interface LDataServerInterface extends Remote {

   public void checkinRemotePackage(String packageID, LFileSystemSubTree node)
      throws RemoteException;

   public LFileSystemSubTree checkoutRemotePackage(String packageID)
      throws RemoteException;

   /**
    * Every argument and the returned document are sent over the wire, so these types must be
    * serializable or remote for the call to succeed.
    */
   public LVisualizedDocument getLVisualizedDocument(LStringVector checkedPackages,
                                                     String packageName, String objectName,
                                                     LObjectType objectType, boolean original)
      throws RemoteException;

   public Vector getRemoteSubObject(String packageID, LIDObject object)
      throws RemoteException;

   public LIDObject getRemoteSuperObject(String packageID, LIDObject object)
      throws RemoteException;

   /**
    * Takes a position and a size along with the path, while storeBuffer sends one whole byte
    * array.
    */
   public byte[] loadBuffer(String packageID, String documentPath, int offset, int length)
      throws RemoteException;

   public LConfiguration loadConfiguration(String packageID)
      throws RemoteException;

   public Vector solve(String packageID, String name, LObjectType type)
      throws RemoteException;

   public void storeBuffer(String packageID, String documentPath, byte[] buffer)
      throws RemoteException;
}
