package ch.cern.light.common.interfaces;

import java.io.File;
import java.io.FilenameFilter;

/**
 * interface FilenameFilter should have been called FileNameFilter
 * it simply asks which files should be included in generated
 * file list
 */

public class LInputDocFilter implements FilenameFilter
{
	private String startsWith;
	private String endsWith;

	public boolean accept(File fileDir, String fileName)
	{
		File f = new File(fileDir, fileName);

		// Accepts only regular files with both the prefix and the suffix. Both strings are set
		// only by the two-argument constructor.
		if (fileName.startsWith(startsWith) && fileName.endsWith(endsWith) && f.isFile())
			return true;
		else
			return false;
	}

	public LInputDocFilter()
	{
	}

	public LInputDocFilter(String start, String end)
	{
		startsWith = start;
		endsWith = end;
	}

}
