/*
 * Edits a list of connectivity rules. A two-column table shows each rule's source object type and
 * subtype, with New and Delete buttons beside it and a destination pane below. The table model
 * holds the Vector passed in, so adding or deleting rows changes that same Vector. Selecting a row
 * hands its rule to the destination pane and enables Delete. Clearing the selection hands it null
 * and disables Delete. New builds a rule from a dialog's object type and plugin, appends it and
 * selects it.
 */
package ch.cern.light.publisher.gui.configuration;

import ch.cern.light.common.datastructure.LConnectivityRule;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * A pane to edit LIGHT connectivity rules.
 *
 */
public class LRulesPane extends JPanel
{
	// the table with the list of connectivity rules
	private JPanel rulesTablePane;
	private JTable rulesTable;
	private JLabel rulesLbl;
	
	private LLinkToPane linkToPane;
	private JLabel linkToLbl;
	
	// side control buttons
	private JPanel buttonPane;
	private JButton newBtn;
	private JButton deleteBtn;
	
	// --------------------------------------------------------------------------------- inner classes
	
	/**
	 * Connectivity Rules Table Model.
	 */
	static class RulesTableModel extends AbstractTableModel
	{
		// outer class
		private final LRulesPane _owner;
		
		/**
		 * Vector of LConnectivityRule. It may be null, which every read method treats as an empty
		 * table.
		 */
		private Vector _rules;
		
		/**
		 * @see javax.swing.table.TableModel#getValueAt()
		 */
		public Object getValueAt(int row, int col)
		{
			// A null Vector or an out-of-range row yields null rather than an exception.
			if (_rules != null && row >= 0 && row < _rules.size())
			{
				LConnectivityRule rule = (LConnectivityRule) _rules.elementAt(row);
				LObjectType objectType = rule.getLinkFrom();

				// Any column other than 0 falls through to the subtype, so column 1 shows the
				// subtype.
				if (col == 0)
					return objectType.getType();
				else
					return objectType.getSubType();
			}
			else
				return null;
		}
		
		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			if (_rules != null)
				return _rules.size();
			else
				return 0;
		}
		
		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			// This count must match the two cases in getValueAt and getColumnName.
			return 2;
		}
		
		/**
		 * @see javax.swing.table.TableModel#getColumnName()
		 */
		public String getColumnName(int col)
		{
			if (col == 0)
				return "Type";
			else
				return "Subtype";
		}

		/**
		 * Get the rule at the specified row of the table.
		 */
		public Object getRowValue(int row)
		{
			if (_rules != null && row >= 0 && row < _rules.size())
				return (LConnectivityRule) _rules.elementAt(row);
			else
				return null;
		}

		/**
		 * Set new rules.
		 */
		public synchronized void setRules(Vector rules)
		{
			_rules = rules;
			// A full data-changed event makes the table re-read row count and cells from the new
			// Vector.
			fireTableDataChanged();
		}

		/**
		 * Add a new rule to the table.
		 */
		public synchronized void addRule(LConnectivityRule newRule)
		{
			if (newRule != null)
			{
				// Expects a non-null Vector. The rule is appended, so its index is size-1; with 3
				// rules already present it lands at row 3.
				_rules.addElement(newRule);
				fireTableRowsInserted(_rules.size()-1, _rules.size()-1);
			}
		}
		
		/**
		 * Remove a rule from the table.
		 */
		public synchronized void deleteRule(int selectedRow)
		{
			// Bounds are checked against getRowCount, so a stale index, or any index when the
			// Vector is null, is ignored.
			if (selectedRow >= 0 && selectedRow < getRowCount())
			{
				_rules.removeElementAt(selectedRow);
				fireTableRowsDeleted(selectedRow, selectedRow);
			}
		}
		
		public RulesTableModel(LRulesPane owner, Vector rules)
		{
			_owner = owner;
				
			_rules = rules;
		}
	}
	
	// ---------------------------------------------------------------------------------------- code
	
	/**
	 * Set new rules.
	 */
	public void setRules(Vector rules)
	{
		((RulesTableModel) rulesTable.getModel()).setRules(rules);
		// Clearing the selection plus the explicit resets leave the pane with no rule shown, even
		// if no row was selected before.
		rulesTable.clearSelection();
		deleteBtn.setEnabled(false);
		linkToPane.setRule(null);
	}

	/**
	 * Constructor.
	 */
	public LRulesPane(LGUIConsole gui, Vector rules)
	{
		final LGUIConsole guiConsole = gui;
		
		rulesTable = new JTable(new RulesTableModel(this, rules));
		rulesTable.setRowSelectionAllowed(true);
		rulesTable.setColumnSelectionAllowed(false);
		rulesTable.setPreferredScrollableViewportSize(LConfigurationEditor.CONFIG_TABLE_DIM);
		
		rulesLbl = new JLabel("Source object type:");
		rulesLbl.setAlignmentX(Component.CENTER_ALIGNMENT);

		// Starts with no rule; the selection listener supplies one later.
		linkToPane = new LLinkToPane(guiConsole, null);
		// start with link-to pane disabled
		linkToPane.setEnabled(false);
		
		linkToLbl = new JLabel("Destination object type:");
		linkToLbl.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// create the side control buttons
		deleteBtn = new JButton("Delete");
		// the default behaviour of the list is to start with nothing
		// selected, then the delete button will be disabled
		deleteBtn.setEnabled(false);
		
		newBtn = new JButton("New");
		// New copies Delete's sizes so the two stacked buttons have equal width in the vertical
		// box.
		newBtn.setMinimumSize(deleteBtn.getMinimumSize());
		newBtn.setPreferredSize(deleteBtn.getPreferredSize());
		newBtn.setMaximumSize(deleteBtn.getMaximumSize());
		
		buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, LInsets.MAXI_SEP, 0, 0));
		buttonPane.add(newBtn);
		buttonPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
		buttonPane.add(deleteBtn);

		rulesTablePane = new JPanel();
		rulesTablePane.setLayout(new BorderLayout());
		rulesTablePane.add(BorderLayout.CENTER, new JScrollPane(rulesTable));
		rulesTablePane.add(BorderLayout.EAST, buttonPane);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(rulesLbl);
		add(Box.createVerticalStrut(LInsets.MINI_SEP));
		add(rulesTablePane);
		add(Box.createVerticalStrut(LInsets.MAXI_SEP));
		add(linkToLbl);
		add(Box.createVerticalStrut(LInsets.MINI_SEP));
		add(linkToPane);

		// display the rule configuration of the selected rule
		rulesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int selectedRow = rulesTable.getSelectedRow();
				// getSelectedRow returns -1 when nothing is selected, including after
				// clearSelection in setRules or delete.
				if (selectedRow != -1)
				{
					// The row index is the model index, so it maps directly to the Vector element.
					LConnectivityRule connectivityRule = (LConnectivityRule) ((RulesTableModel) rulesTable.getModel()).getRowValue(selectedRow);
					linkToPane.setRule(connectivityRule);
					deleteBtn.setEnabled(true);
				}
				else
				{
					linkToPane.setRule(null);
					deleteBtn.setEnabled(false);
				}
			}
		});

		newBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				LLinkLabelDialog linkDialog =
					new LLinkLabelDialog(LRulesPane.this, "Create new rule", guiConsole, LLinkLabelDialog.VISUALIZER, null);
				
				// The dialog's closing status and values are read only after setVisible returns.
				linkDialog.setVisible(true);
				
				// the dialog was confirmed
				if (linkDialog.getClosingStatus() == LLinkLabelDialog.WINDOW_CLOSED)
				{
					LObjectType objectType = linkDialog.getObjectType();
					String plugin = linkDialog.getPlugin();
					
					// Both the object type and the plugin are required; the new rule starts with
					// two empty Vectors.
					if (objectType != null && plugin != null)
					{
						// add a new rule to the table
						LConnectivityRule newRule = new LConnectivityRule(objectType, plugin, new Vector(), new Vector());
						((RulesTableModel) rulesTable.getModel()).addRule(newRule);
						// Row count is read after the append, so the last row is the new rule.
						// With 4 rows, selecting interval 3..3 fires the selection listener, which
						// shows the rule and enables Delete.
						int rowCount = ((AbstractTableModel) rulesTable.getModel()).getRowCount();
						rulesTable.setRowSelectionInterval(rowCount-1, rowCount-1);
					}
				}
			}
		});

		deleteBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int selectedRow = rulesTable.getSelectedRow();
				if (selectedRow != -1)
				{
					((RulesTableModel) rulesTable.getModel()).deleteRule(selectedRow);
					// Clearing the selection and resetting the destination pane keep it from
					// showing the removed rule.
					rulesTable.clearSelection();
					deleteBtn.setEnabled(false);
					linkToPane.setRule(null);
				}
			}
		});
	}
}
