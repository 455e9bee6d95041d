/*
 * Keeps elements in descending key order, using String comparison of their keys, and prints them
 * with their positions.
 */
package ch.cern.light.common.util;

import ch.cern.light.common.LPublisherFramework;

import java.util.Vector;

public class LSortedVector
{
  Vector data = new Vector ();

  public void add (LiSortableElement element)
  {
    int N = data.size();
    int i = 0;
    // insert before the first element whose key is not greater than the new one
    for (; i<N; i++)
    {
      LiSortableElement testEl =(LiSortableElement) data.elementAt(i);
      if(LPublisherFramework.debugVerbose()) System.out.println(""+i+testEl.key());
      // With keys "b" and "a" stored, a new "a" stops at index 1, so it goes before the equal key
      // already there, and a new "c" stops at 0.
      if (testEl.key().compareTo (element.key())<=0)
	break;
    }
    if(LPublisherFramework.debugVerbose()) System.out.println(""+i+"inserted"+element.key());
    data.insertElementAt (element,i);
  }

  public void print()
  {
    int N = data.size();
    for(int i=0; i<N; i++)
    {
      LiSortableElement el = (LiSortableElement)(data.elementAt(i));
      System.out.println(""+i+el.key());
    }
  }

}
