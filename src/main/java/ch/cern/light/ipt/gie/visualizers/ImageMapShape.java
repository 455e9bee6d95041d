/*
 * Image-map area that tests whether a point lies inside it and draws itself.
 */
package ch.cern.light.ipt.gie.visualizers;

import ch.cern.light.common.util.Shape2D;

import java.awt.Graphics;
import java.awt.Point;

public interface ImageMapShape extends Shape2D
{
  boolean contains(Point point);
  void paint(Graphics g);
}
