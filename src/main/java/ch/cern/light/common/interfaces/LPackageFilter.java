package ch.cern.light.common.interfaces;

import java.io.File;
import java.io.FilenameFilter;

/**
 * interface FilenameFilter should have been called FileNameFilter
 * it simply asks which files should be included in generated
 * file list
 */

public class LPackageFilter implements FilenameFilter
{
	public boolean accept(File fileDir, String fileName)
	{
		// Package files are accepted unless their names start with an underscore; "_tmp.lpk" is
		// rejected.
		if (fileName.endsWith(".lpk") && !fileName.startsWith("_"))
			return true;
		else
			return false;
	}
}
