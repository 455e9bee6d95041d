package ch.cern.light.publisher.gui.configuration;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LObjectType;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LExtensibleStringListPane;
import ch.cern.light.publisher.gui.communication.LObjectTypesPane;
import ch.cern.light.publisher.gui.communication.LRAnalyzerPane;
import ch.cern.light.publisher.gui.communication.LRVisualizerPane;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** This window is called when a new ConnectData is added to a LConnectivityRule or a new destination is added to linkTo.
 * Allows to select the plugin to which attach the connection and, if necessary, set a label (for events sent to visualizers)  
 *
 */
public class LLinkLabelDialog extends JDialog {
  
  /** The status the dialog has been closed with */
  private int returnedValue = WINDOW_CANCELED;

  /** A cancel has been requested */
  public static final int WINDOW_CANCELED = 0;

  /** An ok has been requested */
  public static final int WINDOW_CLOSED = 1; 
  
  /** To tell that the plugin source is an analyzer */
  public static int ANALYZER = 0;
  
  /** To tell that the plugin source is a visualizer */
  public static int VISUALIZER = 1;
  
  /** The console used by this window */
  private LGUIConsole guiConsole;
  
  /** The plugin source of this dialog */
  private int pluginSource;
  
  /** If true, the label is enabled to enter a label to for the connection */
  private boolean showLabel;
  
  /** The list of analyzers or visualizers (if the active destination are visualizers we must use a different list) */
  private LExtensibleStringListPane sourcePane;
  
  /** The pane showing the info about the objects supported by the analyzer or visualizer */
  private LObjectTypesPane objectTypesPane;

  /** A panel showing the labelLbl and labelTxf */
  private JPanel labelPane;
  
  /** If the plugin selected is a visualizer a label must be set for the index */
  private JLabel labelLbl;
  
  /** The box to put in the index name */
  private JTextField labelTxf;
  
  /** The panel showing the OK and CANCEL buttons */
  private JPanel buttonPane;
  
  /** The OK button */
  private JButton okBtn;
  
  /** The cancel button */
  private JButton cancelBtn;
  
  /** Returns an integer representing the button pressed by the user to close the dialog */
  public int getClosingStatus() {
    return returnedValue;
  }
  
  /** Get the address of plugin selected by the user */
  public String getPlugin() {
    return (String) sourcePane.getValue();
  }
  
  /** Get the object type selected */
  public LObjectType getObjectType() {
    return (LObjectType) objectTypesPane.getValue();
  }
  
  /** Get the label entered by the user */
  public String getLabel() {
    // An empty or absent label is returned as null. Without a label prompt the field is never
    // created, so this is always null.
    if (labelTxf == null || labelTxf.getText() == null || labelTxf.getText().equals("")) return null;
    return labelTxf.getText();
  }
  
  /**
   * Constructor that builds the dialog
   * @param parent Parent component for dialog location
   * @param title Title of the dialog window
   * @param _guiConsole Console
   * @param pluginSource Can be analyzer or visualizer
   * @param label Label
   */
  public LLinkLabelDialog(Component parent, String title, LGUIConsole _guiConsole,int pluginSource, String label) {
    // Modal, so setVisible(true) blocks until OK or Cancel hides the dialog; callers read
    // getClosingStatus and the getters only after it returns.
    super(JOptionPane.getFrameForComponent(parent), title, true);

    guiConsole = _guiConsole;
    this.pluginSource = pluginSource;
    // A non-null label is used as the prompt text and switches the dialog into label mode.
    if(label != null) {
      showLabel = true;
    }
    else {
      showLabel = false;
    }
    
    // Any pluginSource other than ANALYZER uses the visualizer list.
    if (this.pluginSource == ANALYZER) sourcePane = new LRAnalyzerPane(_guiConsole);
    else sourcePane = new LRVisualizerPane(_guiConsole);
    try {
      sourcePane.setRServer(LConfigurationEditor.rServer);
    } catch (LIGHTException lE) {
      guiConsole.display(_guiConsole,lE.getLMessage());
      // On failure the error goes to the console and the remaining panes are not built.
      return;
    }
    sourcePane.getList().setVisibleRowCount(LConfigurationEditor.CONFIG_LIST_ROWS);
    sourcePane.setBorder(BorderFactory.createEmptyBorder(0,LInsets.MAXI_SEP,0,LInsets.MAXI_SEP));
    
    objectTypesPane = new LObjectTypesPane(_guiConsole, LConfigurationEditor.rServer);
    objectTypesPane.setEnabled(false);
    objectTypesPane.setBorder(BorderFactory.createEmptyBorder(0,LInsets.MAXI_SEP,0,LInsets.MAXI_SEP));
    objectTypesPane.getTable().setPreferredScrollableViewportSize(LConfigurationEditor.CONFIG_TABLE_DIM);
    
    Container contentPane = getContentPane();    
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    contentPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
    contentPane.add(sourcePane);
    contentPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
    contentPane.add(objectTypesPane);
    
    okBtn = new JButton("OK");
    // OK starts disabled. It is enabled by an object type selection, or in label mode by a
    // non-empty label.
    okBtn.setEnabled(false);
    cancelBtn = new JButton("Cancel");
    if(showLabel) {
      labelLbl = new JLabel(label);
      labelLbl.setEnabled(false);
      labelTxf = new JTextField();
      labelTxf.setEnabled(false);
      labelPane = new JPanel();
      labelPane.setLayout(new BoxLayout(labelPane, BoxLayout.Y_AXIS));
      labelPane.setBorder(BorderFactory.createEmptyBorder(0,LInsets.MAXI_SEP,0,LInsets.MAXI_SEP));
      labelPane.add(labelLbl);
      labelPane.add(Box.createVerticalStrut(LInsets.MINI_SEP));
      labelPane.add(labelTxf);
      contentPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
      contentPane.add(labelPane);
    }
    buttonPane = new JPanel();
    buttonPane.add(okBtn);
    buttonPane.add(cancelBtn);
    contentPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));
    contentPane.add(buttonPane);
    contentPane.add(Box.createVerticalStrut(LInsets.MAXI_SEP));

    // Packing first gives the dialog its size, so it can then be centred on the parent.
    pack();
    setLocationRelativeTo(parent);
    setResizable(false);

    // The selection listener is not attached yet, so object types for a plugin preselected in the
    // list must be loaded here.
    String selectedPlugin = (String)sourcePane.getValue();
    if (selectedPlugin != null) {
      try {
        if(pluginSource == ANALYZER) objectTypesPane.setAnalyzer(selectedPlugin);
        else objectTypesPane.setVisualizer(selectedPlugin);
      }
      catch (LIGHTException lE) {        
        guiConsole.display(guiConsole, lE.getLMessage());
        objectTypesPane.setEnabled(false);
      }
    }

    sourcePane.getList().addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            String selectedPlugin = (String)sourcePane.getValue();
            
            try {
              if (pluginSource == ANALYZER) objectTypesPane.setAnalyzer(selectedPlugin);
              else objectTypesPane.setVisualizer(selectedPlugin);
            }
            catch (LIGHTException lE) {              
              guiConsole.display(guiConsole, lE.getLMessage());
              objectTypesPane.setEnabled(false);
            }
  
            // The enabled state is decided by the selection, after loading: a null selection
            // disables the object types pane.
            if(selectedPlugin == null) objectTypesPane.setEnabled(false);
            else objectTypesPane.setEnabled(true);
          }
        }
    );

    objectTypesPane.getTable().getSelectionModel().addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            // In label mode, choosing an object type does not enable OK. It enables and clears the
            // label field, and the clearing disables OK through the document listener, so each new
            // object type needs a fresh label.
            if(showLabel) {
              if(objectTypesPane.getValue()!=null) {
                labelLbl.setEnabled(true);
                labelTxf.setEnabled(true);
                labelTxf.setText("");
              }
              else {
                labelTxf.setText("");
                labelLbl.setEnabled(false);
                labelTxf.setEnabled(false);
              }
            }
            else {
              if(objectTypesPane.getValue()!=null) {
                okBtn.setEnabled(true);
              }
              else {
                okBtn.setEnabled(false);
              }
            }
          }
    });
    
    if(showLabel) {
      // OK is enabled exactly while the label text is non-empty. Every edit, including deletion
      // back to "", re-evaluates it.
      labelTxf.getDocument().addDocumentListener(new DocumentListener(){
        private String labelText;
        public void changedUpdate(DocumentEvent e) { setOkButton(); }
        public void insertUpdate(DocumentEvent e) { setOkButton(); }
        public void removeUpdate(DocumentEvent e) { setOkButton(); }
        private void setOkButton() {
          labelText = labelTxf.getText();
          if(labelText==null || labelText.equals("")) okBtn.setEnabled(false);
          else okBtn.setEnabled(true);
        }
      });
    }

    ActionListener okAction = new OKActionListener();
    okBtn.addActionListener(okAction);
    // Enter in the label field acts like OK.
    if(showLabel) labelTxf.addActionListener(okAction);
    ActionListener cancelAction = new CancelActionListener();
    cancelBtn.addActionListener(cancelAction);
    KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // Escape anywhere in the window acts like Cancel.
    getRootPane().registerKeyboardAction(cancelAction, cancelKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);    
  }

  /** Action listener that handles the OK button */
  class OKActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      returnedValue = WINDOW_CLOSED;
      // OK closes only when both a plugin and an object type are selected; otherwise the dialog
      // stays open.
      if (getPlugin() != null && getObjectType()!=null) {
        setVisible(false);
        dispose();
      }
    }
  }
  
  /** Action listener that handles the cancel button */
  class CancelActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      returnedValue = WINDOW_CANCELED;
      setVisible(false);
      dispose();
    }
  }
}
