package ch.cern.light.common.interfaces;

import java.io.File;
import java.io.FilenameFilter;

/**
 * interface FilenameFilter should have been called FileNameFilter
 * it simply asks which files should be included in generated
 * file list
 */

public class LListFilter implements FilenameFilter
{
	private String pattern;

	public boolean accept(File fileDir, String fileName)
	{
		// Checks the name only, not whether the entry exists; pattern "ana" accepts
		// "analysis.lpk".
		if (fileName.startsWith(pattern) && fileName.endsWith(".lpk"))
			return true;
		else
			return false;
	}

	public LListFilter()
	{
	}

	public LListFilter(String newPattern)
	{
		pattern = newPattern;
	}

}
