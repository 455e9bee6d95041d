package ch.cern.light.publisher.gui.configuration;

import ch.cern.light.common.datastructure.LOutputTemplate;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * A pane to edit the variables of an output template.
 *
 */
public class LVariablesPane extends JPanel
{
	private JTable variablesTable;

	private JLabel idLbl;
	private JTextField idTxf;

	private JLabel valueLbl;
	private JTextField valueTxf;

	private JButton setBtn;
	private JButton deleteBtn;
	
	// --------------------------------------------------------------------------------- inner classes
	
	/**
	 * Variables Table Model.
	 */
	static class VariablesTableModel extends AbstractTableModel
	{
		// outer class
		private final LVariablesPane _owner;

		// used by LVisualizerVariablesPane to retrieve the variables of a specific visualizer
		// (or general output)
		// null if only general variables are considered
		private String _visualizer;
		/**
		 * General variables are keys without ':'; a visualizer's variables are keys of the form
		 * "visualizer:id", e.g. "vis:size".
		 */
		private LOutputTemplate _template;

		/**
		 * @see javax.swing.table.TableModel#getValueAt()
		 */
		public Object getValueAt(int row, int col)
		{
			String id = (String) getRowKey(row);
			if (id == null)
				return null;
			
			if (col == 0)
			{
				// With no visualizer only keys without ':' are shown; with one, only keys starting
				// with its name and ':'.
				if (_visualizer == null && id.indexOf(":") == -1)
					return id;
				else if (_visualizer != null && id.startsWith(_visualizer + ":"))
				{
					// The ID column shows the second ':'-separated token, so "vis:size" is shown
					// as "size".
					StringTokenizer st = new StringTokenizer(id, ":");
					// skip the visualizer name
					st.nextToken();
					return st.nextToken();
				}
				else
					return null;
			}
			else
				return _template.get(id);
		}

		/**
		 * Get the template key at the specified row of the table. In this way
		 * a specific variable can be retrieved.
		 */
		private Object getRowKey(int row)
		{
			// A row is the position of a key among the matching keys, in the order keys() yields
			// them. getValueAt, getRowCount and removeVariable all rely on that order staying the
			// same between calls.
			if (row < 0)
				return null;
			
			int i = 0;
			for (Enumeration e = _template.keys(); e.hasMoreElements();)
			{
				String k = (String) e.nextElement();
				// The same filter as in getRowCount must be used here, or row numbers and row
				// count would not match.
				if (_visualizer == null && k.indexOf(":") == -1)
				{
					if (i == row)
						return k;
					else
						i++;
				}
				else if (_visualizer != null && k.startsWith(_visualizer + ":"))
				{
					if (i == row)
						return k;
					else
						i++;
				}
			}

			// Rows past the last matching key give null, and getValueAt then returns null.
			return null;
		}
		
		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			// count the number of variables for a specific visualizer only
			int i = 0;
			for (Enumeration e = _template.keys(); e.hasMoreElements();)
			{
				String k = (String) e.nextElement();
				if (_visualizer == null && k.indexOf(":") == -1)
					i++;
				else if (_visualizer != null && k.startsWith(_visualizer + ":"))
					i++;
			}

			return i;
		}
		
		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return 2;
		}
		
		/**
		 * @see javax.swing.table.TableModel#getColumnName()
		 */
		public String getColumnName(int col)
		{
			if (col == 0)
				return "ID";
			else
				return "Value";
		}
		
		/**
		 * Set new output template.
		 */
		public synchronized void setTemplate(LOutputTemplate template)
		{
			_template = template;

			fireTableDataChanged();
		}

		/**
		 * Set a new visualizer.
		 */
		public synchronized void setVisualizer(String visualizer)
		{
			_visualizer = visualizer;
			fireTableDataChanged();
		}
		
		/**
		 * Set a new variable.
		 */
		public synchronized void setVariable(String id, String value)
		{
			if (id != null && value != null)
			{
				String tempId;
				
				// The visualizer prefix is added back, so id "size" for visualizer "vis" is stored
				// as "vis:size"; an existing key with that name gets the new value.
				if (_visualizer == null)
					tempId = id;
				else
					tempId = _visualizer + ":" + id;
				
				_template.put(tempId, value);
				// A put may add a key or replace one, and the row positions come from the key
				// order, so the whole table is refreshed.
				fireTableDataChanged();
			}
		}
		
		/**
		 * Remove a variable from the table.
		 */
		public synchronized void removeVariable(int selectedRow)
		{
			if (selectedRow >= 0 && selectedRow < getRowCount())
			{
				Object id = getRowKey(selectedRow);
				if (id != null)
				{
					_template.remove(id);
					// Removing a key can move the rows of the other keys, so the whole table is
					// refreshed.
					fireTableDataChanged();
				}
			}
		}
		
		public VariablesTableModel(LVariablesPane owner, String visualizer,
								   LOutputTemplate template)
		{
			_owner = owner;
				
			_visualizer = visualizer;
			_template = template;
		}
	}

	// ---------------------------------------------------------------------------------------- code
	
	/**
	 * Enable the variables pane.
	 */
	public void setEnabled(boolean enabled)
	{
		idLbl.setEnabled(enabled);
		idTxf.setEnabled(enabled);
		valueLbl.setEnabled(enabled);
		valueTxf.setEnabled(enabled);

		// When disabled, the fields are cleared and Delete is turned off; when enabled, they are
		// filled from the current selection.
		if (enabled)
			showSelectedRow(variablesTable.getSelectedRow());
		else
			showSelectedRow(-1);
	}

	/**
	 * Set all the variables relative to this model in the pane.
	 */
	private void showSelectedRow(int selectedRow)
	{
		if (selectedRow == -1)
		{
			deleteBtn.setEnabled(false);

			// Clearing the fields fires the document listener, which turns Set off.
			idTxf.setText("");
			valueTxf.setText("");
		}
		else
		{
			deleteBtn.setEnabled(true);
			
			// The ID field gets the name without the visualizer prefix; pressing Set adds the
			// prefix again and overwrites the same key.
			idTxf.setText((String) ((VariablesTableModel) variablesTable.getModel()).getValueAt(selectedRow, 0));
			valueTxf.setText((String) ((VariablesTableModel) variablesTable.getModel()).getValueAt(selectedRow, 1));
		}
	}

	/**
	 * Set a new template.
	 */
	public void setTemplate(LOutputTemplate template)
	{
		((VariablesTableModel) variablesTable.getModel()).setTemplate(template);
		variablesTable.clearSelection();
		showSelectedRow(-1);
	}

	/**
	 * Set a new visualizer.
	 */
	public void setVisualizer(String visualizer)
	{
		((VariablesTableModel) variablesTable.getModel()).setVisualizer(visualizer);
		variablesTable.clearSelection();
		showSelectedRow(-1);
	}

	/**
	 * Constructor.
	 */
	public LVariablesPane(String visualizer, LOutputTemplate template)
	{
		variablesTable = new JTable(new VariablesTableModel(this, visualizer, template));
		variablesTable.setRowSelectionAllowed(true);
		variablesTable.setColumnSelectionAllowed(false);
		JScrollPane scrollPane = new JScrollPane(variablesTable);
		variablesTable.setPreferredScrollableViewportSize(LConfigurationEditor.CONFIG_TABLE_DIM);
		
		// create the buttons
		deleteBtn = new JButton("Delete");
		// the default behaviour of the table is to start with nothing
		// selected, then the delete button will be disabled
		deleteBtn.setEnabled(false);
		
		setBtn = new JButton("Set");
		setBtn.setMinimumSize(deleteBtn.getMinimumSize());
		setBtn.setPreferredSize(deleteBtn.getPreferredSize());
		setBtn.setMaximumSize(deleteBtn.getMaximumSize());
		
		// start with the Set button disabled
		setBtn.setEnabled(false);
		
		// create the variable form
		idLbl = new JLabel("Variable:");
		idTxf = new JTextField();
		
		valueLbl = new JLabel("Value:");
		valueTxf = new JTextField();

		// create the layout manager and the constraints object
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		
		// apply the gridbag layout to this pane
		setLayout(gridbag);
		
		// The table takes the whole first row and all extra space; the labels, fields and buttons
		// below keep their preferred height.
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = LInsets.BOTTOM_MIDI_INSETS;
		gridbag.setConstraints(scrollPane, c);
		add(scrollPane);
		
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = LInsets.EMPTY_INSETS;
		
		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints(idLbl, c);
		add(idLbl);
		
		c.insets = LInsets.TOP_MIDI_INSETS;
		c.gridy = 2;
		gridbag.setConstraints(valueLbl, c);
		add(valueLbl);
		
		// Column 1 holds the text fields and stretches horizontally; column 2 holds the buttons.
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = LInsets.LEFT_MIDI_INSETS;
		c.gridy = 1;
		gridbag.setConstraints(idTxf, c);
		add(idTxf);
		
		c.insets = LInsets.TOP_LEFT_MIDI_INSETS;
		c.gridy = 2;
		gridbag.setConstraints(valueTxf, c);
		add(valueTxf);
		
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = LInsets.LEFT_MIDI_INSETS;
		c.gridy = 1;
		gridbag.setConstraints(setBtn, c);
		add(setBtn);
		
		c.insets = LInsets.TOP_LEFT_MIDI_INSETS;
		c.gridy = 2;
		gridbag.setConstraints(deleteBtn, c);
		add(deleteBtn);

		// display the variables configuration of the selected variable
		variablesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int selectedRow = variablesTable.getSelectedRow();
				showSelectedRow(selectedRow);
			}
		});
		
		// set the "Set" button enabled when the ID and Value textfields are not empty
		class TextFieldListener implements DocumentListener
		{
			private String  idText;
			private String  valueText;
			
			public void changedUpdate(DocumentEvent evt)
			{
				setSetButton();
			}
			
			public void insertUpdate(DocumentEvent evt)
			{
				setSetButton();
			}
			
			public void removeUpdate(DocumentEvent evt)
			{
				setSetButton();
			}
			
			// enable the Set button only if neither the ID nor the Value textfields are empty
			private void setSetButton()
			{
				idText = idTxf.getText();
				valueText = valueTxf.getText();
				
				if ((idText != null) && (!idText.equals("")) &&
					(valueText != null) && (!valueText.equals("")))
				{
					setBtn.setEnabled(true);
				}
				else
				{
					setBtn.setEnabled(false);
				}
			}
		}
		
		// add both listeners to the two textfields
		TextFieldListener tfl = new TextFieldListener();
		idTxf.getDocument().addDocumentListener(tfl);
		valueTxf.getDocument().addDocumentListener(tfl);
		
		class SetVariableActionListener implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				String id = idTxf.getText();
				String value = valueTxf.getText();
				
				// The check is repeated because Enter in the value field calls this listener even
				// while Set is off.
				if ((id != null) && (!id.equals("")) &&
					(value != null) && (!value.equals("")))
				{
					((VariablesTableModel) variablesTable.getModel()).setVariable(id, value);
					// After a variable is set, the selection and both fields are cleared, so the
					// form is ready for the next entry.
					variablesTable.clearSelection();
					showSelectedRow(-1);
				}
			}
		}
		
		// clicking the "Set" button or pressing the Enter key must call the same action listener
		// once the user is done with typing
		SetVariableActionListener savl = new SetVariableActionListener();
		setBtn.addActionListener(savl);
		valueTxf.addActionListener(savl);
		
		deleteBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int selectedRow = variablesTable.getSelectedRow();
				if (selectedRow != -1)
				{
					((VariablesTableModel) variablesTable.getModel()).removeVariable(selectedRow);
					variablesTable.clearSelection();
					showSelectedRow(-1);
				}
			}
		});
	}
}
