package ch.cern.light.publisher.gui;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.interfaces.LBatchInterface;
import ch.cern.light.common.interfaces.LMessageDisplayer;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window that shows the results of the parsing of the batch interface: one line for each
 * message, whichever displayer issued the command.
 */
public class LBatchConsole extends JFrame implements LMessageDisplayer {

	/** The area where the parsing results are shown */
	private JTextArea batchOut;

	/** A reference to LBatchInterface */
	private LBatchInterface batchInterface;

	/**
	 * Observer's disposing
	 */
	public void dispose(){
		batchInterface.removeMessageDisplayer(this);
		super.dispose();
	}

	/**
	 * Shows the header of the message with its status
	 */
	public void display(LMessageDisplayer parser, LMessage message){
		String status = "UNKNOWN - ";
		if (message.getStatus()==0)
			status = " INFO - ";
		else if (message.getStatus()==1)
			status = "WARNING - ";
		else if (message.getStatus()==2)
			status = "ERROR - ";
		batchOut.append(status + message.getHeader() + "\n");
		batchOut.setCaretPosition(batchOut.getDocument().getLength());
	}

	/**
	 * The Constructor
	 * @param bi the <code>LBatchInterface</code> whose results are shown
	 */
	public LBatchConsole(LBatchInterface bi){
		batchInterface = bi;
		this.setTitle("Light2 v. " + "Alpha 1.0" + " - Batch Console");
		batchOut = new JTextArea();
		batchOut.setEditable(false);
		batchOut.setFont(new Font("Monospaced", Font.PLAIN, 12));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", new JScrollPane(batchOut));
		batchInterface.addMessageDisplayer(this);
	}
}
