package ch.cern.light.publisher.gui.util;

/**
 * Utility application class.
 */
public class LFile {

    /**
     * Return the extension portion of the file's name.
     */
    public static String getExtFromFile(String s) {
        // "a.tar.gz" gives "gz", "name." gives "", and no dot gives null.
        int i = s.lastIndexOf(".");

        if ((i != -1) && (s.length() > i))
            return s.substring(i+1);
        else
            return null;
    }
}
