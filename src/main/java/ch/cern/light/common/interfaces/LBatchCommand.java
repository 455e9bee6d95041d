package ch.cern.light.common.interfaces;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * A batch command remembers its name together with the synonyms
 * registered for it.
 */
class LBatchCommand
{
	private String Name;
	private Vector synonyms = new Vector();

	void addSynonym(String newSyn)
	{ synonyms.addElement(newSyn); };

	private Enumeration getSynonyms()
	{ return synonyms.elements(); };

	public String name()
	{
		return Name;
	}

	/**
	 * Produces "        Name (syn1, syn2)\n" with eight leading spaces; with no synonyms there are
	 * no parentheses, only "Name " with its trailing space.
	 */
	public String toString()
	{
		StringBuffer res = new StringBuffer();
		StringBuffer deb = new StringBuffer();
		deb.append("        ");
		deb.append(Name);
		deb.append(" ");
		res.append(deb);

		boolean FirstPass = true;

		// The update step appends each synonym after the body has written "(" or ", " in front of
		// it.
		for (Enumeration syns = synonyms.elements() ; syns.hasMoreElements() ;
				res.append(syns.nextElement()),
				FirstPass = false)
		{

//  		If it is first Element, append "(", else append comma
//  		---------------------------------------------------------
    		if (FirstPass)
        	{ res.append("("); FirstPass = false;}
			else
				res.append(", ");

		}

//  	Close "(" if there was any synonyms
//  	-----------------------------
    	if (!FirstPass)
        { res.append(")"); }
	        	
		res.append("\n");
		return res.toString();
	}

	public LBatchCommand(String newName)
	{
		Name = newName;
	}

}
