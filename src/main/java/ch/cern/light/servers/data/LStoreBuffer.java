/*
 * Writes a byte array to document.data inside a given directory as a Runnable task, creating the
 * directory first when it is absent and reporting progress through the caller's logging.
 */
package ch.cern.light.servers.data;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class LStoreBuffer implements Runnable
{
  private File                      outfile;

  private byte[]                    buffer;

  private LDataServerImplementation caller;

  public synchronized void run()
  {
    if (caller.checkLog( LDataServerImplementation.DEBUGVERB ))
      caller.logMessage( "Saving data to " + outfile.getAbsolutePath() + " on " + new Date() );
    // If mkdirs fails, opening the stream below throws and the catch logs the error.
    if (!outfile.exists())
      if (outfile.mkdirs())
        if (caller.checkLog( LDataServerImplementation.DEBUGVERB ))
          caller.logMessage( "New document repository " + outfile.getAbsolutePath() );
    File file = new File( outfile, File.separator + "document.data" );
    try
    {
      FileOutputStream fos = new FileOutputStream( file );
      try
      {
        fos.write( buffer );
      }
      finally
      {
        // closed even when the write fails
        fos.close();
      }
    }
    catch (Exception e)
    {
      // Any failure from opening, writing or closing ends here.
      caller.logError( "Storing data to " + outfile.getAbsolutePath() );
    }
  }

  public LStoreBuffer (LDataServerImplementation caller, File outfile,
      byte[] buffer)
  {
    this.outfile = outfile;
    // The array is stored, not copied, so the caller's later changes to it reach the file.
    this.buffer = buffer;
    this.caller = caller;
  }
}
