/*
 * Provides a one-field text step for the wizard: an optional title label sits above a text field
 * that stretches horizontally, and the field's text is the step's single value. A document
 * listener keeps the wizard's accept component enabled only while the text is non-empty.
 */
package ch.cern.light.publisher.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LInputTextPane extends LWizardPane {

	// Components
	private JTextField inputText;

	public LInputTextPane(String strGUITitle) {
		this(strGUITitle, null);
	}

	public LInputTextPane(String strGUITitle, String strText) {
		super();
		inputText = new JTextField(20);
		// A null text is shown as an empty field; any non-String value fails the cast in setValue.
		setValue(strText);
		GridBagLayout loLayout = new GridBagLayout();
		setLayout(loLayout);
		GridBagConstraints loGbc = new GridBagConstraints();

		int toppad = 5;
		if ((strGUITitle != null) && (!strGUITitle.equals(""))) {
			JLabel loLabel = new JLabel(strGUITitle);
			loGbc.gridwidth = GridBagConstraints.REMAINDER;
			loGbc.insets = new Insets(5, 5, 0, 5);
			loLayout.setConstraints(loLabel, loGbc);
			loGbc.gridwidth = 1;
			add(loLabel);
			// With a label, the label already has a 5-pixel top inset, so the field's top gap
			// shrinks from 5 to 2.
			toppad = 2;
		}
		loGbc.gridwidth = GridBagConstraints.REMAINDER;
		loGbc.fill = GridBagConstraints.HORIZONTAL;
		loGbc.weightx = 1;
		loGbc.insets = new Insets(toppad, 5, 5, 5);
		loLayout.setConstraints(inputText, loGbc);
		loGbc.gridwidth = 1;
		loGbc.fill = GridBagConstraints.NONE;
		loGbc.weightx = 0;
		add(inputText);
		// The listener is added after the initial setValue, so that first text sends no accept
		// event.
		inputText.getDocument().addDocumentListener(new NameEditListener());
	}

	public void setValue(Object oObject) {
		String strText = (String) oObject;
		if (strText == null)
			strText = "";
		inputText.setText(strText);
	}

	public Object getValue() {
		return inputText.getText();
	}

	public Object[] getValues() {
		return new Object[] { getValue() };
	}

	public String toString() {
		return (String) getValue();
	}

	public Icon getIcon() {
		return null;
	}

	public boolean accept() {
		if ((inputText.getText() == null) || (inputText.getText().equals(
				""))) {
			return false;
		}
		return true;
	}

	public void setDependencies(Object[] oaDependencies) {
	}

	class NameEditListener implements DocumentListener {

		public void changedUpdate(DocumentEvent drme) {
			fireAccept(true);
		}

		/**
		 * An insertion always leaves the text non-empty, so it enables without calling accept.
		 */
		public void insertUpdate(DocumentEvent drme) {
			fireAccept(true);
		}

		/**
		 * A removal may empty the field, for example deleting "a" leaves "", so accept() is
		 * re-checked.
		 */
		public void removeUpdate(DocumentEvent drme) {
			fireAccept(accept());
		}
	}
}
