/*
 * Marks a character range of a text component as a clickable area: a point is inside when it maps
 * to a character in that range.
 */
package ch.cern.light.common.util;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.text.JTextComponent;

public class HyperlinkShape implements Shape2D
{
  private int offset;
  private int end;
  private JTextComponent component;

  public boolean contains (Point point)
  {
    boolean result = false;
    int index = component.viewToModel (point);
    // Both ends are inclusive, so offset 5 with end 9 matches five characters.
    if((index >= offset)&&(index <=end))
	  result=true;
    return (result);
  }
  
  public void paint (Graphics g)
  {
  }

  public HyperlinkShape (int offset,
		   int end,
		   JTextComponent component)
  {
    this.offset=offset;
    this.end=end;
    this.component=component;
  }

}
