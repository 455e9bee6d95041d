package ch.cern.light.common.util;

/**
 * Interface for sortable elements.
 */

public interface LiSortableElement
{
  /**
   * LSortedVector orders elements by this key with String.compareTo, largest first.
   */
  public String key();
  public Object element();
}
