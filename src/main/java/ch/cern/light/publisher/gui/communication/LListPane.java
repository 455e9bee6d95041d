package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;
import ch.cern.light.publisher.gui.wizard.LWizardPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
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
 * LListPane is an abstract class which provides the main behaviorial methods
 * which manages the interaction with a list. This class is intended to be
 * redefined by subclasses that at least have to define {@link #updateFromServer(java.lang.String)}
 * method. The class is also provided with a way to manually set the element of the list
 * and a method to retrieve the currently selected element.
 *
 * See the {@link #getList()} method to know how to access directly to the list in order to set
 * alternative behaviors which are not supported by the LListPane class.
 */
public abstract class LListPane extends LWizardPane implements LServerUpdateListener {

  /** A reference to the gui console object */
  protected LGUIConsole guiConsole;

  /** The graphical element which manages the list */
  protected JList entryList;

  /** GridBagLayout manager */
  protected GridBagLayout gridBag;
  /** GridBagLayout constraints */
  protected GridBagConstraints gridBagConstraints;

  /**
   * The name of the server which we are listing to
   */
  private String rServer;

  /**
   * This value is initialized with the value selected in the dialog by
   * the user before closing it and it is null if the dialog has been
   * cancelled
   */
  private String returnedValue;


  /**
   * Shows a dialog asking the user to select an element from the list
   * This function, in a very technical way, has been properly written
   * in order to be instantiated again without using static variables.
   */
  public String showDialog(Component parentComp, String dialogTitle) {
    Frame frame = JOptionPane.getFrameForComponent(parentComp);
    final JDialog dialog = new JDialog(frame, dialogTitle, true);

    JButton selectBtn = new JButton("Select");
    JButton cancelBtn = new JButton("Cancel");

    setAcceptListener(selectBtn);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(selectBtn);
    buttonPanel.add(cancelBtn);

    Container contentPane = dialog.getContentPane();
    contentPane.setLayout(new BorderLayout());
    setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
    contentPane.add("Center", this);
    contentPane.add("South", buttonPanel);

    selectBtn.addActionListener( new ActionListener() {
          // this action is triggered when the user push the button 'select'
          // therefore we retrieve the server name and we hide the dialog.
          public void actionPerformed(ActionEvent e) {
            returnedValue =(String)(entryList.getSelectedValue());
            if (returnedValue != null) {
              dialog.setVisible(false);
            } // else the dialog remains there
          }
        });

    // the cancel button press event is managed with an inner class
    class CancelActionListener implements ActionListener {
      // this action is triggered when the user push the button 'cancel'
      // therefore we clear the returned value and we close the dialog.
      public void actionPerformed(ActionEvent e) {
        returnedValue = null;
        dialog.setVisible(false);
        dialog.dispose();
      }
    }

    // we add the previously defined inner class to the cancelbutton
    CancelActionListener cancelActionListener = new CancelActionListener();
    cancelBtn.addActionListener(cancelActionListener);


    // we need to close the dialog when escape is pressed: therefore we create
    // a keystroke which links the escape key to the cancel button
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    dialog.getRootPane().registerKeyboardAction(cancelActionListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);


    dialog.pack();
    dialog.setLocationRelativeTo(parentComp);
    dialog.setResizable(false);

    dialog.show();
    dialog.dispose();

    return returnedValue;
  }

  /**
   *Selects the first element of the list
   * if the list contains only one element.
   * Otherwise it clears the selection. */
  protected void clearSelection() {
    if (entryList.getModel().getSize() == 1) {
      entryList.setSelectedIndex(0);
      fireAccept(true);
    } else {
      entryList.clearSelection();
      fireAccept(false);
    }
  }

  /**
   * Returns the current JList the pane contains.
   * This method is provided in order to allow
   * subclasses to add there specific behaviorial listener
   * and to configure the list cell renderer, border, etc...
   */
  public JList getList() {
    return entryList;
  }

  /**
   * Returns the gridbag layout manager
   * This gridbag layout managed the layout of all the content
   * return in this pane. This instance is provided in order to
   * give the possibility to subclasses to easily add new components
   */
  public GridBagLayout getGridBag() {
    return gridBag;
  }

  /**
   * Returns the gridbag constraints
   * This gridbag layout managed the layout of all the content
   * return in this pane. This instance is provided in order to
   * give the possibility to subclasses to easily add new components
   */
  public GridBagConstraints getGridBagConstraints() {
    return gridBagConstraints;
  }

  /**
   * Downloads the new list of data from the
   * server. This superclass also performs additionally
   * another step, namely it clears the selection of the list.
   * Accordingly, it is important to use this method everywhere basically
   * in order ot perserve the already updated list.
   */
  protected abstract void updateFromServer(String server) throws LIGHTException;

  /**
   * @inheritDoc
   */
  public void setRServer(String rServer) throws LIGHTException {
    // saves the old server name (that can be null)
    String oldRServer = this.rServer;
    this.rServer = rServer;
    try {
      // try to update the server
      updateFromServer();
    } catch(LIGHTException e) {
      // restore the old server name
      this.rServer = oldRServer;
      throw e;
    }
  }

  public String getRServer() {
    return rServer;
  }

  /**
   * Try to update from the server which is registered
   */
  public void updateFromServer() throws LIGHTException {
    try {
      updateFromServer(rServer);
    } finally {
      // in any case it tries to set selected the first element if no element
      // is already selected
      clearSelection();
    }
  }

  /**
   * @inheritDoc
   */
  public void setValue(Object value) {
    entryList.setSelectedValue(value, true);
  }

  /**
   * @inheritDoc
   */
  public Object getValue() {
    return entryList.getSelectedValue();
  }

  /**
   * @inheritDoc
   */
  public Object[] getValues() {
    return entryList.getSelectedValues();
  }

  /**
   * @inheritDoc
   */
  public String toString() {
    return (String)getValue();
  }

  /**
   * @inheritDoc
   */
  public Icon getIcon() {
    return null;
  }

  /**
   * @inheritDoc
   */
  public boolean accept() {
    if (getValue() != null) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * @inheritDoc
   */
  public void setDependencies(Object dependences[]) {   }


  /**
   * Creates the pane with the given title
   */
  public LListPane(LGUIConsole guiConsole, String title) {

    this.guiConsole = guiConsole;

    // we initialize the entry List
    entryList = new JList(new LListModel());

    JScrollPane listPanel = new JScrollPane(entryList);

    // creation of LayoutManager for the dialog
    gridBag = new GridBagLayout();
    gridBagConstraints = new GridBagConstraints();

    // set gridbagLayout
    setLayout(gridBag);
    gridBagConstraints.gridy = 1;

    // creates the label which contains the title
    if ((title != null)&&(!title.equals(""))) {
      JLabel titleLabel = new JLabel(title);
      gridBagConstraints.insets = LInsets.BOTTOM_MINI_INSETS;
      gridBag.setConstraints(titleLabel, gridBagConstraints);
      add(titleLabel);
      gridBagConstraints.insets = LInsets.EMPTY_INSETS;
      gridBagConstraints.gridy++;
    }

    // add the listPanel
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    gridBag.setConstraints(listPanel, gridBagConstraints);
    add(listPanel);

    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.gridy++;

    entryList.addListSelectionListener( new ListSelectionListener() {
      /**
       * @inheritDoc
       */
      public void valueChanged(ListSelectionEvent e) {
        fireAccept(accept());
      }
    });
  }
}
