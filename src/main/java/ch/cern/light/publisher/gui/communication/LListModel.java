package ch.cern.light.publisher.gui.communication;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * An implementation of ListModel class which provides
 * methods to add an element and to set all the elements
 * contained in the list at same time
 */
public class LListModel extends AbstractListModel {

  /**
   * The elements in the list
   */
  private Vector contents;

  /**
   * @inheritDoc
   */
  public Object getElementAt(int index) {
    if (index < contents.size()) {
      return contents.elementAt(index);
    }
    return null;
  }

  /**
   * @inheritDoc
   */
  public int getSize() {
    return contents.size();
  }

  /**
   * Adds a new element to the list. Cause on notification
   * @param element the element to be added
   */
  public synchronized void add(String element) {
    contents.addElement(element);
    // the following code notifies the change
    fireIntervalAdded(this, contents.size()-1, contents.size()-1);
  }

  /**
   * Removes an element from the list
   * @param index the index of the element in the list
   */
  public synchronized void remove(int index) {
    if ((index < contents.size())&&(index >= 0)) {
      contents.removeElementAt(index);
      fireIntervalRemoved(this, index, index);
    }
  }


  /**
   * Removes an element from the list
   * @param element the element to be removed
   */
  public synchronized void remove(Object element) {
    int index = contents.indexOf(element);
    remove(index);
  }

  /**
   * Sets the contents of the list
   * @param newContents the new elements of the list. It must be
   * an instance of Vector class
   */
  public synchronized void setContents(Vector newContents) {
    contents = newContents;
    fireContentsChanged(this, 0, contents.size());
  }
  /**
   * Sets the contents of the list
   * @param list array with the elements that the list should have
   */
  public synchronized void setContents(Object list[]) {
    contents = new Vector(list.length);

    for (int i=0; i<list.length; i++) {
      contents.addElement(list[i]);
    }

    fireContentsChanged(this, 0, contents.size());
  }

  /**
   * Checks if the list contains the specified element or not
   * @param element the element to be checked
   */
  public boolean contains(Object element) {

    return contents.contains(element);
  }

  /**
   * Constructor
   */
  public LListModel() {
    contents = new Vector();
  }

  /**
   * Creates an instance from an existing vector
   */
  public LListModel(Vector contents) {
    this.contents = contents;
  }

}
