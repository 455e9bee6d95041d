package ch.cern.light.ipt.gie;

import ch.cern.light.common.datastructure.LIDObject;
import ch.cern.light.common.datastructure.LObjectType;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *The class models LIGHT Gie object, which represents the Gie document
 *@see ch.cern.light.ipt.gie.LGieConstants
 */
public class LGieObject extends LIDObject
{
	String subtype;
		
	/**
	 *Prints the object structure.
	 */
	public void print(int tab)
	{
		for (int i=0;i<tab;i++) System.out.print("	");
			System.out.println("Name:"+getIDOName());
		for (int i=0;i<tab;i++) System.out.print("	");	
			System.out.println("Type:"+getIDOType().getType());			
		if (getIDOType().getSubType()!=null) System.out.println("Subtype:"+getIDOType().getSubType());		
		Enumeration k=getValues().keys();
		Enumeration e=getValues().elements();
		// keys() and elements() of one Hashtable enumerate in the same order, so each key is
		// printed beside its own value.
		while (k.hasMoreElements() && e.hasMoreElements()) 
		{
			for (int i=0;i<tab;i++) System.out.print("	");
			System.out.println("Key: "+ k.nextElement() +" Value: "+e.nextElement());
		}		
	}

    /**
     *Creates the object with the given name, type, subtype and values.
     */
    public LGieObject(String name, String type, String subtype, Hashtable values)
    {
    	super();
    	setIDOName(name);
    	// Type and subtype together form the LObjectType that connectivity rules are looked up by.
    	setIDOType(new LObjectType(type,subtype));
    	setValues(values);
    }
    
    
}
