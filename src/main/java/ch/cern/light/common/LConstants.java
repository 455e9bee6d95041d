package ch.cern.light.common;

/**
 * This class contains constants of the LIGHT system.
 */

public class LConstants {

    public final static int BUFFERSIZE = 10000;

   /** The constant that indicates the %package */
    public final static String PACKAGE = "PACKAGE";

   /** The constant that indicates the %name */
    public final static String NAME = "NAME";

   /** The constant that indicates the %type */
    public final static String TYPE = "OBJTYPE";

   /** The constant that indicates the subtype */
    public final static String SUBTYPE = "OBJSUBTYPE";

   /** The constant that indicates the action */
    public final static String ACTION = "ACTION";

    /** The constant that indicates the host */
    public final static String HOST = "HOST";

    /** The constant that indicates the visualizer id */
    public final static String VISUALIZERID = "VISUALIZERID";

   /** The constant that indicates the registration server */
    public final static String REGISTRATIONSERVER = "REGISTRATIONSERVER";

   /** The constant that indicates an empty value */
    public final static String EMPTY = "EMPTY";

   	/**
 	 * The string that binds host-name with the servlet ID.
 	 */

   	public final static String RS_SERVLET_ID = ":8080/servlet/LIGHTRegistrationServer";

	public final static String BROWSER_JAR = "Light2browser.jar";

   	public final static String VISUALIZERS_JAR = "Light2visualizers.jar";

   	public final static String ANALYZERS_JAR = "Light2analyzers.jar";

	public final static String XMLPARSER_JAR = "aelfred.jar";

}
