package ch.cern.light.common.interfaces;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.LMessage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Command set keeps the batch commands and maps every name and synonym
* to the real command name.
*/
public class LBatchCommandSet
{
	/**
	 * The table is static, so every set shares it, and clear() on one set empties lookups for all
	 * of them.
	 */
	static Hashtable all_cmd_names = new Hashtable();
	Vector data = new Vector();

/**
* This method allows to create a new command.
*/
	public void createCommand(LBatchCommand NewCommand) throws LIGHTException
	{
		// A name already in use as a command or a synonym is rejected with LIGHTException.
		if (getCommand(NewCommand.name()) != null)
		{
			throw new LIGHTException(new LMessage("Command \"" + NewCommand.name() + "\" already exists", 2));
		}
		all_cmd_names.put(NewCommand.name(), NewCommand.name());
		data.addElement(NewCommand);
	}


/**
* This method allows to register an alias.
*/
	public void createSynonym(String newSyn, LBatchCommand oldCommand) throws LIGHTException
	{
		if (getCommand(newSyn) != null)
		{
			throw new LIGHTException(new LMessage("Synonym \"" + newSyn +
								"\" already exists", 2));
		}
		// A synonym maps straight to the command's real name, never to another synonym.
		all_cmd_names.put(newSyn, oldCommand.name());
		oldCommand.addSynonym(newSyn);
	}

/**
* This method allows to remove all names and synonyms.
*/
	public void clear()
	{
		data.removeAllElements();
		all_cmd_names.clear();
	}

	/**
	 * Returns the real command name for a name or synonym, or null. The lookup is exact and
	 * case-sensitive.
	 */
	public String getCommand(String cmdName)
	{
		return (String)all_cmd_names.get(cmdName);
	}

	public String toString()
	{
		StringBuffer res = new StringBuffer();

		for (Enumeration els = data.elements(); els.hasMoreElements();
				res.append(els.nextElement()));
		return res.toString();
	}
}
