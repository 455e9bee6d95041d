/*
 * Registration puts an entry, replacing any earlier one under the same key, and retrieval looks it
 * up, giving null when nothing was registered. The three tables start empty at each start and live
 * only in this process. Visualizers share one table keyed by a single string built from type,
 * subtype and action. The main class gets the instance through Singleton and binds it by name.
 */
package ch.cern.light.servers.registration;

import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * Title:        LIGHT<p>
 * Description:  This is the implementation of the LRegistrationServer as a UnicastRemoteObject.<p>
 *               It keeps, in memory, where the committed packages are stored (data servers), where
 *               the analyzers are served (HTTP locations) and which visualizer, served by which
 *               HTTP host, shows each object type, subtype and action.
 */

public class LRegistrationServerImplementation extends UnicastRemoteObject implements LRegistrationServerInterface{

    /**
     * Joins the three key parts, so a space inside a part can merge keys: ("a b","c","d") and
     * ("a","b c","d") both give "a b c d".
     */
    public static final String SEPARATOR = " ";

    private static LRegistrationServerImplementation singleton = null;

    //current host name
    private String host;

    //package id -> data server location
    private Hashtable packages = new Hashtable();
    //analyzer class name -> HTTP location
    private Hashtable analyzers = new Hashtable();
    //"type subtype action" -> { visualizer class, HTTP host }
    private Hashtable visualizers = new Hashtable();

    /**
     * The host is used only on the first call; later calls return that first instance whatever h
     * they pass.
     */
    public static LRegistrationServerImplementation Singleton(String h) throws java.rmi.RemoteException{
        if (singleton == null){
            singleton = new LRegistrationServerImplementation(h);
        }
        return singleton;
    }

    /**
     * Returns the table itself; a remote caller gets a serialized copy, so changing it there does
     * not change the server.
     */
    public Hashtable getPackages() throws java.rmi.RemoteException
    {
        return packages;
    }

    public void registerPackageLocation(String packageID, String location)
                           throws java.rmi.RemoteException
    {
        packages.put(packageID, location);
        System.out.println("Package " + packageID + " registered on " + location);
    }

    public String retrievePackageLocation(String packageID) throws java.rmi.RemoteException
    {
        return (String)packages.get(packageID);
    }

    public Hashtable getAnalyzers() throws java.rmi.RemoteException
    {
        return analyzers;
    }

    public void registerAnalyzerLocation(String analyzer, String location)
                           throws java.rmi.RemoteException
    {
        analyzers.put(analyzer, location);
        System.out.println("Analyzer " + analyzer + " registered on " + location);
    }

    public String retrieveAnalyzerLocation(String analyzer) throws java.rmi.RemoteException
    {
        return (String)analyzers.get(analyzer);
    }

    public Hashtable getVisualizers() throws java.rmi.RemoteException
    {
        return visualizers;
    }

    public void registerVisualizerLocation(String objectType, String objectSubType,
                                           String action, String visualizer, String host)
                           throws java.rmi.RemoteException
    {
        String key = getVisualizerKey(objectType, objectSubType, action);
        // Index 0 holds the visualizer class and index 1 the host, which
        // retrieveVisualizerLocation hands back together.
        visualizers.put(key, new String[] { visualizer, host });
        System.out.println("Visualizer " + visualizer + " registered on " + host + " for " + key);
    }

    public String[] retrieveVisualizerLocation(String objectType, String objectSubType,
                                               String action)
                           throws java.rmi.RemoteException
    {
        // Rebuilds the key the same way, so only the exact triple matches: registering
        // ("T","S","A") stores under "T S A".
        return (String[])visualizers.get(getVisualizerKey(objectType, objectSubType, action));
    }

    public String getHost()
    {
        return this.host;
    }

    private String getVisualizerKey(String objectType, String objectSubType, String action)
    {
        return objectType + SEPARATOR + objectSubType + SEPARATOR + action;
    }

    public LRegistrationServerImplementation(String h) throws java.rmi.RemoteException
    {
        // The UnicastRemoteObject constructor exports this object on an anonymous port, so it can
        // take calls once bound.
        super();
        host = h;
    }
}
