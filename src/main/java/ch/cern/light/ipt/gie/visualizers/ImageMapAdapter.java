/*
 * Listener bound to one shape whose mouseClicked does nothing, leaving click handling to
 * overriding code.
 */
package ch.cern.light.ipt.gie.visualizers;

public class ImageMapAdapter implements ImageMapListener
{
  public void mouseClicked(ImageMapEvent event)
  {
  }
  
  public ImageMapShape getImageMapShape()
  {
  	return imageMapShape;
  }
  
  ImageMapShape imageMapShape;
  public ImageMapAdapter(ImageMapShape shp)
  {
  	imageMapShape=shp;
  }
}
