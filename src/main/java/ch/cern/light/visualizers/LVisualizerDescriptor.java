package ch.cern.light.visualizers;

import ch.cern.light.common.datastructure.LObjectType;

/** <B>Description: </B> This class provides all basic information about a
    certain visualizer - the kind of objects it is allow to display, what
    kind of actions it is allowed to perform and a short description of
    its behaviour. <br>

    The provided information can be used, for example, to display all
    possible visualizers in a list, if you wish to choose one of them.

 */
public class LVisualizerDescriptor {

    /**
     * Used to store the description of the visualizer.
     */
    private String description;

    /**
     * To store the type of objects this visualizer is able to display.
     */
    private LObjectType[] objectTypes;

    /**
     * To store the kind of actions (i.e. data and metadata query, etc.)
     * this visualizer is supposed to perform
     */
    private String[] actions;

  /**
   *   - set the description
   */
  public void setDescription(String description) {
    this.description = description;
  }
  /**
   *   - get the description
   */
  public String getDescription() {
    return description;
  }
  /**
   *   - set the type of objects this visualizer is supposed to process
   */
  public void setObjectTypes(LObjectType[] objectTypes) {
    // Keeps the caller's array itself, not a copy, so later changes to that array show through.
    this.objectTypes = objectTypes;
  }
  /**
   *   - get the type of objects this visualizer is supposed to process
   */
  public LObjectType[] getObjectTypes() {
    // Returns the stored array itself; changing it changes this descriptor.
    return objectTypes;
  }
  /**
   *   - set the kind of actions this visualizer is supposed to perform
   */
  public void setActions(String[] actions) {
    // Stored by reference, like objectTypes.
    this.actions = actions;
  }
  /**
   *   - get the kind of actions this visualizer is supposed to perform
   */
  public String[] getActions() {
    return actions;
  }

  /**
   * public empty constructor allowing only future settings.
   */
  public LVisualizerDescriptor(){
  }
  /**
   *   - public constructor
   * @param description - the description of what the visualizer is used for
   *        (for example the object types it is supposed to process etc.)
   * @param objectTypes - the types the visualizer suppose to process
   * @param actions - the kind of actions this visualizer is supposed to perform
   */
  public LVisualizerDescriptor(String description, LObjectType[] objectTypes,
		    String[] actions) {
    // All three values are kept as given. The arrays are not copied and null is accepted.
    this.description = description;
    this.objectTypes = objectTypes;
    this.actions = actions;
  }
}
