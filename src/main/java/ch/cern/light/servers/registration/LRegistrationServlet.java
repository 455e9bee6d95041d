/*
 * Answers HTTP GET requests by asking a remote registration server, over RMI, where a package and
 * a matching visualizer are hosted, then returning an HTML page that embeds a browser applet
 * pointed at those hosts. init must run first: it reads the "host" and "repository" init
 * parameters, looks up the server stub and redirects standard output and error to log files. doGet
 * resolves the package and then the visualizer, reconnecting and retrying once when a remote call
 * fails. printHTML builds the page in a buffer so that only a finished page is sent, and
 * printErrorMessage answers each failure path in doGet. The stub is held in a static field shared
 * by every request and replaced on reconnect.
 */
package ch.cern.light.servers.registration;

import ch.cern.light.common.LConstants;
import ch.cern.light.rmi.interfaces.LRegistrationServerInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

public class LRegistrationServlet extends HttpServlet 
{
    // The registration server skeleton.
    private static LRegistrationServerInterface serverSkeleton;

    // The registration server host.
    private String rServer = null; 

    public void init(ServletConfig config) throws ServletException
    {
       // The superclass must store the config first, because getInitParameter below reads it from
       // there.
       super.init(config);

       // Create and install a security manager
       System.setSecurityManager(new RMISecurityManager());

       // Get the log directory
       String repDir = getInitParameter("repository");
       
       // Get the registration server
       rServer = getInitParameter("host");

      
       // Get the registration server skeleton
       try {
           // On failure the stub stays null after a first init, so the first remote call in doGet
           // throws and takes the reconnect path. This message still goes to the original error
           // stream, because the redirection happens further down.
           serverSkeleton = (LRegistrationServerInterface) Naming.lookup("rmi://"+rServer+
		       				     "/LRegistrationServer");
       } catch (Exception e) {
	   System.err.println("Error - Could not contact the "+rServer+" registration server");
       }

       // Log files
       try{
         // With a repository of "logs" the files are "logs" plus the platform separator plus
         // "LRegistrationServlet.log" and "LRegistrationServlet.err".
         FileOutputStream logOutputStream =  new FileOutputStream(repDir + File.separator + "LRegistrationServlet.log");
         FileOutputStream errOutputStream;
         try {
           errOutputStream =  new FileOutputStream(repDir + File.separator + "LRegistrationServlet.err");
         } catch (IOException e) {
           // The log file is closed again, as neither stream is redirected.
           logOutputStream.close();
           // Rethrown so the outer handler reports it, and neither stream is redirected.
           throw e;
         }
         PrintStream logPrintStream = new PrintStream(logOutputStream);
         PrintStream errPrintStream = new PrintStream(errOutputStream);
         // These replace the process-wide streams, so all later System.out and System.err output
         // in this JVM goes to the two files.
         System.setOut(logPrintStream);
         System.setErr(errPrintStream);
       }
       catch (Exception e) {
         // Reached when either file could not be opened, so the streams are unchanged and this
         // still reaches the original error output.
         System.err.println("Error - Could not create log files");
         System.err.println("Exception: "+e.getMessage());
       }

       // Print registration message
       System.out.println("LIGHT Registration Servlet inited on "+(new Date()).toString());
    
    } 

  protected void doGet (HttpServletRequest req, HttpServletResponse res) throws ServletException,IOException
  {
    // Packages and visualizers
    String packageProxy = null;
    // After a lookup, index 0 is the visualizer identifier and index 1 is the host that serves it,
    // as printed and passed to printHTML below.
    String[] vis = null;

    // These stay null when there is no query string, and printHTML uses a null packageName to
    // choose the page without package parameters.
    String packageName     = null; 
    String objectName      = null;
    String objectType      = null;
    String objectSubType   = null;
    String action	   = null;

    // Get Servlet output stream
	ServletOutputStream servletOut = res.getOutputStream();

	// Set response type to text
        res.setContentType("text/html");
   
    // Wipe the cache to always get the last version
        res.setHeader( "Expires", "now" );

    // Get the query parameters
    String queryStrings = req.getQueryString();

    if(queryStrings != null)
    {
   
	// Parse the query string
	Hashtable parsedQuery = HttpUtils.parseQueryString(queryStrings);

	// A query without one of the five parameters gets an error page, before the registration
	// server is contacted.
	if (parsedQuery.get(LConstants.PACKAGE) == null || parsedQuery.get(LConstants.NAME) == null || parsedQuery.get(LConstants.TYPE) == null
	    || parsedQuery.get(LConstants.SUBTYPE) == null || parsedQuery.get(LConstants.ACTION) == null) {
	    // The stream is closed and the method returns at once, so no later step writes to the
	    // response.
	    printErrorMessage(servletOut,"Missing PACKAGE, NAME, OBJTYPE, OBJSUBTYPE or ACTION parameter");
	    servletOut.close();
	    return;
	}

	// Package and object to search for
	packageName  = ((String[])parsedQuery.get(LConstants.PACKAGE))[0];
        // parseQueryString maps each name to a String array, and only its first value is used:
        // "name=a&name=b" gives "a".
        objectName   = ((String[])parsedQuery.get(LConstants.NAME))[0];

        // Get the package    	
        
        try{
          // Any exception, including a NullPointerException when the stub is still null, leads to
          // a single fresh lookup and one retry.
          packageProxy = serverSkeleton.retrievePackageLocation(packageName);        
        }catch(Exception e) {
           // Reconnect to the registration server and retry
           try {
             // The new stub is written to the static field, so later requests use it too.
             serverSkeleton = (LRegistrationServerInterface) Naming.lookup("rmi://"+rServer+
		       			 			     "/LRegistrationServer");
             // Retry
             packageProxy = serverSkeleton.retrievePackageLocation(packageName);        
           }catch(Exception e1) {
              printErrorMessage(servletOut,"Could not contact the "+rServer+" registration server");
	      servletOut.close();
              return;
          }
       
       }

        // A null location means the server knows no such package, and that is reported as an error
        // page.
        if (packageProxy == null) {
            printErrorMessage(servletOut,"Package not found on the registration server");
	    servletOut.close();
            return;
        }
        System.out.println("Get package "+packageName+" from "+packageProxy+" on "+(new Date()).toString());

	// Object type and action to search the visualizer for
        objectType   = ((String[])parsedQuery.get(LConstants.TYPE))[0];
	objectSubType   = ((String[]) parsedQuery.get(LConstants.SUBTYPE))[0];
	action = ((String[])parsedQuery.get(LConstants.ACTION))[0];

    }
    else {

        // Without a query, the visualizer is looked up for the empty type, subtype and action
        // constants.
        objectType   = LConstants.EMPTY;
        objectSubType   = LConstants.EMPTY;
        action	     = LConstants.EMPTY;
    
    }

    // Get the corresponding visualizer

    // On failure, reconnect to the registration server and retry once
    try{
        // This follows the same pattern as the package lookup: on failure, look up the stub again
        // and retry once.
        vis = serverSkeleton.retrieveVisualizerLocation(objectType,objectSubType,action);
    }catch(Exception e1) {
       try {
           serverSkeleton = (LRegistrationServerInterface) Naming.lookup("rmi://"+rServer+
		       					         "/LRegistrationServer");
           // Retry
           vis = serverSkeleton.retrieveVisualizerLocation(objectType,objectSubType,action);
       }catch(Exception e2) {
           printErrorMessage(servletOut,"Could not contact the "+rServer+" registration server");
	   servletOut.close();
           return;
       }
       
    }
    // A null result means no visualizer matches the type, subtype and action.
    if (vis == null) {
        printErrorMessage(servletOut,"Visualizer not found on the registration server");
	servletOut.close();
        return;
    }
    System.out.println("Get visualizer "+vis[0]+" from "+vis[1]+" on "+(new Date()).toString());    

    

    // Write response
    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
    // The page is written to memory first, so a page that printHTML abandons partway is discarded
    // and never reaches the client.
    PrintStream out = new PrintStream(bOut);
    int status  = printHTML(out,vis[0],vis[1],packageProxy,packageName,objectName,objectType,objectSubType,action);
    // The status is set before the body. For any other code the client gets an error page whose
    // text is just the number, so 404 gives "404".
    res.setStatus(status);
    if (status == HttpServletResponse.SC_OK) {
        bOut.writeTo(servletOut);
    }
    else {
       printErrorMessage(servletOut,new Integer(status).toString());
    }
	
    // Close out
	servletOut.close();

  }

  // Print html page
  private int printHTML(PrintStream out, 
		        String vis,
		        String visProxy, 
	 	        String packageProxy,
	 	        String packageName,
	 	        String objectName,
	 	        String objectType,
                        String objectSubType,
			String action) {

    // Print the HTML
    if (packageName == null) {
    // This branch is taken only for requests without a query string. The vis value itself becomes
    // the applet class, and only the registration host is passed on.
    try {
      out.println("<HTML>");
      out.println("<HEAD>");
      String title = "<TITLE> Packages registered </TITLE>";
      out.println(title);
      out.println("</HEAD>");
      out.println("<BODY>");

	  // Print Applet parameter
	  // Microsoft, Netscape
	  out.println("<OBJECT classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" width=\"600\" height=\"600\" align=\"baseline\" codebase=\"http://java.sun.com/products/plugin/1.2.2/jinstall-1_2_2-win32.cab#Version=1,2,2,0\">");
	  out.println("<PARAM NAME=\"code\" VALUE=\""+vis+"\">");
	  out.println("<PARAM NAME=\"codebase\" VALUE=\"http://"+visProxy+"/\">");
	  out.println("<PARAM NAME=\"archive\" VALUE=\""+LConstants.BROWSER_JAR + ", " + LConstants.VISUALIZERS_JAR + ", "+LConstants.XMLPARSER_JAR+"\">");
	  out.println("<PARAM NAME=\"type\" VALUE=\"application/x-java-applet;version=1.2.2\">");
	  out.println("<PARAM NAME=\""+LConstants.REGISTRATIONSERVER+"\" VALUE=\""+rServer+"\">");

	  // Netscape
	  out.println("<COMMENT>");
	  // The EMBED element repeats the OBJECT parameters as attributes for browsers that read the
	  // content inside COMMENT.
	  out.println("<EMBED type=\"application/x-java-applet;version=1.2.2\" codebase=\"http://"+visProxy+"/\" code=\""+vis+"\" archive=\""+LConstants.BROWSER_JAR + ", " + LConstants.VISUALIZERS_JAR + ", "+LConstants.XMLPARSER_JAR+"\" width=\"600\" height=\"600\"");
	  out.println(LConstants.REGISTRATIONSERVER+"=\""+rServer+"\"");
	  out.println("pluginspage=\"http://java.sun.com/products/plugin/1.2/plugin-install.html\">");
	  out.println("<NOEMBED></COMMENT> No JDK 1.2 support for APPLET!!  </NOEMBED>");
	  out.println("</EMBED> </OBJECT>");
	      
      out.println("</BODY>");
      out.println("</HTML>");   
          
        
    } catch (Exception e) {
      // Any exception while writing becomes 503, which doGet turns into an error page.
      return HttpServletResponse.SC_SERVICE_UNAVAILABLE;
    }
    }
    else {
        try {
        // Escape the request values before writing them into the page
        packageName = escapeHtml(packageName);
        // Every request value is escaped before it is placed in attribute values or the title.
        objectName = escapeHtml(objectName);
        objectType = escapeHtml(objectType);
        objectSubType = escapeHtml(objectSubType);
        action = escapeHtml(action);

        out.println("<HTML>");
        out.println("<HEAD>");
        // A "*" object name is shown as "All objects" in the title, so "pkg", "*", "T", "S" gives
        // "pkg: All objects of type T/S".
        String titleName = objectName.equals("*") ? "All objects" : objectName;
        out.println("<TITLE> "+packageName+": "+titleName+" of type "+objectType+"/"+objectSubType+" </TITLE>");
        out.println("</HEAD>");
        out.println("<BODY>");

	    // A null visualizer host gives 404 instead of a page.
	    if (visProxy != null) {

		  // Print Applet parameter
		  // Microsoft, Netscape
		  out.println("<OBJECT classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" width=\"600\" height=\"600\" align=\"baseline\" codebase=\"http://java.sun.com/products/plugin/1.2.2/jinstall-1_2_2-win32.cab#Version=1,2,2,0\">");
			// In this branch the applet class is fixed, and the looked-up visualizer identifier is
			// passed to it as the VISUALIZERID parameter.
			out.println("<PARAM NAME=\"code\" VALUE=\""+"ch.cern.light.visualizers.LVisualizer.class"+"\">");
			out.println("<PARAM NAME=\"codebase\" VALUE=\"http://"+visProxy+"/\">");
			out.println("<PARAM NAME=\"archive\" VALUE=\""+LConstants.BROWSER_JAR + ", " + LConstants.VISUALIZERS_JAR + ", "+LConstants.XMLPARSER_JAR+"\">");
			out.println("<PARAM NAME=\"type\" VALUE=\"application/x-java-applet;version=1.2.2\">");
			out.println("<PARAM NAME=\""+LConstants.REGISTRATIONSERVER+"\" VALUE=\""+rServer+"\">");
			out.println("<PARAM NAME=\""+LConstants.PACKAGE+"\" VALUE=\""+packageName+"\">");
			out.println("<PARAM NAME=\""+LConstants.NAME+"\" VALUE=\""+objectName+"\">");
			out.println("<PARAM NAME=\""+LConstants.TYPE+"\" VALUE=\""+objectType+"\">");
			out.println("<PARAM NAME=\""+LConstants.SUBTYPE+"\" VALUE=\""+objectSubType+"\">");
			out.println("<PARAM NAME=\""+LConstants.ACTION+"\" VALUE=\""+action+"\">");
			out.println("<PARAM NAME=\""+LConstants.HOST+"\" VALUE=\""+packageProxy+"\">");
			out.println("<PARAM NAME=\""+LConstants.VISUALIZERID+"\" VALUE=\""+vis+"\">");

		  // Netscape
		  out.println("<COMMENT>");
		  out.println("<EMBED type=\"application/x-java-applet;version=1.2.2\" codebase=\"http://"+visProxy+"/\" code=\""+"ch.cern.light.visualizers.LVisualizer.class"+"\" archive=\""+LConstants.BROWSER_JAR + ", " + LConstants.VISUALIZERS_JAR + ", "+LConstants.XMLPARSER_JAR+"\" width=\"600\" height=\"600\"");
			out.println(LConstants.PACKAGE+"=\""+packageName+"\" ");
			out.println(LConstants.NAME+"=\""+objectName+"\" ");
			out.println(LConstants.TYPE+"=\""+objectType+"\" ");
			out.println(LConstants.SUBTYPE+"=\""+objectSubType+"\" ");
			out.println(LConstants.ACTION+"=\""+action+"\" ");
			out.println(LConstants.HOST+"=\""+packageProxy+"\" ");
			out.println(LConstants.VISUALIZERID+"=\""+vis+"\"");
		  out.println("pluginspage=\"http://java.sun.com/products/plugin/1.2/plugin-install.html\">");
		  out.println("<NOEMBED></COMMENT> No JDK 1.2 support for APPLET!! </NOEMBED>");
		  out.println("</EMBED></OBJECT>");

		      
	    }
	    else {
		// The head and body tags already written stay in the buffer, and doGet discards them
		// because the status is not OK.
		return HttpServletResponse.SC_NOT_FOUND;
		    
	    }

           out.println("</BODY>");
           out.println("</HTML>");   
          
        
        } catch (Exception e) {
          return HttpServletResponse.SC_SERVICE_UNAVAILABLE;
        }
    }
    // Only a run that reaches the end without returning early yields 200, and only then does doGet
    // copy the buffer to the client.
    return HttpServletResponse.SC_OK;
  }  

  // Escape HTML special characters
  private static String escapeHtml(String s) {
      // A null value passes through as null.
      if (s == null) return null;
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          // Each of the four characters becomes its entity and anything else is copied unchanged:
          // "a<b & \"c\"" becomes "a&lt;b &amp; &quot;c&quot;".
          if (c == '&') sb.append("&amp;");
          else if (c == '<') sb.append("&lt;");
          else if (c == '>') sb.append("&gt;");
          else if (c == '"') sb.append("&quot;");
          else sb.append(c);
      }
      return sb.toString();
  }

  private void printErrorMessage(ServletOutputStream out, 
		                 String m) throws IOException {
      
      // Once init has redirected the streams, this goes to the .err file.
      System.err.println(m);
      // The message is written into the page as given, and the caller closes the stream after this
      // returns.
      out.println("<HTML><HEAD><H2>Error</H2><BR></HEAD>"+"<BODY>"+m+"</BODY></HTML>");

  }
      
}
