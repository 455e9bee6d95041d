package ch.cern.light.publisher.gui;

import ch.cern.light.common.datastructure.LFileSystemSubTree;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The <code>LFileSystemSubTree</code> in a
 * Graphical representatio
 * @see LPackage
 */
public class LJTree extends JTree
                   implements TreeSelectionListener,
                              TreeExpansionListener,
                              TreeModelListener{
	
	/**
	 * A reference to the <code>LGuiConsole</code> which 
	 * created this tree
	 * @see LGUIConsole
	 */
	private LGUIConsole guiConsole;
	
	/**
	 * Assigns a <code>TreeModel</code>
	 * @param model the model this tree will have
	 */
	public void setModel(TreeModel model){
		// This override also runs from the JTree constructor, before guiConsole is set. The
		// listener is added to each new model and is never removed from the previous one.
		super.setModel(model);
		model.addTreeModelListener(this);
	}
	
	/**
	 * Resposds to every tree selection event, showing the
	 * contents of the File Browser
	 * @param e the event which happened
	 * @see LPackageFileBrowser
	 */
	public void valueChanged(TreeSelectionEvent e){

		// Every tree node is assumed to be an LFileSystemSubTree. This event also fires when the
		// selection is removed, so the tree's current selection is read rather than the changed path.
		TreePath path = getSelectionPath();
		LFileSystemSubTree fst = (path == null) ? null : (LFileSystemSubTree)path.getLastPathComponent();
		guiConsole.displayPackageContents(fst);
		guiConsole.getActionManager().afterPkgSelection(fst != null);
		
	}
	
	/**
	 * Responds to tree expansion events, loading a single directory
	 * @param e the tree expansion event
	 */
	public void treeExpanded(TreeExpansionEvent e){
		LFileSystemSubTree fst = (LFileSystemSubTree)e.getPath().getLastPathComponent();
		// Children are loaded lazily, when a node is first expanded.
		guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().loadSons(fst);
	}
	
	public void treeCollapsed(TreeExpansionEvent e){;}
	public void treeNodesInserted(TreeModelEvent e){;}
	public void treeNodesRemoved(TreeModelEvent e){
		// The event path is the parent of the removed nodes, so the selection moves to that
		// parent.
		setSelectionPath(e.getTreePath());
	}
	public void treeNodesChanged(TreeModelEvent e){
		TreePath path = e.getTreePath();
		// the file system sends all the sons of the parent, so the changed child is at its child index
		Object[] children = e.getChildren();
		// Only the first changed child is handled. The file browser is refreshed only if that
		// child has the same package ID as the selected package, and the child is then expanded.
		if (children!=null && children.length>0 && children[e.getChildIndices()[0]]!=null){
			LFileSystemSubTree fstChild = (LFileSystemSubTree)children[e.getChildIndices()[0]];
			LFileSystemSubTree currentPackage = guiConsole.getSelectedPackage();
			if (fstChild != null && currentPackage!=null && fstChild.getPackage().getPackageID().equals(currentPackage.getPackage().getPackageID()))
				guiConsole.displayPackageContents(fstChild);
			expandPath(path.pathByAddingChild(fstChild));
		}
	}
	public void treeStructureChanged(TreeModelEvent e){
		// After a structure change the old selection may not exist, so it is dropped and the
		// contents view is cleared with null.
		clearSelection();
		guiConsole.displayPackageContents(null);
	}
	
	/**
	 * The constructor
	 * @param gui the <code>LGuiConsole</code> that
	 *            has created this tree
	 * @see LGUIConsole
	 */
	public LJTree(LGUIConsole gui){
		guiConsole = gui;
	}
}
