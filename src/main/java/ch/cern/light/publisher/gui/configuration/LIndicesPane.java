/*
 * Shows an index table as a three-column table of label, type and subtype, with New and Delete
 * buttons beside it. The table model reads and changes the given LIndexTable directly, so edits
 * land in the caller's object, and setIndexes swaps in another table. Rows are mapped to keys by
 * walking the table's key enumeration, so row order follows that enumeration. Delete is enabled
 * only while a row is selected.
 */
package ch.cern.light.publisher.gui.configuration;

import ch.cern.light.common.datastructure.LIndexTable;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Pane to edit Light indices
 */ 	 
public class LIndicesPane extends JPanel {

	private JTable indexesTable;
	private JPanel buttonPane;
	private JButton newBtn;
	private JButton deleteBtn;

	/**
	 * Called when the configuration is replaced; the old selection no longer refers to anything,
	 * so it is cleared and Delete is disabled.
	 */
	public void setIndexes(LIndexTable ixTable) {
		((IndexesTableModel)indexesTable.getModel()).setIndexes(ixTable);
		indexesTable.clearSelection();
		deleteBtn.setEnabled(false);
		return;
	}
	
	public LIndicesPane(LGUIConsole gc, LIndexTable ixTable) {
		
		// main panel
		indexesTable = new JTable(new IndexesTableModel(this, ixTable));
		indexesTable.setRowSelectionAllowed(true);
		indexesTable.setColumnSelectionAllowed(false);
		indexesTable.setPreferredScrollableViewportSize(LConfigurationEditor.CONFIG_TABLE_DIM);
		
		// button panel
		 deleteBtn = new JButton("Delete");
		deleteBtn.setEnabled(false);
		 newBtn = new JButton("New");
		// New takes Delete's sizes so both buttons line up with equal width in the vertical box.
		newBtn.setMinimumSize(deleteBtn.getMinimumSize());
		newBtn.setPreferredSize(deleteBtn.getPreferredSize());
		newBtn.setMaximumSize(deleteBtn.getMaximumSize());

		setLayout(new BorderLayout());
		add("Center", new JScrollPane(indexesTable));

		buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, LInsets.MAXI_SEP, 0, 0));
		buttonPane.add(newBtn);
		buttonPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
		buttonPane.add(deleteBtn);
		add("East", buttonPane);

		// Keeps Delete enabled only while some row is selected.
		indexesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
				int selectedRow = indexesTable.getSelectedRow();
				if (selectedRow != -1) {
					deleteBtn.setEnabled(true);
				} else {
					deleteBtn.setEnabled(false);
				}
			}
		});
		
		newBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Asks for a label and an object type; an index is added only when the dialog
				// reports WINDOW_CLOSED and both values are non-null.
				LLinkLabelDialog labelDial = new LLinkLabelDialog(LIndicesPane.this, 
						"Add new index", gc, LLinkLabelDialog.VISUALIZER, "Index label");
				labelDial.setVisible(true);
				// the dialog was approved
				if (labelDial.getClosingStatus() == LLinkLabelDialog.WINDOW_CLOSED) {
					LObjectType newIndex = labelDial.getObjectType();
					String newLabel = labelDial.getLabel();
					if ((newIndex != null) && (newLabel != null)) {
						((IndexesTableModel) indexesTable.getModel()).addIndex(newLabel, newIndex); 
					}
				}
				return;
			}
		});
		
		deleteBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Removes the entry on the selected row, then clears the selection, since row
				// positions shift after removal.
				int selectedRow = indexesTable.getSelectedRow();
				if (selectedRow != -1) {
					((IndexesTableModel) indexesTable.getModel()).removeIndex(selectedRow); 
					indexesTable.clearSelection();
					deleteBtn.setEnabled(false);
				}	
				return;
			}
		});
		
		return;
	}
	
	// composing classes =========================================================
	
	static class IndexesTableModel extends AbstractTableModel {
	
		private final LIndicesPane indexesPane;
		private LIndexTable ixTable;
		
		public Object getValueAt(int rowIndex, int colIndex) {
			// The row is turned into its key by position; a row past the end gives null, and the
			// cell is shown empty.
			String rowKey = (String) getRowKey(rowIndex);
			if (rowKey == null) {
				return null;
			}
			
			if (colIndex == 0) { // label
				return rowKey;
			}
			
			// Columns 1 and 2 show the type and subtype of the object stored under the label; any
			// column above 1 is treated as subtype.
			LObjectType ixObj = ixTable.get(rowKey);
			if (colIndex == 1) { // type
				return ixObj.getType();
			}
			else { // subType
				return ixObj.getSubType();
			}
		}

		/**
		 * Linear walk over the keys: row 2 returns the third key enumerated, and row 5 of a
		 * 3-entry table returns null. Each lookup costs time proportional to the row index.
		 */
		private Object getRowKey(int rowIndex) {
			int count = 0;
			Enumeration rowEnum = ixTable.keys();
			while (rowEnum.hasMoreElements()) {
				Object keyObj = rowEnum.nextElement();
				if (count == rowIndex) {
					return keyObj;
				}
				count++;
			}
			return null;
		}
		
		public int getRowCount() {
			return ixTable.size();
		}
		
		public int getColumnCount() {
			return 3;
		}
		
		public String getColumnName(int col) {
			if (col == 0) {
				return "Label";
			}
			else if (col == 1) {
				return "Type";
			}
			else {
				return "Subtype";
			}
		}

		/**
		 * Swaps the backing table and has every row redrawn.
		 */
		public synchronized void setIndexes(LIndexTable ixTable) {
			this.ixTable = ixTable;
			fireTableDataChanged();
			return;
		}
		
		/**
		 * A null label or index is ignored; otherwise the entry goes straight into the shared
		 * index table and the whole table is redrawn.
		 */
		public synchronized void addIndex(String ixLabel, LObjectType newIndex) { 
			if ((ixLabel != null) && (newIndex != null)) {
				ixTable.put(ixLabel, newIndex);
				fireTableDataChanged();
			}
			return;
		}
	
		public synchronized void removeIndex(int rowIndex) { 
			// Out-of-range rows are ignored, for example -1 when nothing is selected.
			if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
				return;
			}
			
			// Uses the same position-to-key walk as getValueAt, so the key removed is the one
			// displayed on that row.
			Object removedKey = getRowKey(rowIndex);
			if (removedKey != null) {
				ixTable.remove(removedKey);
				fireTableDataChanged();
			}
			return;
		}
	
		public IndexesTableModel(LIndicesPane iPane, LIndexTable ixTable) {
			indexesPane = iPane;
			this.ixTable = ixTable;
			return;
		}
		
	} // composing class IndexesTableModel ====================================

} // LIndicesPane
