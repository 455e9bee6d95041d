package ch.cern.light.common.util;

import java.awt.Graphics;
import java.awt.Point;

// in this linguistic example Shape2D is a TextShape: it has
// attributes of the token of interest and reference the view
// container (where the textual view is painted), so when the
// mouse is detected inside the borders of the words, you
// get it [the word]

public interface Shape2D
{
  /**
   * PopupManager opens a shape's menu when contains is true, and calls paint only to draw the
   * debug map.
   */
  public boolean contains (Point point);
  public void paint (Graphics g);
}
