package ch.cern.light.servers.data;

import java.io.BufferedInputStream;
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
            caller.logMessage (new StringBuffer().append("Retrieving data from ").append(infile.getAbsolutePath()).append(" on ")
                                                 .append(new Date()).toString());

        String defaultPath = "document.data";
        //Retrieve the data from the original location.
        File dataFile = new File(infile, defaultPath);
        FileInputStream fos;
        BufferedInputStream bos;

        try {

            if (caller.checkLog(caller.DEBUGVERB))
            		caller.logMessage (new StringBuffer().append("Current file to retrieve ").append(dataFile.getAbsolutePath()).toString());

            fos = new FileInputStream(dataFile);
            bos = new BufferedInputStream(fos);

            //offset and len both zero mean the whole file
            if ( (offset == 0) && (len == 0)){
               buffer = new byte[(int)dataFile.length()];
               bos.read(buffer);
            } else {
               buffer = new byte[len];
               bos.skip((long)offset);
               bos.read(buffer, 0, len);
            }
            //close the streams
            bos.close();
            fos.close();
        } catch (Exception e) {

            caller.logError (new StringBuffer().append("Loading data from ").append(infile.getAbsolutePath()).toString());
            e.getMessage();
            e.printStackTrace(System.err);
        }

    }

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
