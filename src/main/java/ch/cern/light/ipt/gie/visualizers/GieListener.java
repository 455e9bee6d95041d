/*
 * Shape-bound click listener that prints the address given at construction to standard output on
 * each click.
 */
package ch.cern.light.ipt.gie.visualizers;

class GieListener implements ImageMapListener {

  public void mouseClicked(ImageMapEvent event)
  {
  	System.out.println(name);
  }
  public ImageMapShape getImageMapShape()
  {
  	return shape;
  }
  
  String name;
  ImageMapShape shape;
  
  public GieListener (String address, ImageMapShape shp)
  {
  	name=address;
  	shape=shp;
  }
}
