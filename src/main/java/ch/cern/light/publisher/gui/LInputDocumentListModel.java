package ch.cern.light.publisher.gui;

import ch.cern.light.common.datastructure.LInputDocument;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * A <code>ListModel</code> containing a <code>Vector</code> of
 * <code>LInputDocument</code>. It returs the files full path
 * @see LInputDocument
 * @see ListModel
 * 
 */
public class LInputDocumentListModel extends AbstractListModel {
	
	/**
	 * The list of <code>LInputDocument</code> to be managed
	 * @see LInputDocument
	 */
	private Vector contents;
	
	/**
	 * Gets a file path from the given index
	 * @return the file path at the given index, <code>null</code> if index is out of bounds
	 */
	public Object getElementAt(int index){
		// Indices at or past the end return null instead of throwing.
		if (index < contents.size())
			return ((LInputDocument)contents.elementAt(index)).getPath();
		else
			return null;
	}
	
	/**
	 * Returns the size of the <code>Vector</code> of documents
	 * @return the size of the <code>Vector</code> of documents
	 */
	public int getSize(){
		return contents.size();
	}
	
	/**
	 * Creates a <code>LInputDocumentListModel</code> managing an empty List
	 */
	public LInputDocumentListModel(){
		// null is replaced by a new empty Vector in the other constructor.
		this(null);
	}
	
	/**
	 * Creates a <code>LInputDocumentListModel</code> to manage a given
	 * <code>Vector</code> of documents
	 * @param contents the <code>Vector</code> of documents
	 */
	public LInputDocumentListModel(Vector contents){
		// A non-null Vector is kept as given, not copied. This model never fires change events, so
		// later edits to the Vector are not announced to a JList.
		if (contents != null)
			this.contents = contents;
		else
			this.contents = new Vector();
	}
}
