package ch.cern.light.common.interfaces;

import java.io.File;
import java.io.FilenameFilter;

/**
 * interface FilenameFilter should have been called FileNameFilter
 * it simply asks which files should be included in generated
 * file list
 */

public class LDirectoryFilter implements FilenameFilter
{
	/**
	 * Keeps only names that exist as directories under fileDir; plain files and missing names are
	 * rejected.
	 */
	public boolean accept(File fileDir, String fileName)
	{
		File f = new File(fileDir, fileName);
		return f.isDirectory();
	}
}
