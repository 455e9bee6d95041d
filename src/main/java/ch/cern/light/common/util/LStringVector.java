package ch.cern.light.common.util;

import java.util.Vector;

/**
 * Utility class that extends {@link Vector}
 * in order to add some useful methods.
 */

public class LStringVector extends Vector
{

 /**
  * Returns true if this vector contains the given
  * {@link String}.
  * @param str {@link String}
  * @return true if this vector contains the given
  * string.
  */

  public boolean contains (String str)
  {
    Object obj = null;
    String cmp = null;
    boolean found = false;
    // Elements that are not Strings, nulls included, are skipped instead of cast. A null argument
    // matches nothing because String.equals(null) is false.
    for(int i=0; i< size() && !found; i++)
    {
      obj = this.elementAt(i);
	  if(obj instanceof String)
	  {
	    cmp = (String) obj;
        found = cmp.equals(str);
      }    
    }
    return found;
  }
  
} // class
