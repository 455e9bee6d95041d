package ch.cern.light.publisher.gui.configuration;

import ch.cern.light.common.datastructure.LConnectivityRule;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This pane shows the destinations a connectivity rule links to
 */
public class LLinkToPane extends JPanel {
  
  /** The table listing the destinations of the rule */
  private JTable linkToTable;
  
  /** Set the currently selected rule */
  public void setRule(LConnectivityRule selectedRule) {
    // The selection is cleared before the rule changes, so the delete button cannot refer to a row
    // of the previous rule.
    linkToTable.clearSelection();
    ((RuleDestinationsTableModel)(linkToTable.getModel())).setCurrentRule(selectedRule);
    if(selectedRule!=null) setEnabled(true);
    else setEnabled(false);
  }
  
  /** 
   * Enable this pane
   * @param enabled if true enables the delete button
   */
  public void setEnabled(boolean enabled) {
    newBtn.setEnabled(enabled);
    linkToTable.setEnabled(enabled);
    if(enabled) {
      // Enabling the pane enables Delete only if a row is already selected. Disabling always turns
      // both buttons off.
      if(linkToTable.getSelectedRow()!=-1) deleteBtn.setEnabled(true);
      newBtn.setEnabled(true);
    }
    else {
      deleteBtn.setEnabled(false);
      newBtn.setEnabled(false);
    }
  }

  /** The panel with the buttons to take new links from a list of analyzers or visualizers */
  private JPanel buttonPane;
  
  /** The NEW button */
  private JButton newBtn;
    
  /** The DELETE button */
  private JButton deleteBtn;

  /**
   * Creates the table model for the LLinkToPane
   */
  class RuleDestinationsTableModel extends AbstractTableModel {

    /** The currently selected rule */
    private LConnectivityRule currentRule;
    
    /** The objectTypes the selected rule sends data to */
    private Vector linkTo;

    /** The linkIdentifiers of the objectTypes the selected rule sends data to */
    private Vector linkIdentifier;

    /**
     * Sets the current rule, updates the vectors linkTo and linkIdentifier and fires data changed
     * @param newCurrentRule 
     */
    public void setCurrentRule(LConnectivityRule newCurrentRule) {
      currentRule = newCurrentRule;
      if(currentRule != null) {
        // addLink and deleteLink work on these vectors, and addLink takes the inserted row index
        // from linkTo after updating the rule.
        linkTo = currentRule.getLinkTo();
        linkIdentifier = currentRule.getLinkID();
      }
      else  {
        // With no rule the table shows zero rows.
        linkTo = new Vector();
        linkIdentifier = new Vector();
      }
      fireTableDataChanged(); 
    }

    /** Required by table model: returns the number of rows */
    public int getRowCount() {
      if(linkTo!=null) return linkTo.size();
      else return 0;
    }

    /** Required by table model: returns the number of columns */
    public int getColumnCount() {
    	return 3;
    }

    /** Required by table model: returns the name of the columns */
    public String getColumnName(int column) {
    	if (column == 0) return "Link Label";
    	else if (column == 1) return "Object type";
    	else return "Object subtype";
    }

    /**
     * Required by table model: returns the value of the cell at the specified row, column location
     * @param row Row of the queried cell
     * @param col Column of the queried cell
     */
    public Object getValueAt(int row, int col) {
      if (linkTo!=null && row >= 0 && row < linkTo.size()) {
        // Column 0 is the label at the same index as the object type; columns 1 and 2 come from
        // that object type.
        if(col == 0) return linkIdentifier.elementAt(row);
        else { 
          LObjectType curObjectType = (LObjectType)linkTo.elementAt(row);
          if(col == 1) return curObjectType.getType();
          else return curObjectType.getSubType();
        }
      }
      else return null;
    }

    /**
     * Adds a new link to the current rule
     * @param linkID 
     * @param objectType
     */
    public synchronized void addLink(String linkID, LObjectType objectType) {
      if (linkID != null && objectType != null) {
        // Requires a current rule. The label is stored before the object type. The new row is the
        // last one: with 3 links the event covers row 2.
        currentRule.setLinkToID(linkID);
        currentRule.setLinkTo(objectType);
        fireTableRowsInserted(linkTo.size()-1,linkTo.size()-1);
      }
    }

    /** 
     * Deletes a row with rowIndex index and fires a row deleted event
     * @param rowIndex Row to be deleted
     */
    public synchronized void deleteLink(int rowIndex) {
      // check if rowIndex is correct
      if (rowIndex >= 0 && rowIndex < linkTo.size() ) {
        // linkTo and linkIdentifier are parallel by index, so both lose the same row. Deleting row
        // 1 of 3 moves row 2 to row 1 in each.
        linkTo.removeElementAt(rowIndex);
        // keep the labels aligned with their object types
        if (linkIdentifier != null && rowIndex < linkIdentifier.size()) {
          linkIdentifier.removeElementAt(rowIndex);
        }
        fireTableRowsDeleted(rowIndex, rowIndex); 
      }        
    }
    
    /** 
     * Constructor. Sets the current rule
     * @param newCurrentRule Rule to set as current, can be null
     */
    RuleDestinationsTableModel(LConnectivityRule newCurrentRule) {
      setCurrentRule(newCurrentRule);
    }
  }

  /** 
   * Constructor for LLinkToPane
   * @param guiConsole 
   * @param currentRule
   */  
  public LLinkToPane(final LGUIConsole guiConsole, LConnectivityRule currentRule) {
    // Setup the model for linkToTable
    linkToTable = new JTable(new RuleDestinationsTableModel(currentRule));
    linkToTable.setRowSelectionAllowed(true);
    linkToTable.setColumnSelectionAllowed(false);
    linkToTable.setPreferredScrollableViewportSize(LConfigurationEditor.CONFIG_TABLE_DIM);
    
    // Setup buttons pane
    deleteBtn = new JButton("Delete");
    deleteBtn.setEnabled(false);
    newBtn = new JButton("New");
    // New takes Delete's sizes so the two stacked buttons line up at the same width.
    newBtn.setMinimumSize(deleteBtn.getMinimumSize());
    newBtn.setPreferredSize(deleteBtn.getPreferredSize());
    newBtn.setMaximumSize(deleteBtn.getMaximumSize());

    buttonPane = new JPanel();
    buttonPane.setLayout(new BoxLayout(buttonPane,BoxLayout.Y_AXIS));
    buttonPane.setBorder(BorderFactory.createEmptyBorder(0,LInsets.MAXI_SEP,0,0));
    buttonPane.add(newBtn);
    buttonPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
    buttonPane.add(deleteBtn);
    // Without a rule there is nothing to link from, so New stays off until setRule gives one.
    setEnabled(currentRule != null);

    // Add the pane to this
    this.setLayout(new BorderLayout());
    this.add("Center", new JScrollPane(linkToTable));
    this.add("East", buttonPane);
    
    // Add a listener to the table
    ListSelectionModel rowSelectionModel = linkToTable.getSelectionModel();
    rowSelectionModel.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            // just in case no row is selected
            if(linkToTable.getSelectedRow()!=-1) deleteBtn.setEnabled(true);
            else deleteBtn.setEnabled(false);
          }
        });

    // Set the listeners on the buttons
    newBtn.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // This is always the visualizer list with a label prompt, so a link needs a non-empty
        // label. The call blocks until the dialog closes.
        LLinkLabelDialog newLinkDialog = new LLinkLabelDialog(LLinkToPane.this, "Add new index", guiConsole, LLinkLabelDialog.VISUALIZER, "Index label");
        newLinkDialog.setVisible(true);
        
        if(newLinkDialog.getClosingStatus() == LLinkLabelDialog.WINDOW_CLOSED) {
          LObjectType newObjectType = newLinkDialog.getObjectType();
          String newLabel = newLinkDialog.getLabel();
          // Nothing is added on Cancel or when either value is missing.
          if(newObjectType != null && newLabel != null) {
            ((RuleDestinationsTableModel)(linkToTable.getModel())).addLink(newLabel, newObjectType);
          }
        }
      }

    });

    deleteBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int rowIndex = linkToTable.getSelectedRow();
        if(rowIndex!=-1) {
          ((RuleDestinationsTableModel)(linkToTable.getModel())).deleteLink(rowIndex);
          linkToTable.clearSelection(); // in order to keep the delete button disabled
        }  
      }
    });
  }
}
