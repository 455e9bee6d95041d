/*
 * Builds a modal dialog that edits a package's configuration, showing its index table, internal
 * rules and template in tabbed panes. The configuration is taken from the package, and an empty
 * one is created and attached first if the package has none. Import reads a new configuration from
 * a chosen file, sets it on the package and hands its parts to each pane. Export writes the
 * current configuration to a chosen file. The static rServer field is overwritten by each editor
 * built, so all editors see the last value. Without a package, only an empty dialog closable by
 * Escape is built.
 */
package ch.cern.light.publisher.gui.configuration;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LConfiguration;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.util.LFileChooser;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * The Light configuration editor dialog
 */ 	
public class LConfigurationEditor extends JDialog {

	// properties
	public static final int CONFIG_TABLE_WIDTH = 400;
	public static final int CONFIG_TABLE_HEIGHT = 150;
	/**
	 * Preferred viewport size for the configuration tables; the indices table, for example, gets
	 * 400 by 150 pixels.
	 */
	public static final Dimension CONFIG_TABLE_DIM = 
		new Dimension(CONFIG_TABLE_WIDTH, CONFIG_TABLE_HEIGHT);
	public static final int CONFIG_LIST_ROWS = 10;
	static String rServer;
	
	// composing components
	private LGUIConsole guiConsole;
	
	private LFileSystemSubTree currentPackage;
	/**
	 * Same object the package holds; it is reassigned on Import, so Export then writes the
	 * imported configuration.
	 */
	private LConfiguration configuration;

	private JTabbedPane mainPane;
	private LIndicesPane indexesPane;
	private LRulesPane rulesPane;
	private LVariablesPane globalVarPane;
	private LVisualizerVariablesPane visualizerVarPane;
	private JPanel buttonPane;
	private JButton closeBtn;
	private JButton importBtn;
	private JButton exportBtn;

	public LConfigurationEditor(Component parentComp, LGUIConsole gc, String rServer, LFileSystemSubTree cP) {
		// Modal dialog owned by the frame that contains parentComp.
		super(JOptionPane.getFrameForComponent(parentComp), "Light2 Configuration Editor", true);
		this.guiConsole = gc;
		LConfigurationEditor.rServer = rServer;
		this.currentPackage = cP;

		if (currentPackage != null) {
			configuration = currentPackage.getPackage().getConfiguration();
			// Attaching the new empty configuration to the package makes the panes edit objects
			// the package itself holds.
			if (configuration == null) {
				configuration = new LConfiguration();
				currentPackage.getPackage().setConfiguration(configuration);
			}

			// build components
			mainPane = new JTabbedPane();
			
			indexesPane = new LIndicesPane(guiConsole, configuration.getIxTable());
			indexesPane.setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
			mainPane.addTab("Indices", indexesPane);

			rulesPane = new LRulesPane(guiConsole, configuration.getInternalRules());
			rulesPane.setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
			mainPane.addTab("Rules", rulesPane);

			// The global and visualizer variables panes are given the same template object.
			globalVarPane = new LVariablesPane(null, configuration.getTemplate());
			globalVarPane.setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
			mainPane.addTab("Global variables", globalVarPane);
			
			// If the visualizer pane cannot be built, its tab is left out, the error is shown and
			// visualizerVarPane stays null.
			try {
				visualizerVarPane = new LVisualizerVariablesPane(guiConsole, configuration.getTemplate());
				visualizerVarPane.setBorder(LInsets.EMPTY_BOTH_MAXI_BORDER);
				mainPane.addTab("Visualizer variables", visualizerVarPane);
			}
			catch (LIGHTException le) {
				guiConsole.display(guiConsole, le.getLMessage());
			}
			
			// build button pane
			closeBtn = new JButton("Close");
			closeBtn.setToolTipText("Close the configuration editor window");
			importBtn = new JButton("Import");
			importBtn.setToolTipText("Import configuration from the XML file");
			exportBtn = new JButton("Export");
			exportBtn.setToolTipText("Export configuration into the XML file");
			buttonPane = new JPanel();
			buttonPane.add(closeBtn);
			buttonPane.add(importBtn);
			buttonPane.add(exportBtn);
			buttonPane.setBorder(LInsets.EMPTY_BOTH_MIDI_BORDER);

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("Center", mainPane);
			getContentPane().add("South", buttonPane);
		}

		// configure dialog
		pack();
		// Runs after pack so that centring uses the packed size.
		setLocationRelativeTo(parentComp);
		setResizable(false);

		// Shared by the Close button and the Escape key; it hides and releases the dialog.
		class CloseActionListener implements ActionListener {
			public void actionPerformed(ActionEvent ae) {				
				setVisible(false);
				dispose();
			}
		};
		CloseActionListener closeALs = new CloseActionListener(); 
		// Without a package no buttons were built, and only Escape closes the empty dialog.
		if (closeBtn != null)
			closeBtn.addActionListener(closeALs);
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape closes the dialog whenever any component inside it has focus.
		getRootPane().registerKeyboardAction(closeALs, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// No package means no Import or Export buttons to wire.
		if (currentPackage == null)
			return;

		// The file is parsed into a fresh configuration first; on a read error the message is
		// shown and the package keeps its old configuration untouched.
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String fileName = LFileChooser.getConfigurationFile(guiConsole);
				if (fileName != null) {
					File file = new File(fileName);
					LConfiguration newConfig = new LConfiguration();
					try {
						newConfig.readRulesFromFile(file);
					}
					catch (LIGHTException le) {
						guiConsole.display(guiConsole, le.getLMessage());
						return;
					}
					// replace the whole configuration of the package
					currentPackage.getPackage().setConfiguration(newConfig);
					// Read back from the package so that the editor works on whatever the package
					// now holds.
					configuration = currentPackage.getPackage().getConfiguration();
					
					// Each pane is repointed at the new parts; otherwise the panes would keep
					// editing the replaced configuration.
					rulesPane.setRules(configuration.getInternalRules());
					indexesPane.setIndexes(configuration.getIxTable());
					globalVarPane.setTemplate(configuration.getTemplate());
					// The visualizer pane is missing when it could not be built.
					if (visualizerVarPane != null)
						visualizerVarPane.setTemplate(configuration.getTemplate());
				}
				return;
			}
		});

		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// A cancelled chooser returns a null name and nothing is written; write errors are
				// shown to the user.
				String fileName = LFileChooser.getConfigurationFile(guiConsole, "Save");
				if (fileName != null) {
					File file = new File(fileName);
					try {
						configuration.writeRulesToFile(file);
					}
					catch (LIGHTException le) {
						guiConsole.display(guiConsole, le.getLMessage());
						return;
					}
				}
				return;
			}
		});
	
	}

} // LConfigurationEditor
