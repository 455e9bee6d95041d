package ch.cern.light.publisher.gui.communication;

import ch.cern.light.publisher.gui.util.LInsets;
import ch.cern.light.publisher.gui.wizard.LWizardPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Pane shown within a dialog (modal or not, to be defined when calling) to edit
 * a Server name specifying the name of the host and the port
 * 
 */
public class LServerNamePane extends LWizardPane {

	// Strings

	private final static String LOCALHOST = "localhost";

	protected final static String EMPTY_STRING = "";

	/**
	 * This separates host and port in a server name, for example "myhost:9000".
	 */
	protected final static String PORT_SEP = ":";

	// Fields

	// Value returned to the caller with all changes made
	private String returnedValue;

	// Components

	// Text fields to set the name and the port of the server
	protected JTextField serverNameTxf;

	protected JTextField serverPortTxf;

	// AWT layout managers
	protected GridBagLayout gridBag;

	protected GridBagConstraints gridBagConstraints;

	/**
	 * Gets the server specified by this pane
	 */
	public String getServerName() {

		// This is never null, since getValue always builds a String, though it may be empty.
		return (String) getValue();
	}

	/**
	 * Does the same as <code>showDialog(Component,String)</code> providing a
	 * defaul title.
	 */
	public String showDialog(Component relative) {
		// The default dialog title refers to a data server.
		return showDialog(relative, "Add the Data Server");
	}

	/**
	 * Shows a modal dialog with this pane inside. Those listening to events
	 * associated to the panel will be notified through the
	 * <code>LAcceptListener</code> interface.
	 * 
	 * @param relative
	 *            the component that will be used to locate the dialog (it will
	 *            be centered to this component)
	 * @param title
	 *            String with the title that will be displayed by the Dialog
	 * @return the a String with the server name set in the pane. Null if it was
	 *         closed or if the user cancelled
	 */
	public String showDialog(Component relative, String title) {
		// The dialog is modal and owned by the frame that contains relative, so show() blocks
		// until it is hidden.
		Frame frame = JOptionPane.getFrameForComponent(relative);
		final JDialog dialog = new JDialog(frame, title, true);

		final JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");

		// Disables the OK button at this moment
		okButton.setEnabled(false);

		// Warns anybody interested of the accept changes
		this.setAcceptListener(okButton);

		// Puts all together and configures responses

		JPanel buttonPane = new JPanel();
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);

		// OK closes the dialog only for a non-empty name. With both fields empty, pressing it
		// leaves the dialog open.
		class OKActionListener implements java.awt.event.ActionListener {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				// Gets the values and closes the dialog
				returnedValue = (String) getValue();

				if (returnedValue != null && !returnedValue.equals(""))
					dialog.setVisible(false);
			}
		};

		OKActionListener okActionListener = new OKActionListener();

		okButton.addActionListener(okActionListener);
		// Pressing Enter in either text field acts like pressing OK.
		serverNameTxf.addActionListener(okActionListener);
		serverPortTxf.addActionListener(okActionListener);

		class CancelActionListener implements java.awt.event.ActionListener {

			public void actionPerformed(java.awt.event.ActionEvent ae) {
				// Cancel and Escape both make showDialog return null.
				returnedValue = null;
				dialog.setVisible(false);
				dialog.dispose();
			}
		};

		CancelActionListener cancelActionListener = new CancelActionListener();

		cancelButton.addActionListener(cancelActionListener);
		// Escape triggers cancel from any component of the dialog, not just the buttons.
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		dialog.getRootPane().registerKeyboardAction(cancelActionListener,
				escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Closing the window also makes showDialog return null, whatever an earlier OK left.
		dialog.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent we) {
				returnedValue = null;
			}
		});

		Container cp = dialog.getContentPane();

		cp.setLayout(new BorderLayout());

		setBorder(LInsets.EMPTY_BOTH_MIDI_BORDER);

		cp.add("Center", this);
		cp.add("South", buttonPane);

		dialog.pack();
		dialog.setLocationRelativeTo(relative);
		dialog.setResizable(false);

		// Places the focus on the first field of the wizard
		requestDefaultFocus();

		// Shows the dialog. It will be set to invisible when one of the
		// buttons
		// is pressed. At that time, all values will have been properly set
		dialog.show();

		// This code will only be executed after closing the dialog (i.e.)
		// setting all values. Disposes the dialog and returns the values
		dialog.dispose();
		// The fields outlive the dialog, so they drop its OK listener for the next showDialog.
		serverNameTxf.removeActionListener(okActionListener);
		serverPortTxf.removeActionListener(okActionListener);

		// returnedValue is written only by the OK and Cancel listeners and the window close.
		return returnedValue;
	}

	/**
	 * Implementation of method needed to set the value of the field. The value
	 * provided shall be a String containing the server name in the format
	 * used by the LIGHT system (host:port)
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		// A null value is treated as empty, which clears both fields.
		String name = (String) value;

		String txtName = EMPTY_STRING;
		String txtPort = EMPTY_STRING;

		if (name == null)
			name = EMPTY_STRING;

		// "myhost:9000" fills name "myhost" and port "9000". Any tokens after the second are
		// ignored.
		StringTokenizer stringTokenizer = new StringTokenizer(name, PORT_SEP);

		if (stringTokenizer.hasMoreTokens())
			txtName = stringTokenizer.nextToken();

		if (stringTokenizer.hasMoreTokens())
			txtPort = stringTokenizer.nextToken();

		serverNameTxf.setText(txtName);
		serverPortTxf.setText(txtPort);

	}

	/**
	 * Gets the server name in the format host:port. When only a port is given
	 * the host is localhost
	 */
	public Object getValue() {

		// Cannot simply concatenate both strings because both can be empty
		// Creates first the port name
		String txtPort = "";

		// The separator is added only for a non-empty port, so a host alone gives no trailing
		// colon.
		if (serverPortTxf.getText() != null
				&& !serverPortTxf.getText().equals(EMPTY_STRING))
			txtPort = PORT_SEP + serverPortTxf.getText();

		// Creates then the server name
		String txtName = "";

		// Name "h" with no port gives "h". An empty name with port "9000" gives "localhost:9000".
		// Both empty give "".
		if (serverNameTxf.getText() != null
				&& !serverNameTxf.getText().equals(EMPTY_STRING)) {
			txtName = serverNameTxf.getText();
		} else if (!txtPort.equals(EMPTY_STRING))
			txtName = LOCALHOST;

		return txtName + txtPort;
	}

	/**
	 * Returns an array holding the single value of <code>getValue()</code>
	 */
	public Object[] getValues() {
		// The array holds exactly one element, the combined host:port string.
		return (new Object[] { getValue() });
	}

	/**
	 * Returns a <code>String</code> containing the server name (the empty
	 * string if none is set)
	 */
	public String toString() {
		// This is never null, since getValue always returns a String.
		return getServerName();
	}

	/**
	 * No icon should be shown
	 */
	public Icon getIcon() {
		return null;
	}

	/**
	 * Implementation method for the LAcceptListener interface.
	 */
	public boolean accept() {

		// This is true exactly when either field holds text. The port's content is not inspected.
		if (getServerName() != null && !getServerName().equals(""))
			return true;
		else
			return false;
	}

	/**
	 * The pane has no dependencies, so the values provided are ignored
	 */
	public void setDependencies(Object[] dependencies) {
		// No dependencies
	}

	/**
	 * This single listener serves both fields. An insertion always leaves text, so it accepts
	 * outright. A removal may empty both fields, so it rechecks accept().
	 */
	class NameEditListener implements javax.swing.event.DocumentListener {
		public void changedUpdate(javax.swing.event.DocumentEvent de) {
			fireAccept(true);
		}

		public void insertUpdate(javax.swing.event.DocumentEvent de) {
			fireAccept(true);

		}

		public void removeUpdate(javax.swing.event.DocumentEvent de) {
			fireAccept(accept());
		}
	};

	/**
	 * Constructs a pane with the specified server name and adds a listener to
	 * the JTextFields to fire accept events
	 */
	public LServerNamePane(String serverName) {
		// No title label is added.
		this(serverName, null);
	}

	/**
	 * Constructs a pane whose implementation <code>setValue(Object)</code> is
	 * ready ot receive a String containing the server name
	 */
	public LServerNamePane(String initVal, String title) {

		// Creates the different components

		JLabel nameLabel = new JLabel("Name");
		JLabel portLabel = new JLabel("Port");

		// Both fields are sized for 20 columns.
		serverNameTxf = new JTextField(20);
		serverPortTxf = new JTextField(20);

		// Sets the initial values of the pane

		setValue(initVal);

		// Adds all the fields

		gridBag = new GridBagLayout();
		gridBagConstraints = new GridBagConstraints();
		this.setLayout(gridBag);

		// Places the first title if needed. It will be also used
		// for counting the starting row

		gridBagConstraints.gridy = 1;

		// An optional title spans both columns on row 1. The name and port rows then move down by
		// one.
		if (title != null && !title.equals("")) {

			JLabel label = new JLabel(title);

			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.insets = LInsets.BOTTOM_MINI_INSETS;
			gridBag.setConstraints(label, gridBagConstraints);
			add(label);

			// Restores the gridwidth variable
			gridBagConstraints.gridwidth = 1;
			// This advances the row so the name fields land below the title.
			gridBagConstraints.gridy++;
		}

		// Places the fields for the name
		gridBagConstraints.insets = LInsets.HORIZONTAL_BOTTOM_MINI_INSETS;
		gridBag.setConstraints(nameLabel, gridBagConstraints);
		add(nameLabel);

		// Only the text fields stretch horizontally. Fill is reset so the following labels keep
		// their natural width.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = LInsets.BOTTOM_MINI_INSETS;
		gridBag.setConstraints(serverNameTxf, gridBagConstraints);
		add(serverNameTxf);
		gridBagConstraints.fill = GridBagConstraints.NONE;

		// Next row: add the fields for the port

		gridBagConstraints.gridy++;
		gridBagConstraints.insets = LInsets.HORIZONTAL_MINI_INSETS;
		gridBag.setConstraints(portLabel, gridBagConstraints);
		add(portLabel);

		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = LInsets.EMPTY_INSETS;
		gridBag.setConstraints(serverPortTxf, gridBagConstraints);
		add(serverPortTxf);
		gridBagConstraints.fill = GridBagConstraints.NONE;

		// Adds the listeners to the JTextFields
		NameEditListener fieldListener = new NameEditListener();
		// The listeners are added after setValue, so the initial text fires no accept events.
		serverNameTxf.getDocument().addDocumentListener(fieldListener);
		serverPortTxf.getDocument().addDocumentListener(fieldListener);

	}
}
