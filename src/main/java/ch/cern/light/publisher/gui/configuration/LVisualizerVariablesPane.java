package ch.cern.light.publisher.gui.configuration;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LOutputTemplate;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LRVisualizerPane;
import ch.cern.light.publisher.gui.util.LInsets;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Pane to select the configuration of the visualizers (i.e. the
 * output templates).
 *
 */
public class LVisualizerVariablesPane extends JPanel
{
	/**
	 * A non-null filter, so general variables (keys without ':') are hidden. Only keys starting
	 * with this name would appear, so the table is normally empty.
	 */
	private static final String NON_EXISTING_VISUALIZER = "NON_EXISTING_VISUALIZER";
	
	private LOutputTemplate template;
	private LRVisualizerPane visualizersPane;
	private LVariablesPane variablesPane;
	private JLabel variablesLbl;
	
	// ---------------------------------------------------------------------------------------- code
	
	/**
	 * Set a new template.
	 */
	public void setTemplate(LOutputTemplate template)
	{
		// Clearing the visualizer list first fires its listener, which selects the placeholder and
		// turns the variables pane off.
		visualizersPane.getList().clearSelection();
		variablesPane.setTemplate(template);
		// we don't want the variables pane to show any variable, until a visualizer is selected
		variablesPane.setVisualizer(NON_EXISTING_VISUALIZER);
	}

	/**
	 * Constructor.
	 */
	public LVisualizerVariablesPane(LGUIConsole gui, LOutputTemplate template)
		throws LIGHTException
	{
		this.template = template;
		visualizersPane = new LRVisualizerPane(gui);
		visualizersPane.setRServer(LConfigurationEditor.rServer);
		visualizersPane.getList().setVisibleRowCount(LConfigurationEditor.CONFIG_LIST_ROWS);

		variablesLbl = new JLabel("Variables:");
		variablesLbl.setAlignmentX(Component.CENTER_ALIGNMENT);

		// The table starts empty and stays empty until a visualizer is chosen.
		variablesPane = new LVariablesPane(NON_EXISTING_VISUALIZER, template);
		// the default behaviour of the visualizers list is to start with nothing
		// selected, then the variables pane will be disabled
		variablesPane.setEnabled(false);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(visualizersPane);
		add(Box.createVerticalStrut(LInsets.MAXI_SEP));
		add(variablesLbl);
		add(Box.createVerticalStrut(LInsets.MINI_SEP));
		add(variablesPane);

		visualizersPane.getList().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				String visualizer = (String) visualizersPane.getValue();
				
				if (visualizer == null)
				{
					// A null value means no visualizer is selected.
					variablesPane.setVisualizer(NON_EXISTING_VISUALIZER);
					variablesPane.setEnabled(false);
				}
				else
				{
					// setVisualizer clears the table selection first, so enabling afterwards shows
					// empty fields.
					variablesPane.setVisualizer(visualizer);
					variablesPane.setEnabled(true);
				}
			}
		});
	}
}
