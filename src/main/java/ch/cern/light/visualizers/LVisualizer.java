package ch.cern.light.visualizers;

import ch.cern.light.common.LConstants;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.common.datastructure.LVisualizedDocument;
import ch.cern.light.rmi.interfaces.LDataServerInterface;

import java.rmi.Naming;

import javax.swing.JApplet;
import javax.swing.JTextArea;

/**
 * This is a generic LIGHT visualizer applet.
 * It collects all informations passed to it as parameters and retrieves
 * the relevant visualizer object and the data to be displayed.
 * It then proceeds to visualizing the data using the specified visualizer.
 */
public class LVisualizer
extends JApplet {
  public static final boolean SUBOBJECTS = true;
  public static final boolean NO_SUBOBJECTS = false;


  /**
   * Private field that stores the object implementing the visualizing strategy
   */
  private LVisualizerInterface visualizer;

  /**
   * Private field that stores the result of the query LightServer
   * to display
   */
  private LVisualizedDocument lightdoc;

  /**
   * pack - the package the object belong to
   * name - the object name
   * type - the object type
   * subtype - the object subtype (used to specify more precisely the object)
   * action - the object action
   * host - the name of the host which is providing the pack package information
   */
  public String pack;
  public String name;
  public String type;
  public String subtype;
  public String action;
  public String host;


  /**
   * visualizerID - the name of the class to use to render the object
   */
  private String visualizerID;



  /*-------------------------------------------------------------------------*/
  /** initialize the parameters */
  public void init(){
    // retrieve the values for the query string
    pack = getParameter(LConstants.PACKAGE);
    name = getParameter(LConstants.NAME);
    type = getParameter(LConstants.TYPE);
    subtype = getParameter(LConstants.SUBTYPE);
    action = getParameter(LConstants.ACTION);
    host = getParameter(LConstants.HOST);
    visualizerID = getParameter(LConstants.VISUALIZERID);
    try{
      // retrieve the visualizer
      Class vClass = Class.forName(visualizerID);
      visualizer = (LVisualizerInterface)vClass.newInstance();
      System.out.println("Visualizer got!");
    }
    catch (Exception e){
      System.out.println("Visualizer "+visualizerID+ " can not be found on server side");
      e.printStackTrace();
    }
    try{
      // retrieve the light document
      lightdoc = getLVisualizedDocument(host, pack, name, type, subtype);
    }
    catch (LIGHTException e){
      System.out.println("Cannot load properly LVisualizedDocument");
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    // Only a loaded document is handed to a found visualizer; otherwise a plain text message is
    // shown instead.
    if (visualizer != null && lightdoc != null){
      // proceed to visualizing
      visualizer.visualize(lightdoc, this);
    }
    else{
      // print out message of no data loaded;
      String message = "Cannot load properly an object "+name+"\n"+
	  "of type="+type+", subtype="+subtype+", action="+action+",\n"+
	  "belonging to the package "+ pack;
      JTextArea jta = new JTextArea(message);
      this.getContentPane().add(jta);
      this.repaint();
    }
  }


  /**
   * Drops all references so the applet holds nothing after it is destroyed.
   */
  public void destroy(){
    visualizer = null;
    lightdoc = null;
    pack = null;
    name = null;
    type = null;
    subtype = null;
    action = null;
    host = null;
    visualizerID = null;
  }

  /*-------------------------------------------------------------------------*/
  /**
   * To get LVisualizedDoc from the server(LightServer).
   */
  public LVisualizedDocument getLVisualizedDocument(String host, String pack,
						    String name, String type,
						    String subType)
                                                   throws LIGHTException{
        LObjectType lot = new LObjectType(type, subType);
	try{
	    LDataServerInterface server = (LDataServerInterface)Naming.lookup("rmi://"+host+"/LDataServer");
	    // The final argument is true only when action is exactly "display".
	    LVisualizedDocument lightdoc = server.getLVisualizedDocument(null, pack, name, lot, action.equals("display"));
	    System.out.println("LVisualizedDocument got!");
	    System.out.println("Connection to server "+host+" successfully completed");
	    if (lightdoc != null){
              // everything is going well
              return lightdoc;
            }
            else{
              // A null result is turned into a LIGHTException so it is reported by the catch
              // below.
              LMessage info = new LMessage("No object to visualize!!!", 2);
              throw new LIGHTException(info);
            }
	}
	catch(Exception e){
            // covers LIGHTException, MalformedURLException, RemoteException
            if (e instanceof LIGHTException){
              LIGHTException light = (LIGHTException) e;
              System.out.println(light.getLMessage().getBody());
            }
            else{
              System.out.println("Error in connecting with LIGHT Server "+host+" trying to get LVisualizedDocument\n.");
              e.printStackTrace();
            }
            // Every exception from the try, including the one thrown above, ends here, so failures
            // reach the caller as null.
            return null;
	}
  }

 private void printWarning(LIGHTException light){
  }

}
