package ch.cern.light.publisher.gui;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.communication.LListModel;
import ch.cern.light.publisher.gui.util.ActionChangedListener;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Dialog used to manage import relationships
 *
 */
public class LImportManagerDialog extends JDialog {
	
	private static final String COMMAND = "FormatRegister";
	
	private static final String NO_ANALYZER = "No analyzer associated";
	
	private static final String NO_EXTENSION = "No extension selected";
	
	/**
	 * The <code>LGuiConsole</code> which created this Dialog
	 * @see LGUIConsole
	 */
	private LGUIConsole guiConsole;
	
	/**
	 * The <code>LFileSystemSubTree</code> having the displayed imports
	 * @see LFileSystemSubTree
	 */
	private LFileSystemSubTree currentPackage;
	
	/**
	 * The left portion of this Dialog, containing the list of imported packages
	 */
	private JPanel listPane;
	
	/**
	 * The list showing imported packages
	 */
	private JList importList;
	
	/**
	 * The description of the content of the <code>importList</code>
	 * 
	 * @see #importList <code>importList</code>
	 */
	private JLabel listDescLbl;
	
	/**
	 * The right pane, containing the control buttons
	 */
	private JPanel buttonPane;
	
	/**
	 * The button used to attach a new package and to specify the import action
	 */
	private JButton addBtn;
	
	/**
	 * The button used to remove a package from this import relationship set
	 */
	private JButton removeBtn;
	
	/**
	 * The button used to close this dialog
	 */
	private JButton closeBtn;
	
	/**
	 * Releases the button built from the shared package import action before the window goes. This
	 * pairs with the createButton call in the constructor; CancelActionListener and the title-bar
	 * close button also end up here.
	 */
	public void dispose(){
		
		ActionChangedListener.disposeButton(guiConsole.getActionManager().getPackageImportAction(), addBtn);
		
		super.dispose();

	}

	
	/**
	 * Creates a <code>Vector</code> containing the keys of the imported packages
	 * for the given <code>LFileSystemSubTree</code>
	 * @param fst the <code>LFileSystemSubTree</code>
	 * @return the <code>Vector</code> containing the keys
	 */
	private Vector collectImportedPackages(LFileSystemSubTree fst){
		// Only the keys of the import table are collected. Their order is whatever the Hashtable
		// enumeration gives, not sorted. A package with no imports yields an empty Vector and an
		// empty list.
		Hashtable hash;
		Enumeration en;
		Vector imports = new Vector();

		hash = fst.getPackage().getImportPackages();
		en = hash.keys();
		while(en.hasMoreElements())
			imports.addElement(en.nextElement());

		return imports;
	}

	
	/**
	 * The Constructor
	 * @param comp the parent component
	 * @param gui a reference to the <code>LGUIConsole</code> where this Dialog
	 *            has been created
	 * @param rServer not used
	 * @param fst the <code>LFileSystemSubTree</code> the user wants to manage
	 */
	public LImportManagerDialog(Component comp, LGUIConsole gui, String rServer, final LFileSystemSubTree fst){
		// The dialog is modal and owned by the frame that contains comp.
		super(JOptionPane.getFrameForComponent(comp), "File associations", true);
		
		JScrollPane scrollPane;
		
		guiConsole = gui;
		currentPackage = fst;
		
		importList = new JList(new LListModel(collectImportedPackages(currentPackage)));
		importList.setVisibleRowCount(10);
		listDescLbl = new JLabel("Imported packages");
		listPane = new JPanel();
		listPane.setLayout(new BoxLayout(listPane, BoxLayout.Y_AXIS));
		listPane.add(listDescLbl);
		scrollPane = new JScrollPane(importList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		listPane.add(scrollPane);
		listPane.setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
		

		removeBtn = new JButton("Remove package");
		removeBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Remove stays disabled until the user selects a row.
		removeBtn.setEnabled(false);
		
		addBtn = ActionChangedListener.createButton(guiConsole.getActionManager().getPackageImportAction());
		// The listener added below runs the action itself; keeping the one createButton adds would run it twice.
		addBtn.removeActionListener(guiConsole.getActionManager().getPackageImportAction());
		guiConsole.getActionManager().getPackageImportAction().configureComponent(addBtn);
		addBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// Every button gets the remove button's maximum size, so all three share that limit in the
		// vertical BoxLayout column.
		addBtn.setMaximumSize(removeBtn.getMaximumSize());

		closeBtn = new JButton("Close");
		closeBtn.setAlignmentX(Component.CENTER_ALIGNMENT);
		closeBtn.setMaximumSize(removeBtn.getMaximumSize());
		
		
		buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		// This roughly centres the buttons against the list: half the list pane's height minus two
		// button heights. For example, a 240 pixel list and 25 pixel buttons give 120 - 50 = 70
		// pixels of space above.
		buttonPane.add(Box.createVerticalStrut(listPane.getPreferredSize().height/2 - 2*addBtn.getPreferredSize().height));
		buttonPane.add(addBtn);
		buttonPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
		buttonPane.add(removeBtn);
		buttonPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
		buttonPane.add(closeBtn);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(LInsets.MAXI_SEP, 0, LInsets.MAXI_SEP, LInsets.MAXI_SEP));
		
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", listPane);
		contentPane.add("East", buttonPane);
		// Pack only after all components are added, and before setLocationRelativeTo, so the
		// centring uses the final size.
		this.pack();
		this.setLocationRelativeTo(comp);
		this.setResizable(false);
		// The title-bar close button disposes too, so the import button is released as with Close.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		
		importList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){

				// Any selection change enables Remove, including one that clears the selection.
				// The remove handler therefore checks for a null selection itself.
				removeBtn.setEnabled(true);
			}
		});
		
		addBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
				
				// Adding is delegated to the shared import action. The list was built from a copy
				// of the keys, so it is rebuilt afterwards to show the result.
				guiConsole.getActionManager().getPackageImportAction().actionPerformed(e);
				
				// The selection is cleared and Remove disabled again, because the old selected
				// value may no longer be in the new model.
				importList.setModel(new LListModel(collectImportedPackages(currentPackage)));
				importList.clearSelection();
				removeBtn.setEnabled(false);


			}
		});
		
		removeBtn.addActionListener(new ActionListener(){
			// This hides the outer COMMAND constant, so this handler sends PackageImportRemove,
			// not FormatRegister.
			private final String COMMAND = "PackageImportRemove";
			public void actionPerformed(ActionEvent e){
				
				// The command text is "PackageImportRemove <packageID> <selected import key>",
				// separated by single spaces.
				if (importList.getSelectedValue() != null)
					guiConsole.getBatchInterface().parse(guiConsole, COMMAND + " " + currentPackage.getPackage().getPackageID() + " " + importList.getSelectedValue());
				
				importList.setModel(new LListModel(collectImportedPackages(currentPackage)));
				importList.clearSelection();
				removeBtn.setEnabled(false);
			}
		});
		
		CancelActionListener cancelListener = new CancelActionListener();
		closeBtn.addActionListener(cancelListener);
		
		
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		
		// Escape anywhere in the dialog acts like the Close button.
		getRootPane().registerKeyboardAction(cancelListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
	}
	
	/**
	* Basic action listener, which closes immediately this dialog
	*/
	class CancelActionListener implements ActionListener{
		/**
		 * Hides the dialog, then disposes it. dispose also releases the import button from the
		 * shared action.
		 */
		public void actionPerformed(ActionEvent e){
			setVisible(false);
			dispose();
		}
	}


}
