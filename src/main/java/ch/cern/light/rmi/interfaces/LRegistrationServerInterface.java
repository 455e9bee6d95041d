package ch.cern.light.rmi.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * The remote interface of the registration server. It knows where the committed packages are
 * (their data servers), where the analyzers are served (HTTP locations) and which visualizer
 * shows each object type, subtype and action.
 */
public interface LRegistrationServerInterface extends Remote {

   /** @return package id -> data server location */
   public Hashtable getPackages() throws RemoteException;

   public void registerPackageLocation(String packageID, String location)
      throws RemoteException;

   /** @return the data server of the package, or null when it is unknown */
   public String retrievePackageLocation(String packageID) throws RemoteException;

   /** @return analyzer class name -> HTTP location */
   public Hashtable getAnalyzers() throws RemoteException;

   public void registerAnalyzerLocation(String analyzer, String location)
      throws RemoteException;

   /** @return the HTTP location of the analyzer, or null when it is unknown */
   public String retrieveAnalyzerLocation(String analyzer) throws RemoteException;

   /** @return visualizer key -> { visualizer class, HTTP host } */
   public Hashtable getVisualizers() throws RemoteException;

   public void registerVisualizerLocation(String objectType, String objectSubType,
                                          String action, String visualizer, String host)
      throws RemoteException;

   /**
    * @return { visualizer class, HTTP host } of the visualizer of that object type, subtype and
    *         action, or null when none is registered
    */
   public String[] retrieveVisualizerLocation(String objectType, String objectSubType,
                                              String action)
      throws RemoteException;
}
