/*
 * Callback for clicks on an image-map shape, which also exposes the shape it watches.
 */
package ch.cern.light.ipt.gie.visualizers;

public interface ImageMapListener
{
  public void mouseClicked(ImageMapEvent e);
  
  public ImageMapShape getImageMapShape();
}
