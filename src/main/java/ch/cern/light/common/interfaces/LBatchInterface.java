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
	 * parse sets PARSING on entry and IDLE after the command has been executed.
	 */
	public static final int IDLE = 0;
	public static final int PARSING = 1;

	private int status;
	private LPublisherFramework called;
	private Vector  messageDisplayers;
	private Hashtable correspondance;
	private LBatchCommandSet commands;

	private LMessage parseMessage;

	public LBatchInterface()
	{
		super();
		LBatchCommand X;

		setStatus(IDLE);
		called = new LPublisherFramework(this);
		messageDisplayers = new Vector(); 
		commands = new LBatchCommandSet();

//*****************************AnalyzerRegister ************************
		
    	try {
		// Each command has its own try, so a name clash reports a message and the following
		// commands are still registered. Lowercase synonyms exist because the lookup is
		// case-sensitive.
		X = new LBatchCommand("AnalyzerRegister");
		commands.createCommand(X);
		commands.createSynonym("analyzerregister", X);
		commands.createSynonym("are", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************AnalyzerRun ************************
		
    	try {
		X = new LBatchCommand("AnalyzerRun");
		commands.createCommand(X);
		commands.createSynonym("analyzerrun", X);
		commands.createSynonym("aru", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Add File ************************

    	try {
		X = new LBatchCommand("FileAdd");
		commands.createCommand(X);
		commands.createSynonym("fileadd", X);
		commands.createSynonym("fa", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Remove File ************************

    	try {
		X = new LBatchCommand("FileRemove");
		commands.createCommand(X);
		commands.createSynonym("fileremove", X);
		commands.createSynonym("frm", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************FormatRegister ************************
		
    	try {
		X = new LBatchCommand("FormatRegister");
		commands.createCommand(X);
		commands.createSynonym("formatregister", X);
		commands.createSynonym("fr", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Help ************************
		
    	try {
		X = new LBatchCommand("Help");
		commands.createCommand(X);
		commands.createSynonym("help", X);
		commands.createSynonym("h", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Include ************************
		
    	try {
		X = new LBatchCommand("Include");
		commands.createCommand(X);
		commands.createSynonym("include", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageCheckout ************************
		
    	try {
		X = new LBatchCommand("PackageCheckout");
		commands.createCommand(X);
		commands.createSynonym("packagecheckout", X);
		commands.createSynonym("pch", X);
}
		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageCommit ************************
		
    	try {
		X = new LBatchCommand("PackageCommit");
		commands.createCommand(X);
		commands.createSynonym("packagecommit", X);
		commands.createSynonym("pcom", X);
}
		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Package Configure ************************

    	try {
		X = new LBatchCommand("PackageConfigure");
		commands.createCommand(X);
		commands.createSynonym("packageconfigure", X);
		commands.createSynonym("pcon", X);
 	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
		
//*****************************Package Create ************************

    	try {
		X = new LBatchCommand("PackageCreate");
		commands.createCommand(X);
		commands.createSynonym("packagecreate", X);
		commands.createSynonym("pcr", X);
 	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//***************************** Package Delete ************************
		
    	try {
		X = new LBatchCommand("PackageDelete");
		commands.createCommand(X);
		commands.createSynonym("packagedelete", X);
		commands.createSynonym("pd", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************PackageImport Add ************************

    	try {
		X = new LBatchCommand("PackageImport");
		commands.createCommand(X);
		commands.createSynonym("packageimport", X);
		commands.createSynonym("pi", X);
 	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageImport Remove ************************

    	try {
		X = new LBatchCommand("PackageImportRemove");
		commands.createCommand(X);
		commands.createSynonym("packageimportremove", X);
		commands.createSynonym("pir", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
		
//*****************************Package List ************************

    	try {
		X = new LBatchCommand("PackageList");
		commands.createCommand(X);
		commands.createSynonym("packagelist", X);
		commands.createSynonym("plist", X);
		commands.createSynonym("pl", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************PackageMap ************************
    	try {
		X = new LBatchCommand("PackageMap");
		commands.createCommand(X);
		commands.createSynonym("packagemap", X);
		commands.createSynonym("pm", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Package Rename ************************
    	try {
		X = new LBatchCommand("PackageRename");
		commands.createCommand(X);
		commands.createSynonym("packagerename", X);
		commands.createSynonym("prn", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Package Save ************************
    	try {
		X = new LBatchCommand("PackageSave");
		commands.createCommand(X);
		commands.createSynonym("packagesave", X);
		commands.createSynonym("save", X);
		commands.createSynonym("ps", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************Quit ************************
    	try {
		X = new LBatchCommand("Quit");
		commands.createCommand(X);
		commands.createSynonym("quit", X);
		commands.createSynonym("exit", X);
		commands.createSynonym("q", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************RAnalyzerList ************************

		try {
		X = new LBatchCommand("RAnalyzerList");
		commands.createCommand(X);
		commands.createSynonym("ranalyzerlist", X);
		commands.createSynonym("ralist", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }
//*****************************RegistrationServerSet ************************

		try {
		X = new LBatchCommand("RegistrationServerSet");
		commands.createCommand(X);
		commands.createSynonym("registrationserverset", X);
		commands.createSynonym("rsset", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************RPackageList ************************

		try {
		X = new LBatchCommand("RPackageList");
		commands.createCommand(X);
		commands.createSynonym("rpackagelist", X);
		commands.createSynonym("rplist", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************RVisualizerList ************************

		try {
		X = new LBatchCommand("RVisualizerList");
		commands.createCommand(X);
		commands.createSynonym("rvisualizerlist", X);
		commands.createSynonym("rvlist", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************VARIABLE DEFINITION ********************
		try {
		X = new LBatchCommand("VariableDefine");
		commands.createCommand(X);
		commands.createSynonym("set", X);
		commands.createSynonym("setenv", X);
		}
		catch (LIGHTException e) { display(null, e.getLMessage()); }

//*****************************VisualizerRegister ************************

		try {
		X = new LBatchCommand("VisualizerRegister");
		commands.createCommand(X);
		commands.createSynonym("visualizerregister", X);
		commands.createSynonym("vr", X);
	}
 		catch (LIGHTException e) { display(null, e.getLMessage()); }


//***************************** WorkSpaceGet ************************
		
    	try {
		X = new LBatchCommand("WorkSpaceGet");
		commands.createCommand(X);
		commands.createSynonym("workspaceget", X);
		commands.createSynonym("wg", X);
		} catch (LIGHTException e) { display(null, e.getLMessage()); }

//***************************** WorkSpaceSet ************************

    	try {
		X = new LBatchCommand("WorkSpaceSet");
		commands.createCommand(X);
		commands.createSynonym("workspaceset", X);
		commands.createSynonym("ws", X);
 		} catch (LIGHTException e) { display(null, e.getLMessage()); }
	}

	public void setStatus(int newStatus)
	{ status = newStatus; }

	public int getStatus()
	{ return status; }

	/**
	 * curQuery must not be null. It runs one batch line: echo, expand variables, convert slashes,
	 * resolve the command name, then execute.
	 */
	public void parse(LMessageDisplayer msgDsrv, String curQuery)
	{
		setStatus(PARSING);


		// Lines starting with # and blank lines are only echoed back; they never reach the
		// framework.
		if (curQuery.trim().startsWith("#") || curQuery.trim().equals(""))
		{
			display(msgDsrv, new LMessage(curQuery, 0));
			setStatus(IDLE);
			return;
		}

		String command, modifiedQuery, token;
		StringTokenizer t;
		
		// Variables are expanded before slashes are converted, so slashes inside a variable's
		// value are converted too.
		modifiedQuery = replaceVariables(msgDsrv, curQuery);
		// Both slash kinds become the platform separator across the whole line, arguments
		// included: "fa data/run.lbf" on Windows becomes "fa data\run.lbf".
		modifiedQuery = modifiedQuery.replace('\\', File.separatorChar);
		modifiedQuery = modifiedQuery.replace('/', File.separatorChar);

		// Only spaces split tokens, so tabs stay inside a token. The first token is the command
		// name, and t keeps the remaining arguments for the framework.
		t = new StringTokenizer(modifiedQuery," ");
		// A line whose variables expand to nothing but spaces is echoed like a blank line.
		if (!t.hasMoreTokens())
		{
			display(msgDsrv, new LMessage(curQuery, 0));
			setStatus(IDLE);
			return;
		}
		token = t.nextToken();

		display(msgDsrv, new LMessage("Executing command: \"" + modifiedQuery + "\"", 0));

		// unknown names are passed on unchanged
		command = commands.getCommand(token);
		// "are" resolves to "AnalyzerRegister", but "ARE" is not found and goes on as typed.
		if (command == null)
			command = token;
		called.executeCommand(msgDsrv, command, t);

		setStatus(IDLE);
	}

	// replaces %name% with the value of the variable (or system property) name;
	// extra % signs in front of a name are copied as they are

	private String replaceVariables(LMessageDisplayer msgDsrv, String curQuery)
	{
		StringBuffer res = new StringBuffer();
		String t, cur, next, value;
		// Delimiters come back as tokens, so "%HOME%/x" arrives as "%", "HOME", "%", "/x".
		StringTokenizer oldRes = new StringTokenizer(curQuery, "%", true);

		while (oldRes.hasMoreTokens())
		{
			t = oldRes.nextToken();
			if (!t.equals("%"))
			{
				res.append(t); continue;
			}

			cur = t;
			if (oldRes.hasMoreTokens()) next = oldRes.nextToken();
			else
			{ res.append(cur); continue; }

			// In a run of %, every % but the last before the name is copied, so "%%HOME%" gives
			// "%" followed by the value.
			while (oldRes.hasMoreTokens() && next.equals("%"))
			{
				res.append(cur);
				cur = next;
				next = oldRes.nextToken();
			}
				
//	        	here, next should point to a variable
			
			value = LVariableSet.Singleton().getValue(next);
			// A batch variable wins over a system property of the same name. "%user.home%" falls
			// back to the property only when no variable has that name.
			if (value == null)
				value = System.getProperty(next);
			if (value != null)
			{
				// The value replaces the name only when a closing % follows; "%HOME" at the end of
				// the line stays as written. An inserted value is not scanned again.
				if (oldRes.hasMoreTokens())
				{
					t = oldRes.nextToken();
    	        	if (t.equals("%"))
						res.append(value);
					else res.append(cur + next + t);
				}
				else
					res.append(cur + next);
			}
        	else
			{
				// An undefined name only produces a warning and is copied with its %. The closing
				// % then opens the next lookup, so "%X%" comes out unchanged.
				display(msgDsrv, new LMessage("Undefined variable: " + next, 2));
				res.append(cur + next); continue;
			}
		}
		return res.toString();
	}

    public void addMessageDisplayer(LMessageDisplayer messageDisplayer)
	{
    	// The newest displayer goes first, so it sees each message before the ones added earlier.
    	messageDisplayers.insertElementAt(messageDisplayer, 0);
	}

	public void removeMessageDisplayer(LMessageDisplayer messageDisplayer)
	{
    	messageDisplayers.removeElement(messageDisplayer);
	}

	public void display(LMessageDisplayer msgDsrc, LMessage msg)
	{
    	// msgDsrc is passed unchanged to every displayer; with none registered, the message is
    	// dropped.
    	for (int i = 0; i < messageDisplayers.size(); i++)
			((LMessageDisplayer)messageDisplayers.elementAt(i)).display(msgDsrc, msg);
	}


/**
* This method provides access to the interface of the whole program.
*/
	public LPublisherFramework getPublisherFramework()
	{
		return called;
	}



	/**
	 * Lists each command with its synonyms, one per line, in registration order.
	 */
	public String getCommands()
	{
		return commands.toString();
	}
}
