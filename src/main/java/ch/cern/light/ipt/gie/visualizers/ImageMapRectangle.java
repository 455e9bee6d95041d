package ch.cern.light.ipt.gie.visualizers;

import java.awt.Graphics;
import java.awt.Rectangle;

public class ImageMapRectangle extends Rectangle implements ImageMapShape
{
  public void paint(Graphics g)
  {
  	// Draws only the outline, which as with Graphics.drawRect covers width+1 by height+1 pixels.
  	g.drawRect(super.x,super.y,super.width,super.height);
  }

/**
   * A constructor. Creates a rectangle with the given position and size. 
   */
  public ImageMapRectangle(int x, int y, int width, int height)
  { 
    super(x,y,width,height); 
  }
}
