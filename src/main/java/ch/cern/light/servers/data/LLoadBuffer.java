package ch.cern.light.servers.data;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

public class LLoadBuffer {
    private File infile;
    private byte[] buffer;
    private int offset, len;

    private LDataServerImplementation caller;

    public void load (){

        if (caller.checkLog(caller.DEBUGVERB))
            caller.logMessage ("Retrieving data from " + infile.getAbsolutePath() + " on "
                                                 + new Date());

        String defaultPath = "document.data";
        //Retrieve the data from the original location.
        File dataFile = new File(infile, defaultPath);

        try {

            if (caller.checkLog(caller.DEBUGVERB))
            		caller.logMessage ("Current file to retrieve " + dataFile.getAbsolutePath());

            FileInputStream fis = new FileInputStream(dataFile);
            try {
                BufferedInputStream bis = new BufferedInputStream(fis);
                //readFully and skipBytes go on until all is read, and a file too short fails
                DataInputStream dis = new DataInputStream(bis);

                //offset and len both zero mean the whole file
                if ( (offset == 0) && (len == 0)){
                   buffer = new byte[(int)dataFile.length()];
                   dis.readFully(buffer);
                } else {
                   buffer = new byte[len];
                   if (dis.skipBytes(offset) != offset)
                       throw new EOFException("Offset " + offset + " is past the end of " + dataFile.getAbsolutePath());
                   dis.readFully(buffer, 0, len);
                }
                //close the streams
                bis.close();
            } finally {
                //closed even when the read fails
                fis.close();
            }
        } catch (Exception e) {

            caller.logError ("Loading data from " + infile.getAbsolutePath());
            //a failed load gives no buffer rather than a partly filled one
            buffer = null;
            e.getMessage();
            e.printStackTrace(System.err);
        }

    }

    /**
     * The loaded data, or null when load failed.
     */
    public byte[] getBuffer(){

        return buffer;
    }

    public LLoadBuffer(LDataServerImplementation caller, File infile, int offset, int len){

        this.infile = infile;
        this.caller = caller;
        this.offset = offset;
        this.len = len;
    }
}
