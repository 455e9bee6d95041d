package ch.cern.light.visualizers;

import ch.cern.light.common.LConstants;
import ch.cern.light.common.datastructure.LObjectType;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * LLinker is a helper class that fires links.
 * The link fired points to the LIGHT registration server
 * below the browser document base and requests the
 * given action on a LIGHT object.
 * The pack, name, type and subtype identify the object.
 * The descriptor, when given, decides in which browser
 * window the page is shown.
 * 
 */

public class LLinker {
	
	/** link parameters */
	String host;
	String pack; 
	String name;
	String type;
	String subtype;
	String action;
	
	/** visualizer that started the link (needed to retrieve documentBase) */
	LVisualizer visualizer;

	/** visualizer descriptor */
	LVisualizerDescriptor descriptor = null;
	
	/** 
	 * fires a link on the browser
	 */
	public void fire() {

		// debugging printout
		System.out.println("Link fired: "+
			LConstants.PACKAGE+"="+pack+", "+
			LConstants.NAME+"="+name+", "+
			LConstants.TYPE+"="+type+", "+
			LConstants.SUBTYPE+"="+subtype+", "+
			LConstants.ACTION+"="+action
		);
		
		// actionType is the first descriptor object type whose type and subtype both match. It
		// stays null without a descriptor or without a match.
		LObjectType actionType = null;
		if(descriptor != null) {
			LObjectType[] objectTypes = descriptor.getObjectTypes();
			for (int i=0; i<objectTypes.length && actionType==null; i++) {
				if( objectTypes[i].getType().equals(type) && 
				    objectTypes[i].getSubType().equals(subtype)) {
					actionType = objectTypes[i];
				}
			}
		}
		
		// retrieving browser document base
		String fullDocumentBase = visualizer.getDocumentBase().toString();
		String documentBase = (new StringTokenizer(fullDocumentBase, "?")).nextToken();
			
		// building the request
		String path = documentBase + "LIGHTRegistrationServer?"+
			LConstants.PACKAGE+"="+pack+"&"+
			LConstants.NAME+"="+name+"&"+
			LConstants.TYPE+"="+type+"&"+
			LConstants.SUBTYPE+"="+subtype+"&"+
			LConstants.ACTION+"="+action;
		AppletContext ctx = visualizer.getAppletContext();
		// Without a matching type, the page goes to a window named type_subtype, so each
		// type/subtype pair reuses one window.
		if(actionType == null) 
			// show in the window named after type and subtype
			fireLink(visualizer, path, type+"_"+subtype);
		else 
			// show in the default window
			fireLink(visualizer, path);

	}
	
	/** 
	 * Fire HTML document into new applet window. The name of window is 
	 * provided by the uniqueName value.
	 */
	public static void fireLink(Applet applet, String path, String uniqueName) {
			
		AppletContext ctx;
		URL url;
		
		// fire the link
		try {
			// Errors from the context, a malformed URL or showDocument are only printed; the
			// caller is not told.
			ctx = applet.getAppletContext();	
			url = new URL(path);
			ctx.showDocument(url, uniqueName);
		} catch (Exception e) {
			System.out.println("ERROR in firing link: "+path);
			e.printStackTrace();
		}
		
	}	

	/** 
	 * Fire HTML document into the default applet window.
	 */
	public static void fireLink(Applet applet, String path) {
			
		AppletContext ctx;
		URL url;
		
		// fire the link
		try {
			ctx = applet.getAppletContext();	
			url = new URL(path);
			// Without a window name, the browser shows the page in place of the current one.
			ctx.showDocument(url);
		} catch (Exception e) {
	  		System.out.println("ERROR in firing link: "+path);
	  		e.printStackTrace();
		}
		
	}
	
	/**
	 * LLinker used to fire configuration pages of objects (visualized)
	 * together with a visualizer descriptor.
	 */
	public LLinker(String host, String pack, String name, String type, String subtype, String action, LVisualizer visualizer, LVisualizerDescriptor descriptor) {
		this.host = host;
		this.pack = pack;
		this.name = name;
		this.type = type;
		this.subtype = subtype;
		this.action = action;
		this.visualizer = visualizer;
        this.descriptor = descriptor;
	}
	
	/**
	 * LLinker used to fire objects visualized with their
	 * visualizer, without a visualizer descriptor.
	 */
	public LLinker(String host, String pack, String name, String type, String subtype, String action, LVisualizer visualizer) {
		// Without a descriptor, fire always uses the window named after type and subtype.
		this.host = host;
		this.pack = pack;
		this.name = name;
		this.type = type;
		this.subtype = subtype;
		this.action = action;
		this.visualizer = visualizer;
	}
}
