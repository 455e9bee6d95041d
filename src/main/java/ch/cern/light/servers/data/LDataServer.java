package ch.cern.light.servers.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.util.Date;

/**
 * This is the main class that starts the Data Server
 * program in LIGHT.
 */


public class LDataServer{
  
  private static LDataServerImplementation serverSkeleton;
  
  /**
   *  Prelucrate the arguments, start the security manager, bind the
   * service name and prepare for connections.
   */
  public static void main( String[] args ){
    // Exits with status 0 even on a usage error.
    if( args.length<2 ){
      System.err.println("Application arguments not specified");
      System.err.println("Usage: server host repository");
      System.exit(0);
    }
    String host=args[0];
    String repository = args[1];
    int verbose = 0;
    int debugLevel = 0;
    //optional verbose flag and debug level
    if(args.length>=3){
      if(args[2].equals("-verbose")){
        System.out.println("Verbose mode"); 
        verbose = 1;
        debugLevel = 10;
      }
      if(args.length>=4){
        String strDebugLevel = args[3];
        try{
          debugLevel = Integer.parseInt(strDebugLevel);
        }catch(Exception e){
          //debugLevel keeps its current value
        }
        // Negative levels are raised to 0; a number that fails to parse keeps 10 with -verbose or
        // 0 without.
        if(debugLevel<0)debugLevel=0;  //too low
        System.out.println("Debug level: " + debugLevel);
      }
    }
    
    //check for valid directory
    File repodir = new File(repository);
    if((!repodir.exists()) || !repodir.isDirectory()){
      System.err.println("The base repository for the server is not set correctly");
        System.exit(0);
    }
    //set security manager
    System.setSecurityManager(new RMISecurityManager());
    //redirect STDERR and STDOUT to the files
    try{
      // From here on, output goes to LDataServer.log and LDataServer.err in the repository; if
      // opening them fails, output stays on the console.
      FileOutputStream logFOS = new FileOutputStream(repository + 
          File.separator + "LDataServer.log");
      FileOutputStream errFOS = new FileOutputStream(repository +
          File.separator + "LDataServer.err");
      PrintStream logPS = new PrintStream(logFOS);
      PrintStream errPS = new PrintStream(errFOS);
      System.setOut(logPS);
      System.setErr(errPS);
    }catch(Exception e){
      System.err.println("Error - Could not create log files");
      System.err.println("Exception: " + e.getMessage());
    }
    try{
      serverSkeleton=LDataServerImplementation.Singleton(host,repository);
      if(verbose!=0){
        serverSkeleton.setDebugLevel(debugLevel);
      }
      Naming.rebind("rmi://" + serverSkeleton.getHost()+ "/LDataServer", 
                    serverSkeleton );
    }catch(Exception e){
      // serverSkeleton is still null when creating the server failed.
      if(serverSkeleton==null){
        System.err.println("Cannot create the data server: " + e.getMessage());
      }else{
        serverSkeleton.logError("Cannot bind - possibly registry not started ?");
      }
      System.exit(0);
    }
    serverSkeleton.logMessage(LDataServerImplementation.QUIET,
                              "LIGHT Data Server started on " + new Date());
  }
}
