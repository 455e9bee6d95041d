package ch.cern.light.common.interfaces;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.LPublisherFramework;

import java.util.Enumeration;
import java.util.Hashtable;

public class LVariableSet
{
	private static LVariableSet instance = null;
	/**
	 * The table is static, so every caller shares one set of variables.
	 */
	static Hashtable all_var_names = new Hashtable();

	/**
	 * Must match the % that LBatchInterface.replaceVariables looks for, which is written there
	 * directly.
	 */
	public static final String VAR_DELIMITER = "%";

    public static LVariableSet Singleton()
    {
       if(instance == null)
          instance = new LVariableSet();
       return instance;
    }

	/**
	 * Names and values must not be null, since Hashtable rejects them. Redefining a name reports
	 * the old value through caller before replacing it.
	 */
	public void createVariable(LPublisherFramework caller, String VName, String VData)
	{
		String oldData = getValue(VName);
		if (oldData != null)
		{
			all_var_names.remove(VName);
			caller.handleCommandResult( new LMessage("Variable \"" + VName + "\" overwritten" +
			" old value: \"" + oldData + "\"", 0));
		}
		all_var_names.put(VName, VData);
	}


/**
* This method allows to remove all.
*/
	public void clear()
	{
		all_var_names.clear();
	}


/**
* This method returns the value of a variable.
*@param V variable name
*@return value of the variable, or null if it is not defined
*/
	public String getValue(String V)
	{
		return (String)all_var_names.get(V);
	}

/**
* This method returns the values of all variables
*@return values appended to one string
*/
	public String toString()
	{
		StringBuffer res = new StringBuffer();

		// Values only, joined with no separator, in Hashtable order.
		for (Enumeration els = all_var_names.elements(); els.hasMoreElements();
				res.append(els.nextElement()));
		return res.toString();
	}

	/**
	 * One line per variable, "        name = value", in no fixed order.
	 */
	public String getVariableList()
	{
		StringBuffer res = new StringBuffer();

		for (Enumeration els = all_var_names.keys(); els.hasMoreElements();)
		{
			String whichEl = els.nextElement().toString();
			res.append("        " + whichEl + " = " + all_var_names.get(whichEl) +
						"\n");
		}
		return res.toString();
	}

	private LVariableSet() { };
}
