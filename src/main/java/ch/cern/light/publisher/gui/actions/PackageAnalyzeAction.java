/*
 * Asks whether to analyze the selected package alone or with its subpackages, then sends one
 * analyzer-run command per package ID to the batch interface. actionPerformed builds a modal
 * dialog. Its OK listener does the work, while the Cancel button and the Escape key just close it.
 * With subpackages checked, the IDs come as a newline-separated list from the framework's file
 * system. Nothing happens when no package is selected.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PackageAnalyzeAction extends LGUIAction {


    /**
     * Command word that starts each line sent to the batch parser; a package ID p gives
     * "AnalyzerRun p".
     */
    public static final String COMMAND = "AnalyzerRun";


    public void actionPerformed(ActionEvent e) {

        final LFileSystemSubTree selectedPkg = guiConsole.getSelectedPackage();

        if (selectedPkg != null) {

            // Configure package dialog
            final JDialog dialog = new JDialog(guiConsole, "Configure package",
                                               true);
            final JLabel label = new JLabel("Analyze selected package");
            label.setAlignmentX(Component.CENTER_ALIGNMENT);
            // Read only inside the OK listener; it and the dialog are final so the anonymous
            // listener can capture them.
            final JCheckBox subpackagesChk = new JCheckBox("with subpackages");
            subpackagesChk.setAlignmentX(Component.CENTER_ALIGNMENT);
            JPanel buttonsPanel = new JPanel();
            buttonsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
            JButton okButton = new JButton("OK");
            JButton cancelButton = new JButton("Cancel");
            buttonsPanel.add(okButton);
            buttonsPanel.add(cancelButton);
            JPanel dialogContent = new JPanel();
            dialogContent.setLayout(new BoxLayout(dialogContent, 
                                                  BoxLayout.Y_AXIS));
            dialogContent.add(label);
            dialogContent.add(subpackagesChk);
            dialogContent.add(Box.createVerticalStrut(LInsets.MIDI_SEP));
            dialogContent.add(buttonsPanel);
            dialogContent.setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
            dialog.setContentPane(dialogContent);



            // Listeners of dialog's buttons
            okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        guiConsole.getBatchInterface().getPublisherFramework().getAnalyzer();

                        // Starts as the single selected ID and is replaced below by the full list
                        // only when the box is checked.
                        String selectedPackages = selectedPkg.getPackage().getPackageID();
                        if (subpackagesChk.isSelected()) {
                            try {
                                // The result is split on newlines below, one package ID per line.
                                // If listing throws, the error is shown and selectedPackages still
                                // holds the single selected ID, so only that package is analyzed.
                                selectedPackages = guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().listPackages(selectedPackages,false);
                            } catch(LIGHTException e) {
                                guiConsole.display(guiConsole, e.getLMessage());
                            }
                        }
                        // StringTokenizer skips empty tokens, so a trailing or doubled newline
                        // sends no empty command. A list of three IDs yields three parse calls in
                        // list order.
                        StringTokenizer tokenizer = new StringTokenizer(selectedPackages,"\n");
                        while (tokenizer.hasMoreTokens()) {
                            guiConsole.getBatchInterface().parse(guiConsole,COMMAND + " " + tokenizer.nextToken());
                        }
                        // Hiding the dialog lets the blocked show() call return, after which the
                        // dialog is disposed.
                        dialog.setVisible(false);
                    }
                });
            // One listener object serves both the Cancel button and the Escape key below.
            class CancelActionListener implements ActionListener {
                public void actionPerformed(ActionEvent evt) {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
            final CancelActionListener cancelActionListener = new CancelActionListener();
            cancelButton.addActionListener(cancelActionListener);
            KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has
            // focus.
            dialog.getRootPane().registerKeyboardAction(cancelActionListener,escapeKey,JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Show dialog
            dialog.pack();
            dialog.setLocationRelativeTo(guiConsole);
            dialog.setResizable(false);
            // Blocks here while the modal dialog is open; dispose then releases it once it is
            // closed.
            dialog.show();
            dialog.dispose();
        }
    }


    public PackageAnalyzeAction(LGUIConsole guiConsole, String name, 
                                String description) {
        super(guiConsole, name, description);
    }

}
