/*
 * Lets the user pick a file starting from the selected package's base repository and turns the
 * chosen path into one relative to that repository. It then sends "FileAdd <relative path>
 * <package ID>" to the batch interface. Nothing is sent when no package is selected, the dialog is
 * not approved or no file is chosen.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LFileSystemView;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

public class FileAddAction extends LGUIAction
{
    public static final String COMMAND = "FileAdd";


    public void actionPerformed(ActionEvent event)
    {
	LFileSystemSubTree node = guiConsole.getSelectedPackage();

	if (node != null)
	{
	    File baseRepository = node.getPackage().getBaseRepository();
	    // The chooser opens in the base repository and uses an LFileSystemView built from its
	    // path.
	    LFileSystemView fsv = new LFileSystemView(baseRepository.getPath());
	    JFileChooser fileChooser = new JFileChooser(baseRepository, fsv);

	    if (fileChooser.showDialog(guiConsole, "Add files")
		== JFileChooser.APPROVE_OPTION) 
	    {
		if (fileChooser.getSelectedFile() != null)
		{
		    String relativePath =
			getRelativePath(baseRepository.getPath(),
			fileChooser.getSelectedFile().getPath());
		    guiConsole.getBatchInterface().parse(guiConsole,
			COMMAND + " " + relativePath + " " +
			node.getPackage().getPackageID());
		}
	    }
	}
    }


    /**
     * Walks both paths one segment at a time. E.g. base /data/repo and file /data/repo/docs/a.txt
     * gives docs/a.txt, while file /data/other/a.txt gives ../other/a.txt. A file equal to the
     * base yields an empty string.
     */
    private String getRelativePath(String baseRepository, String file)
    {
	StringBuffer buffer = new StringBuffer();
	String baseRepositoryTmp = baseRepository;
	String fileTmp = file;

	// A base of "." is made absolute so that its segments can line up with the absolute path
	// returned by the chooser.
	if (baseRepositoryTmp.equals("."))
	    baseRepositoryTmp = new File(baseRepository).getAbsolutePath();

	// When both paths carry a drive prefix such as C:, different letters (compared
	// case-insensitively) return the file path unchanged. Matching letters have the prefix
	// stripped before comparison.
	if (baseRepositoryTmp.length() > 1 && fileTmp.length() > 1
	    && (baseRepositoryTmp.charAt(1) == ':') && (fileTmp.charAt(1) == ':'))
	{
	    // Check drive letter
	    if (!new String(String.valueOf(baseRepositoryTmp.charAt(0))).toUpperCase().equals(
		new String(String.valueOf(fileTmp.charAt(0))).toUpperCase()))
		return file;

	    baseRepositoryTmp =
		baseRepositoryTmp.substring(2, baseRepositoryTmp.length());
	    fileTmp = fileTmp.substring(2, fileTmp.length());
	}

	// File.separator is used as the delimiter set, so empty segments, such as the one before a
	// leading separator, produce no token.
	StringTokenizer baseRepositoryTokenizer =
	    new StringTokenizer(baseRepositoryTmp, File.separator);
	StringTokenizer fileTokenizer =
	    new StringTokenizer(fileTmp, File.separator);

	while (fileTokenizer.hasMoreTokens())
	{
	    if (baseRepositoryTokenizer.hasMoreTokens())
	    {
		String dirname = baseRepositoryTokenizer.nextToken();

		// If the bRep is "." bypass the "."
		if (dirname.equals("."))
		    continue;

		String fileToken = fileTokenizer.nextToken();

		// Both trees are the same - do nothing
		if (dirname.equals(fileToken))
		    continue;

		// File and BR are not the same, so search the "real" root
		buffer.append(".." + File.separator);

		// After the first mismatch, one "../" is added for the differing base segment plus one for
		// each remaining base segment. The base tokenizer is then empty, so later segments go to
		// the else branch.
		while (baseRepositoryTokenizer.hasMoreTokens())
		{
		    baseRepositoryTokenizer.nextToken();
		    buffer.append(".." + File.separator);
		}

		// Now add the difference between BR and file
		buffer.append(fileToken);

		if (fileTokenizer.hasMoreTokens())
		    buffer.append(File.separator);
	    }
	    else
	    {
		// Once the base is used up, the remaining file segments are appended, joined by the
		// separator.
		buffer.append(fileTokenizer.nextToken());

		if (fileTokenizer.hasMoreTokens())
		    buffer.append(File.separator);
	    }
	}
	return buffer.toString();
    }


    public FileAddAction(LGUIConsole gc, String name, String description)
    {
	super(gc, name, description);
    }
}
