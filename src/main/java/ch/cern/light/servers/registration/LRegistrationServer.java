package ch.cern.light.servers.registration;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.util.Date;

/**
 * This is the main class that starts the Registration Server
 * program in LIGHT.
 */


public class LRegistrationServer{
  
  private static LRegistrationServerImplementation serverSkeleton;
  
  /**
   *  Prelucrate the argument, start the security manager, bind the
   * service name and prepare for connections.
   */
  public static void main( String[] args ){
    if( args.length<1 ){
      System.err.println("Application arguments not specified");
      System.err.println("Usage: server host");
      System.exit(1);
    }
    String host=args[0];
    //set security manager
    System.setSecurityManager(new RMISecurityManager());
    try{
      serverSkeleton=LRegistrationServerImplementation.Singleton(host);
      Naming.rebind("rmi://" + serverSkeleton.getHost()+ "/LRegistrationServer", 
                    serverSkeleton );
    }catch(Exception e){
      System.err.println("Cannot bind - possibly registry not started ?");
      System.exit(1);
    }
    System.out.println("LIGHT Registration Server started on " + new Date());
  }
}
