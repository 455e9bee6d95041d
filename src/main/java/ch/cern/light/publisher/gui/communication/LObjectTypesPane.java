package ch.cern.light.publisher.gui.communication;

import ch.cern.light.analyzers.LIDFAnalyzerDescriptor;
import ch.cern.light.common.LAnalyzer;
import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.wizard.LWizardPane;
import ch.cern.light.visualizers.LVisualizerDescriptor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This wizard pane is responsible for the
 * retrieval of an object type. It operates only on the basis of
 * an analyzer or visualizer instance.
 * These information are directly retrieved from the communication module
 * of the fw. In the case the visualizer does not expose the information
 * we scan all the visualizers registered on the server.
 */

public class LObjectTypesPane extends LWizardPane{

  /**
   * This manages all the interaction between the
   * GUI component and the communication framework
   */
  protected LAnalyzer analyzer;

  /**
   * Table entry
   */
  protected JTable entryTable;

  /**
   * The rServer from which we are dealing.
   * This is necessary when we are going to
   * download an analyzer or visualizer
   * from a specific host.
   */
  private String rServer;

  /**
   * Returns the JTable which contains the object types
   */
  public JTable getTable() {
    return entryTable;
  }

  /**
   * Select the object types of the selected analier
   * @param analyzerName the name of the chosen analyzer
   * @exception LIGHTException if it is unable to contact the RDHCP server or the analyzer is not available
   * @see ch.cern.light.common.LAnalyzer#downloadIDFAnalyzer(java.lang.String)
   */
  public void setAnalyzer(String analyzerName) throws LIGHTException {
    if (analyzerName == null) {
      // we clear the list
      ((ObjectTypesTableModel)(entryTable.getModel())).setContent(new LObjectType[0]);
    } else {
      // retrieves the analyzer descriptor
      LIDFAnalyzerDescriptor analyzerDescriptor = LDescriptorLoader.loadAnalyzerDescriptor(analyzer, rServer, analyzerName);
      // try to retrieve the types from the descriptor
      ((ObjectTypesTableModel)(entryTable.getModel())).setContent(analyzerDescriptor.getObjectTypes());
    }
    clearSelection();
  }

  /**
   * If the visualizer is not null, we retrieve the object types accepted from the
   * relevant visualizer; if it registers none, the object types of all the visualizers
   * registered in the server are taken. If the visualizer is null the entry table is cleared.
   * @param visualizerName the name of the chosen visualizer
   */
  public void setVisualizer(String visualizerName) throws LIGHTException {
    if (visualizerName == null) {
      // we clear the list
      ((ObjectTypesTableModel)(entryTable.getModel())).setContent(new LObjectType[0]);
    } else {
      // we retrieve the visualizer descriptor
      LVisualizerDescriptor visualizerDescriptor = LDescriptorLoader.loadVisualizerDescriptor(analyzer, rServer, visualizerName);
      // the visualizer does not register any object type: we take all the object types provided by all the
      // visualizers
      if ((visualizerDescriptor == null)||(visualizerDescriptor.getObjectTypes() == null)||(visualizerDescriptor.getObjectTypes().length <= 0)) {
        LObjectType visualizerTypes[] = LDescriptorLoader.loadAllVisualizerObjectTypes(analyzer, rServer);
        ((ObjectTypesTableModel)(entryTable.getModel())).setContent(visualizerTypes);
      } else {
        ((ObjectTypesTableModel)(entryTable.getModel())).setContent(visualizerDescriptor.getObjectTypes());
      }
    }
    clearSelection();
  }

  /**
   * If server is not null and visualizer is not null, we retrieve the object types accepted from the
   * relevant visualizer. Elsewhere, if server is null or visualizer is null the entry table is cleared
   * @param server the name of the server in which the visualizer is contained. If it is null visualizer is also discarded
   * @param visualizer the name of the visualizer. Null if the visualizer is not selected
   */
  private void setVisualizer(String server, String visualizer) throws LIGHTException {
    if ((server != null)&&(visualizer != null)) {
      LVisualizerDescriptor visualizerDescriptor = LDescriptorLoader.loadVisualizerDescriptorFromServer(analyzer, server, visualizer);
      // the visualizer does not register any object type: we take all the object types provided by all the
      // visualizers
      if ((visualizerDescriptor == null)||(visualizerDescriptor.getObjectTypes() == null)||(visualizerDescriptor.getObjectTypes().length <= 0)) {
        LObjectType visualizerTypes[] = LDescriptorLoader.loadAllVisualizerObjectTypes(analyzer, rServer);
        ((ObjectTypesTableModel)(entryTable.getModel())).setContent(visualizerTypes);
      } else {
        ((ObjectTypesTableModel)(entryTable.getModel())).setContent(visualizerDescriptor.getObjectTypes());
      }
    } else {
      // we clear the list
      ((ObjectTypesTableModel)(entryTable.getModel())).setContent(new LObjectType[0]);
    }
    clearSelection();
  }


  /**
   * If the table table contains only one element it selects it by default
   * and cause a fireAccept. Elsewhere it clear the selection
   */
  private void clearSelection() {
    if (entryTable.getModel().getRowCount() == 1) {
      entryTable.setRowSelectionInterval(0, 0);
      fireAccept(true);
    } else {
      entryTable.clearSelection();
      fireAccept(false);
    }
  }
  /**
   * @inheritDoc
   */
  public void setValue(Object value) {
  }
  /**
   * @inheritDoc
   */
  public Object getValue() {
    int selectedRow = entryTable.getSelectedRow();
    if (selectedRow != -1) {
      return ((ObjectTypesTableModel)(entryTable.getModel())).getValueOfRow(selectedRow);
    } else {
      return null;
    }
  }

  /**
   * @inheritDoc
   */
  public Object[] getValues() {
    // saves the selected values of the table
    int selected[] = entryTable.getSelectedRows();

    Object objectTypes[] = new Object[selected.length];

    //copies the elements within an array
    for (int i=0; i<objectTypes.length; i++) {
      objectTypes[i] = ((ObjectTypesTableModel)(entryTable.getModel())).getValueOfRow(selected[i]);
    }

    return objectTypes;

  }

  /**
   * @inheritDoc
   */
  public String toString() {
    LObjectType objectType = (LObjectType)getValue();

    if (objectType != null) {
      return objectType.getType()+" "+objectType.getSubType();
    } else {
      return null;
    }

  }

  /**
   * @inheritDoc
   */
  public Icon getIcon() {
    return null;
  }

  /**
   * @inheritDoc
   */
  public boolean accept() {
    if (getValue() != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @inheritDoc
   */
  public void setDependencies(Object deps[]) throws LIGHTException {
    // dependency on a visualizer name
    if ((deps != null)&&(deps.length == 1)&&(deps[0] != null)) {
      setVisualizer((String)deps[0]);
    }
    // dependencies on a visualizer given the server
    if ((deps != null)&&(deps.length == 2)&&(deps[0] != null)&&(deps[1] != null)) {
      setVisualizer((String)deps[0], (String)deps[1]);
    }
  }


  /**
   * Creates a new object type combination pane which
   * uses the default card pane title
   * @param guiConsole the GUIConsole from which the modules
   * of the system are retrieved
   */
  public LObjectTypesPane(LGUIConsole guiConsole, String rServer) {
    this(guiConsole, rServer, "Object types:");
  }

  /**
   * Creates a new ObjectTypes pane
   * @param guiConsole the LGUIConsole instance from which
   * the console can retrieve the analyzer instance
   * @param rServer the rServer from which we are downloading
   * @param title the of the pane. Null or the empty string value are
   * used in order to avoid to visualize the title.
   */
  public LObjectTypesPane(LGUIConsole guiConsole, String rServer, String title) {

    // first, we retrieve the analyzer
    analyzer = guiConsole.getBatchInterface().getPublisherFramework().getAnalyzer();
    this.rServer = rServer;

    entryTable = new JTable(new ObjectTypesTableModel());
    entryTable.setRowSelectionAllowed(true);
    entryTable.setColumnSelectionAllowed(false);

    JScrollPane objectTypesPanel = new JScrollPane(entryTable);

    // now we set a grid bag in this content pane
    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    setLayout(gridBag);

    if ((title != null)&&(!title.equals(""))) {
      JLabel formatTitleLabel = new JLabel(title);
      gridBagConstraints.insets = new Insets(0, 0, 2, 0);
      gridBag.setConstraints(formatTitleLabel, gridBagConstraints);
      add(formatTitleLabel);
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    }

    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;

    // add the objectTypesPanel
    gridBag.setConstraints(objectTypesPanel, gridBagConstraints);
    add(objectTypesPanel);

    // the following part of the code specifies what to do when the user select one or
    // more elements from the table
    entryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
          int index = entryTable.getSelectedRow();

          if (index != -1) {
          fireAccept(true);
          } else {
            fireAccept(false);
          }
        }
      });

  }

  /**
   * This class handles the data-representation model of
   * the object typeS table
   */
  class ObjectTypesTableModel extends AbstractTableModel {

    private LObjectType[] content;


    /**
     * @inheritDoc
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

      if ((content == null)||(rowIndex < 0)||(rowIndex >= content.length)) {
        return null;
      }

      if (columnIndex == 0) {
        return content[rowIndex].getType();
      } else {
        return content[rowIndex].getSubType();
      }

    }

    /**
     * @inheritDoc
     */
    public int getRowCount() {
      if (content != null) {
        return content.length;
      } else {
        return 0;
      }
    }

    /**
     * @inheritDoc
     */
    public int getColumnCount() {
      return 2;
    }

    /**
     * @inheritDoc
     */
    public String getColumnName(int columnIndex) {
      if (columnIndex == 0) {
        return "Type";
      } else {
        return "Subtype";
      }
    }

    /**
     * Retrieve the object type instance from the given row, identified by the row
     * @param rowIndex the row from which the element will be retrieved
     * @return the object type at the requested row if the rowIndex is valid
     * the null value in the case of errors (for example bad arguments)
     */
    public LObjectType getValueOfRow(int rowIndex) {
      if ((content != null)&&(rowIndex >= 0)&&(rowIndex < content.length)) {
        return content[rowIndex];
      } else {
        return null;
      }
    }

    /**
     * Sets the object types contained within the table
     * The previously content is discarded
     * @param content the object types contained in the table
     */
    public synchronized void setContent(LObjectType[] content) {
      this.content = content;
      fireTableDataChanged();
    }

    public ObjectTypesTableModel() {
      content = new LObjectType[0];
    }
  }
}
