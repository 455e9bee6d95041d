/*
 * Carries the shape hit by a click and the click point, both set once in the constructor.
 */
package ch.cern.light.ipt.gie.visualizers;

import java.awt.Point;

public class ImageMapEvent
{
  ImageMapShape imageMapShape;
  
  public ImageMapShape getImageMapShape()
  {
  	return imageMapShape;
  }
  
  Point point;
  public Point getPoint()
  {
  	return point;
  }
  
  public ImageMapEvent(ImageMapShape s, Point p)
  {
  	imageMapShape = s;
  	point = p;
  }

}
