package ch.cern.light.visualizers;

import ch.cern.light.common.datastructure.LVisualizedDocument;

import java.awt.Container;

/** <B>Description: </B> This interface defines the basic behaviour of the
    LIGHT visualizers.
   */
public interface LVisualizerInterface {


  /** <B>Description: </B>Method that gives a visual representation for the
   LIGHT document.
   */
  public void visualize(LVisualizedDocument doc, Container cont);

  /** <B>Description: </B>This is the method that returns the LVisualizerDescriptor
   that gives a basic description of what the visualizer is supposed to do */
  public LVisualizerDescriptor getInfo();




}
