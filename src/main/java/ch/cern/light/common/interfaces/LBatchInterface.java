/*
 * Reads LIGHT batch lines one at a time, expands %name% variables, turns both slash kinds into the
 * platform separator, and maps the first word through a table of command names and synonyms. It
 * then hands the command and the remaining words to an LPublisherFramework built around this
 * frame. The constructor fills that table before any line can be parsed. Messages about each line
 * go to every registered LMessageDisplayer, the most recently added first. A status field reads
 * PARSING while a line is being handled and IDLE otherwise.
 */
package ch.cern.light.common.interfaces;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;

import java.awt.Frame;
import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LBatchInterface extends Frame
{
	/**
	 * These are the only values status takes here; parse switches to PARSING on entry and back to
	 * IDLE on each of its return paths.
	 */
	public static final int IDLE = 0;
	public static final int PARSING = 1;

	private int status;
	/**
	 * Receives every parsed command; it is created once in the constructor with this frame and
	 * also handed out by getPublisherFramework.
	 */
	private LPublisherFramework called;
	/**
	 * Holds LMessageDisplayer instances in delivery order; new ones are put at the front.
	 */
	private Vector  messageDisplayers;
	private Hashtable correspondance;
	/**
	 * Maps each canonical command name and each synonym to the canonical name; only the
	 * constructor fills it.
	 */
	private LBatchCommandSet commands;

	private LMessage parseMessage;

	public LBatchInterface()
	{
		super();
		LBatchCommand cmd;

		setStatus(IDLE);
		called = new LPublisherFramework(this);
		messageDisplayers = new Vector(); 
		commands = new LBatchCommandSet();

//*****************************AnalyzerRegister ************************
		
    	try {
		// Each block registers one canonical name, which LBatchCommandSet also maps to itself,
		// plus its synonyms. Each block has its own try, so a name rejected as a duplicate skips
		// only the rest of that block. Lookups are case-sensitive: "aru" and "AnalyzerRun"
		// resolve, but "ARU" is passed on unchanged.
		cmd = new LBatchCommand("AnalyzerRegister");
		commands.createCommand(cmd);
		commands.createSynonym("analyzerregister", cmd);
		commands.createSynonym("are", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************AnalyzerRun ************************
		
    	try {
		cmd = new LBatchCommand("AnalyzerRun");
		commands.createCommand(cmd);
		commands.createSynonym("analyzerrun", cmd);
		commands.createSynonym("aru", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Add File ************************

    	try {
		cmd = new LBatchCommand("FileAdd");
		commands.createCommand(cmd);
		commands.createSynonym("fileadd", cmd);
		commands.createSynonym("fa", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Remove File ************************

    	try {
		cmd = new LBatchCommand("FileRemove");
		commands.createCommand(cmd);
		commands.createSynonym("fileremove", cmd);
		commands.createSynonym("frm", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************FormatRegister ************************
		
    	try {
		cmd = new LBatchCommand("FormatRegister");
		commands.createCommand(cmd);
		commands.createSynonym("formatregister", cmd);
		commands.createSynonym("fr", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Help ************************
		
    	try {
		cmd = new LBatchCommand("Help");
		commands.createCommand(cmd);
		commands.createSynonym("help", cmd);
		commands.createSynonym("h", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Include ************************
		
    	try {
		cmd = new LBatchCommand("Include");
		commands.createCommand(cmd);
		commands.createSynonym("include", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageCheckout ************************
		
    	try {
		cmd = new LBatchCommand("PackageCheckout");
		commands.createCommand(cmd);
		commands.createSynonym("packagecheckout", cmd);
		commands.createSynonym("pch", cmd);
}
		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageCommit ************************
		
    	try {
		cmd = new LBatchCommand("PackageCommit");
		commands.createCommand(cmd);
		commands.createSynonym("packagecommit", cmd);
		commands.createSynonym("pcom", cmd);
}
		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Package Configure ************************

    	try {
		cmd = new LBatchCommand("PackageConfigure");
		commands.createCommand(cmd);
		commands.createSynonym("packageconfigure", cmd);
		commands.createSynonym("pcon", cmd);
 	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
		
//*****************************Package Create ************************

    	try {
		cmd = new LBatchCommand("PackageCreate");
		commands.createCommand(cmd);
		commands.createSynonym("packagecreate", cmd);
		commands.createSynonym("pcr", cmd);
 	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//***************************** Package Delete ************************
		
    	try {
		cmd = new LBatchCommand("PackageDelete");
		commands.createCommand(cmd);
		commands.createSynonym("packagedelete", cmd);
		commands.createSynonym("pd", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************PackageImport Add ************************

    	try {
		cmd = new LBatchCommand("PackageImport");
		commands.createCommand(cmd);
		commands.createSynonym("packageimport", cmd);
		commands.createSynonym("pi", cmd);
 	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageImport Remove ************************

    	try {
		cmd = new LBatchCommand("PackageImportRemove");
		commands.createCommand(cmd);
		commands.createSynonym("packageimportremove", cmd);
		commands.createSynonym("pir", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
		
//*****************************Package List ************************

    	try {
		cmd = new LBatchCommand("PackageList");
		commands.createCommand(cmd);
		commands.createSynonym("packagelist", cmd);
		commands.createSynonym("plist", cmd);
		commands.createSynonym("pl", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageMap ************************
    	try {
		cmd = new LBatchCommand("PackageMap");
		commands.createCommand(cmd);
		commands.createSynonym("packagemap", cmd);
		commands.createSynonym("pm", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Package Rename ************************
    	try {
		cmd = new LBatchCommand("PackageRename");
		commands.createCommand(cmd);
		commands.createSynonym("packagerename", cmd);
		commands.createSynonym("prn", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Package Save ************************
    	try {
		cmd = new LBatchCommand("PackageSave");
		commands.createCommand(cmd);
		commands.createSynonym("packagesave", cmd);
		commands.createSynonym("save", cmd);
		commands.createSynonym("ps", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Quit ************************
    	try {
		cmd = new LBatchCommand("Quit");
		commands.createCommand(cmd);
		commands.createSynonym("quit", cmd);
		commands.createSynonym("exit", cmd);
		commands.createSynonym("q", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************RAnalyzerList ************************

		try {
		cmd = new LBatchCommand("RAnalyzerList");
		commands.createCommand(cmd);
		commands.createSynonym("ranalyzerlist", cmd);
		commands.createSynonym("ralist", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************RegistrationServerSet ************************

		try {
		cmd = new LBatchCommand("RegistrationServerSet");
		commands.createCommand(cmd);
		commands.createSynonym("registrationserverset", cmd);
		commands.createSynonym("rsset", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************RPackageList ************************

		try {
		cmd = new LBatchCommand("RPackageList");
		commands.createCommand(cmd);
		commands.createSynonym("rpackagelist", cmd);
		commands.createSynonym("rplist", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************RVisualizerList ************************

		try {
		cmd = new LBatchCommand("RVisualizerList");
		commands.createCommand(cmd);
		commands.createSynonym("rvisualizerlist", cmd);
		commands.createSynonym("rvlist", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************VARIABLE DEFINITION ********************
		try {
		// Lines starting with set or setenv resolve to VariableDefine, as does its canonical name.
		cmd = new LBatchCommand("VariableDefine");
		commands.createCommand(cmd);
		commands.createSynonym("set", cmd);
		commands.createSynonym("setenv", cmd);
		}
		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************VisualizerRegister ************************

		try {
		cmd = new LBatchCommand("VisualizerRegister");
		commands.createCommand(cmd);
		commands.createSynonym("visualizerregister", cmd);
		commands.createSynonym("vr", cmd);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }


//***************************** WorkSpaceGet ************************
		
    	try {
		cmd = new LBatchCommand("WorkSpaceGet");
		commands.createCommand(cmd);
		commands.createSynonym("workspaceget", cmd);
		commands.createSynonym("wg", cmd);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }

//***************************** WorkSpaceSet ************************

    	try {
		cmd = new LBatchCommand("WorkSpaceSet");
		commands.createCommand(cmd);
		commands.createSynonym("workspaceset", cmd);
		commands.createSynonym("ws", cmd);
 		} catch (LIGHTException e) { display(null, e.getLMessage()); }
	}

	public void setStatus(int newStatus)
	{ status = newStatus; }

	public int getStatus()
	{ return status; }

	/**
	 * Handles one batch line and passes msgDsrc unchanged to every display call and to
	 * executeCommand. curQuery must be non-null because it is trimmed first.
	 */
	public void parse(LMessageDisplayer msgDsrc, String curQuery)
	{
		setStatus(PARSING);


		// Comment lines and blank lines are only echoed at level 0, with no variable expansion and
		// no command lookup.
		if (curQuery.trim().startsWith("#") || curQuery.trim().equals(""))
		{
			display(msgDsrc, new LMessage(curQuery, 0));
			setStatus(IDLE);
			return;
		}

		String command, modifiedQuery, token;
		StringTokenizer t;
		
		// Variables are expanded before the slash conversion, so separators inside a variable's
		// value are converted too. The conversion touches every argument: where the separator is a
		// backslash, the argument a/b becomes a, backslash, b.
		modifiedQuery = replaceVariables(msgDsrc, curQuery);
		modifiedQuery = modifiedQuery.replace('\\', File.separatorChar);
		modifiedQuery = modifiedQuery.replace('/', File.separatorChar);

		// Only spaces split words, so a tab stays inside a word; leading spaces and runs of spaces
		// produce no empty words.
		t = new StringTokenizer(modifiedQuery," ");
		// A line whose variables expand to nothing but spaces is echoed like a blank line.
		if (!t.hasMoreTokens())
		{
			display(msgDsrc, new LMessage(curQuery, 0));
			setStatus(IDLE);
			return;
		}
		token = t.nextToken();

		// The echo shows the line after expansion and separator conversion, not the text as typed.
		display(msgDsrc, new LMessage("Executing command: \"" + modifiedQuery + "\"", 0));

		// unknown names are passed on unchanged
		command = commands.getCommand(token);
		if (command == null)
			command = token;
		// The tokenizer is handed over positioned just after the command word, so the command
		// reads its arguments from it.
		called.executeCommand(msgDsrc, command, t);

		setStatus(IDLE);
	}

	// replaces %name% with the value of the variable (or system property) name;
	// extra % signs in front of a name are copied as they are

	private String replaceVariables(LMessageDisplayer msgDsrc, String curQuery)
	{
		// The tokenizer returns each % as its own token, so plain text is copied and a % starts a
		// lookup of the text that follows. Example with HOME defined as /h: "a %HOME% b" gives the
		// tokens "a ", %, HOME, %, " b" and yields "a /h b". Expanded values are appended to res
		// and never rescanned, so a value that itself contains %x% stays literal.
		StringBuffer res = new StringBuffer();
		String t, cur, next, value;
		StringTokenizer tokens = new StringTokenizer(curQuery, "%", true);

		while (tokens.hasMoreTokens())
		{
			t = tokens.nextToken();
			if (!t.equals("%"))
			{
				res.append(t); continue;
			}

			cur = t;
			// A % that is the very last token has no name after it and is copied as is.
			if (tokens.hasMoreTokens()) next = tokens.nextToken();
			else
			{ res.append(cur); continue; }

			// In %%X%, every leading % except the last is copied, leaving cur on the % right
			// before X.
			while (tokens.hasMoreTokens() && next.equals("%"))
			{
				res.append(cur);
				cur = next;
				next = tokens.nextToken();
			}
				
//	        	here, next should point to a variable
			
			value = LVariableSet.Singleton().getValue(next);
			// Batch variables take precedence over Java system properties with the same name.
			if (value == null)
				value = System.getProperty(next);
			if (value != null)
			{
				// A defined name is replaced only when a closing % follows it; "%X" at the end of
				// the line is copied unchanged.
				if (tokens.hasMoreTokens())
				{
					t = tokens.nextToken();
    	        	if (t.equals("%"))
						res.append(value);
					else res.append(cur + next + t);
				}
				else
					res.append(cur + next);
			}
        	else
			{
				// Any % that does not close a known name ends up here. For example, "100% done"
				// warns that " done" is undefined but keeps the text "100% done". An undefined
				// "%X% y" gives two warnings, one for X and one for " y", and is copied unchanged.
				display(msgDsrc, new LMessage("Undefined variable: " + next, 2));
				res.append(cur + next); continue;
			}
		}
		return res.toString();
	}

    public void addMessageDisplayer(LMessageDisplayer messageDisplayer)
	{
    	// Inserting at index 0 makes the most recently added displayer the first to get each
    	// message. Adding the same displayer twice makes it receive each message twice.
    	messageDisplayers.insertElementAt(messageDisplayer, 0);
	}

	public void removeMessageDisplayer(LMessageDisplayer messageDisplayer)
	{
    	// Removes only the first matching entry, so a displayer added twice still receives each
    	// message once.
    	messageDisplayers.removeElement(messageDisplayer);
	}

	public void display(LMessageDisplayer msgDsrc, LMessage msg)
	{
    	// Calls the displayers in list order and passes msgDsrc through unchanged; with no
    	// displayer registered, the message goes nowhere.
    	for (int i = 0; i < messageDisplayers.size(); i++)
			((LMessageDisplayer)messageDisplayers.elementAt(i)).display(msgDsrc, msg);
	}


/**
* This method provides access to the interface of the whole program.
*/
	public LPublisherFramework getPublisherFramework()
	{
		// Returns the same framework instance that parse dispatches to.
		return called;
	}



	public String getCommands()
	{
		// Gives one line per command in registration order, for example "Quit (quit, exit, q)"
		// after eight spaces. A command without synonyms shows no parentheses.
		return commands.toString();
	}
}
