package ch.cern.light;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.interfaces.LBatchInterface;
import ch.cern.light.common.interfaces.LMessageDisplayer;

import java.util.Vector;

/**
 * The one batch interface of the test run (the analyzer is a singleton bound to the first
 * publisher framework), and a displayer that keeps the messages of the lines it types.
 */
public class LightSession implements LMessageDisplayer {

	private static LBatchInterface batchInterface;

	private Vector messages = new Vector();

	public static synchronized LBatchInterface batchInterface() {
		if (batchInterface == null)
			batchInterface = new LBatchInterface();
		return batchInterface;
	}

	public LightSession() {
		batchInterface().addMessageDisplayer(this);
	}

	public void display(LMessageDisplayer source, LMessage msg) {
		if (source == this)
			messages.addElement(msg);
	}

	/** Types the line and returns all that the messages of it say, one message a line. */
	public String type(String line) {
		messages.clear();
		batchInterface().parse(this, line);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < messages.size(); i++) {
			LMessage msg = (LMessage)messages.elementAt(i);
			text.append(msg.getStatus()).append(' ').append(msg.getHeader()).append('\n');
			if (msg.getBody() != null)
				text.append(msg.getBody());
		}
		return text.toString();
	}

	/** @return the status of the last message of the last line */
	public int lastStatus() {
		return ((LMessage)messages.lastElement()).getStatus();
	}
}
