package ch.cern.light.common.interfaces;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
* The goal of class LFileLock is to keep track of locked files
* and to deny concurrent access to the same file
*/

public class LFileLock
{
	private static LFileLock instance=null;

	/**
	 * Keys are canonical paths, so "./b.txt" and "b.txt" lock the same file. The table lives only
	 * in this process.
	 */
	static Hashtable lockedFiles = new Hashtable();

    public static LFileLock Singleton()
    {
       if(instance == null) instance = new LFileLock();
       return instance;
    }

	public boolean lockFile(File inpFile) throws IOException
	{
		String fileName = inpFile.getCanonicalPath();

		// Returns false right away when the path is already held.
		if (lockedFiles.get(fileName) != null)
		{
			return false;
		}
		else
		{
			lockedFiles.put(fileName, "");
			return true;
		}
	}

	public boolean unlockFile(File inpFile) throws IOException
	{
		String fileName = inpFile.getCanonicalPath();

		// false means the path was not locked.
		if (lockedFiles.remove(fileName) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
 
	private LFileLock() { };
}
