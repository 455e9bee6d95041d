/*
 * Swing panel that shows the selected package's name, base repository path, host and input
 * document list, laid out with a GridBagLayout. displayPackageContents refills every field from an
 * LFileSystemSubTree node, or clears them and disables editing when the node is null.
 * getSelectedDocument and getSelectedDocuments expose the list selection to the actions. The
 * constructor builds the components, places them row by row by mutating one shared
 * GridBagConstraints, and wires the listeners. Those listeners send base repository changes to the
 * action manager's package map action, turn a double-click on the name into editing of the package
 * tree, and report list selection changes to afterFileSelection.
 */
package ch.cern.light.publisher.gui;

import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.util.LFileChooser;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

public class LPackageContentsPane extends JPanel
{
    private LGUIConsole guiConsole;
    /**
     * Node last passed to displayPackageContents, compared by identity to decide whether the list
     * selection should survive a redisplay.
     */
    private LFileSystemSubTree currentNode;

    /* Layout */
    private GridBagLayout gridBag;
    /**
     * One constraints object is reused for every component: each field is set before its
     * setConstraints call, which is why values are changed and reset between components.
     */
    private GridBagConstraints gridBagConstraints;

    /* Graphic components */
    private JLabel pkgIDLbl, pkgBaseRepositoryLbl, pkgHostedLbl;
    private JTextField pkgIDTxf, pkgBaseRepositoryTxf, pkgHostedTxf;
    private JButton pkgBaseRepositoryBtn;
    private JList pkgDocumentList;


    public void displayPackageContents(LFileSystemSubTree node)
    {
	// Holds the previous list selection only when the same node is being redisplayed; stays null
	// otherwise, so nothing is restored.
	int selectedIndices[] = null;

	// The same node keeps its selection, because setting a new model below drops it. A different
	// node instead reports right away that no file is selected.
	if (currentNode == node)
	    selectedIndices = pkgDocumentList.getSelectedIndices();
	else
	    guiConsole.getActionManager().afterFileSelection(false);

	currentNode = node;

	if (currentNode != null)
	{
	    // A fresh model is built from the package's input documents on every call, so additions or
	    // removals in the package appear after a redisplay.
	    pkgDocumentList.setModel(
		new LInputDocumentListModel(currentNode.getPackage().getInputDocuments()));
	    pkgIDTxf.setText(currentNode.getPackage().getPackageID());
	    pkgBaseRepositoryTxf.setText(currentNode.getPackage().getBaseRepository().getPath());
	    pkgHostedTxf.setText(currentNode.getPackage().getHosted());
	    // Only the base repository field and its Browse button become usable; the name and host
	    // fields stay read-only.
	    pkgBaseRepositoryTxf.setEditable(true);
	    pkgBaseRepositoryBtn.setEnabled(true);
	}
	else
	{
	    // A null node empties the list, blanks all three fields and locks the base repository
	    // controls again.
	    pkgDocumentList.setModel(new LInputDocumentListModel());
	    pkgIDTxf.setText("");
	    pkgBaseRepositoryTxf.setText("");
	    pkgHostedTxf.setText("");
	    pkgBaseRepositoryTxf.setEditable(false);
	    pkgBaseRepositoryBtn.setEnabled(false);
	}
	// Restores the old indices on the rebuilt list, e.g. {0, 2} stays {0, 2}; JList ignores
	// indices at or beyond the new list size.
	if (selectedIndices != null && selectedIndices.length > 0)
	    pkgDocumentList.setSelectedIndices(selectedIndices);
    }


    public String getSelectedDocument()
    {
	// Returns the selected entry with the lowest index, or null when nothing is selected; list
	// entries are expected to be Strings.
	return (String)pkgDocumentList.getSelectedValue();
    }


    public String[] getSelectedDocuments()
    {
	// JList returns the selected values in increasing index order, and an empty array when nothing
	// is selected. Each value is cast into a new String[] because the Object[] itself cannot be
	// cast.
	Object[] selectedObjects = pkgDocumentList.getSelectedValues();
	String[] selectedDocuments = null;

	if (selectedObjects != null)
	{
	    selectedDocuments = new String[selectedObjects.length];

	    for (int i=0; i < selectedObjects.length; i++)
		selectedDocuments[i] = (String)selectedObjects[i];
	}
	return selectedDocuments;
    }


    public LPackageContentsPane(LGUIConsole gc)
    {
	super();
	guiConsole = gc;
	gridBag = new GridBagLayout();
	gridBagConstraints = new GridBagConstraints();
	setLayout(gridBag);

	// All text fields start read-only and Browse disabled until displayPackageContents is given a
	// package.
	pkgIDLbl = new JLabel("Package Name");
	pkgIDTxf = new JTextField();
	pkgIDTxf.setEditable(false);
	pkgBaseRepositoryLbl = new JLabel("Base repository");
	pkgBaseRepositoryTxf = new JTextField();
	pkgBaseRepositoryTxf.setEditable(false);
	pkgBaseRepositoryBtn = new JButton("Browse...");
	pkgBaseRepositoryBtn.setEnabled(false);
	pkgHostedLbl = new JLabel("Hosted on");
	pkgHostedTxf = new JTextField();
	pkgHostedTxf.setEditable(false);

	pkgDocumentList = new JList();
	JScrollPane documentScrollPane = new JScrollPane(pkgDocumentList);

	// Four rows are built. REMAINDER ends a row and RELATIVE makes the base repository field the
	// next-to-last cell, so Browse closes that row. The document list fills the last row and takes
	// all extra height through weighty 1.0.
	gridBagConstraints.insets = LInsets.HORIZONTAL_TOP_MINI_INSETS;
	gridBag.setConstraints(pkgIDLbl, gridBagConstraints);
	add(pkgIDLbl);
	gridBagConstraints.insets = LInsets.EMPTY_INSETS;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 1.0;
	// ipadx widens each text field's minimum width by 100 pixels; it is reset to 0 so labels and
	// the button get no padding.
	gridBagConstraints.ipadx = 100;
	gridBagConstraints.insets = LInsets.TOP_MINI_INSETS;
	gridBag.setConstraints(pkgIDTxf, gridBagConstraints);
	add(pkgIDTxf);
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.ipadx = 0;
	gridBagConstraints.insets = LInsets.EMPTY_INSETS;
	gridBagConstraints.insets = LInsets.HORIZONTAL_MINI_INSETS;
	gridBag.setConstraints(pkgBaseRepositoryLbl, gridBagConstraints);
	add(pkgBaseRepositoryLbl);
	gridBagConstraints.insets = LInsets.EMPTY_INSETS;
	gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.ipadx = 100;
	gridBag.setConstraints(pkgBaseRepositoryTxf, gridBagConstraints);
	add(pkgBaseRepositoryTxf);
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.ipadx = 0;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBag.setConstraints(pkgBaseRepositoryBtn, gridBagConstraints);
	gridBagConstraints.insets = new Insets(0, 0, 0, 2);
	gridBag.setConstraints(pkgBaseRepositoryBtn, gridBagConstraints);
	add(pkgBaseRepositoryBtn);
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.insets = LInsets.EMPTY_INSETS;
	gridBagConstraints.insets = LInsets.HORIZONTAL_MINI_INSETS;
	gridBag.setConstraints(pkgHostedLbl, gridBagConstraints);
	add(pkgHostedLbl);
	gridBagConstraints.insets = LInsets.EMPTY_INSETS;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.ipadx = 100;
	gridBag.setConstraints(pkgHostedTxf, gridBagConstraints);
	add(pkgHostedTxf);
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.ipadx = 0;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.insets = LInsets.TOP_MINI_INSETS;
	gridBag.setConstraints(documentScrollPane, gridBagConstraints);
	add(documentScrollPane);
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.weighty = 0.0;
	gridBagConstraints.insets = LInsets.EMPTY_INSETS;

	// Adding listeners
	pkgBaseRepositoryTxf.addActionListener(
	    guiConsole.getActionManager().getPackageMapAction());
	// Browse reads the package currently selected in the console rather than currentNode, and does
	// nothing when none is selected or the chooser returns null.
	pkgBaseRepositoryBtn.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent event)
	    {
		LFileSystemSubTree node = guiConsole.getSelectedPackage();

		if (node != null)
		{
		    String baseRepositoryPath =
			LFileChooser.getBaseRepository(guiConsole,
			    node.getPackage().getPackageID());

		    if (baseRepositoryPath != null)
		    {
			// The text is set before postActionEvent so that the package map action reads the
			// chosen path, exactly as if the user had typed it and pressed Enter.
			pkgBaseRepositoryTxf.setText(baseRepositoryPath);
			pkgBaseRepositoryTxf.postActionEvent();
		    }
		}
		return;
	    }
	});
	pkgIDTxf.addMouseListener(new MouseAdapter()
	{
	    // A click count of two or more on the read-only name field starts in-place editing of the
	    // node selected in the package tree; with no tree selection nothing happens.
	    public void mouseClicked(MouseEvent event)
	    {
		if (event.getClickCount() >= 2)
		{
		    JTree packageTree = guiConsole.getPackageTree();
		    TreePath path;

		    if ((path = packageTree.getSelectionPath()) != null)
			packageTree.startEditingAtPath(path);
		    return;
		}
		return;
	    }
	});
	pkgDocumentList.addListSelectionListener(new ListSelectionListener()
	{
	    public void valueChanged(ListSelectionEvent event)
	    {
		// A cleared selection reports that no file is selected.
		guiConsole.getActionManager().afterFileSelection(pkgDocumentList.getSelectedValue() != null);
		return;
	    }
	});
    }
}
