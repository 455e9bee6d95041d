package ch.cern.light.publisher.gui;

import ch.cern.light.common.LMessage;
import ch.cern.light.common.interfaces.LBatchInterface;
import ch.cern.light.common.interfaces.LMessageDisplayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A simple interface to Light, which uses a Command Line
 *
 */
public class LInteractiveConsole extends JFrame
                                 implements LMessageDisplayer,
                                            WindowListener{
	/**
	 * The maximum message number that the log window can contain before it is
	 * automatically deleted
	 */
	public static final int MAXBUFFERSIZE = 150;
	
	/**
	 * A constant used to set the separator between each component (in logical units)
	 */
	private final int COMP_SEP = 5;
	
	/**
	 * The status of this Display
	 * @see LMessage
	 */
	private int status;
	
	/**
	 * The TextArea where informations are displayed
	 */
	private JTextArea interactiveOut;
	
	/**
	 * The TextField ued to input commands
	 */
	private JTextField interactiveIn;
	
	/**
	 * The bottom PAnel, where commands are written
	 */
	private JPanel southPanel;
	
	/**
	 * The Label beside the boottom TextField of this console
	 */
	private JLabel interactiveComm;
	
	/**
	 * The parser of commands
	 * @see StringTokenizer
	 */
	private StringTokenizer command;

	/**
	 * A reference to this Console
	 * @see LInteractiveConsole
	 */
	private LInteractiveConsole interactiveconsole;
	
	/**
	 * A reference to LBatchInterface
	 */
	private LBatchInterface batchInterface;
	
	/**
	 * A message showing that a parsing operation is occurring
	 * @see LMessage
	 */
	private LMessage parseMessage;
	
	/**
	 * A reference to the <code>LBatchConsole</code> used to display
	 * parsing results
	 * @see LBatchConsole
	 */
	private LBatchConsole batchConsole;
	
	/**
	 * Counts messages, not text lines, since the output area was last cleared.
	 */
	private int linecounter = 0;
	
	/**
	 * Observer's disposing
	 */
	public void dispose(){
		// Stops the batch interface from sending more messages to this window before it is
		// released.
		batchInterface.removeMessageDisplayer(this);
		super.dispose();
	}
	

	/**
	 * Creates a console instance
	 * @param args not used
	 */
	public static void main(String args[]){
		try{
			// If the system look and feel fails, only the stack trace is printed and the default
			// look and feel stays.
			String systemLaf = UIManager.getSystemLookAndFeelClassName();

			if (systemLaf!=null)
				UIManager.setLookAndFeel(systemLaf);
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		

		LBatchInterface lbi = new LBatchInterface();
		LInteractiveConsole lc = new LInteractiveConsole(lbi);
		LBatchConsole lbc = new LBatchConsole(lbi);
		// The icon path is relative to the working directory. A missing icon is only reported on
		// standard output.
		ImageIcon lightIcon = new ImageIcon("LightIcon.gif");
		if(lightIcon.getImageLoadStatus() == MediaTracker.COMPLETE){
			lc.setIconImage(lightIcon.getImage());
			lbc.setIconImage(lightIcon.getImage());
		}
		else{
			System.out.println("Cannot load Light icon");
		}
		
		lc.setLocation(0,0);
		lc.setSize(600,300);
		lbc.setLocation(0,310);
		lbc.setSize(600,100);
		// Only the interactive console ends the program. The batch console ignores its close
		// button.
		lbc.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The constructor does not register this listener, so only consoles started through main
		// exit on close.
		lc.addWindowListener(lc);
		lbc.setVisible(true);
		lc.setVisible(true);
	}
	
	/**
	 * Gets the <code>LBatchInterface</code> used by this console
	 * @see LBatchInterface
	 * @return the <code>LBatchInterface</code> used by this console
	 */
	public LBatchInterface getBatchInterface(){
		return batchInterface;
	}
	
	public LBatchConsole getBatchConsole(){
		return batchConsole;
	}
	
	/**
	 * Displays a message on the interactive console
	 * @param parser not used
	 * @param message the <code>LMessage</code> containing the information
	 * @see LMessage
	 * @see LBatchInterface
	 */
	public void display(LMessageDisplayer parser, LMessage message){
		// Once MAXBUFFERSIZE (150) is reached, the next message clears the area and restarts the
		// count at 0, without counting itself. So after the first clear, 151 messages fit before
		// the next clear.
		if (linecounter < MAXBUFFERSIZE)
			linecounter++;
		else{
			interactiveOut.setText("");
			linecounter = 0;
		}
		String messageSt = "UNKNOWN - ";
		// Status 0, 1 and 2 map to INFO, WARNING and ERROR. Any other value is shown as UNKNOWN.
		if (message.getStatus()==0)
			messageSt = " INFO - ";
		else if (message.getStatus()==1)
			messageSt = "WARNING - ";
		else if (message.getStatus()==2)
			messageSt = "ERROR - ";
		interactiveOut.append(messageSt + message.getHeader() + "\n");
		// The body is appended exactly as given, with no prefix or added newline. The footer gets
		// the status prefix and a newline, like the header.
		if (message.getBody() != null)
			interactiveOut.append(message.getBody());
		if (message.getFooter() != null)
			interactiveOut.append(messageSt + message.getFooter() + "\n");
		// Paints straight away instead of waiting for a queued repaint, when the window can be
		// drawn, and releases the graphics context afterwards.
		Graphics graphics = getGraphics();
		if (graphics != null) {
			update(graphics);
			graphics.dispose();
		}
	}

	/**
	 * WindowListener interaction. Closing this Console exits the application
	 */
	public void windowActivated(WindowEvent e){;}
	public void windowClosed(WindowEvent e){;}
	public void windowClosing(WindowEvent e){
		System.exit(0);
	}
	public void windowDeactivated(WindowEvent e){;}
	public void windowDeiconified(WindowEvent e){;}
	public void windowIconified(WindowEvent e){;}
	public void windowOpened(WindowEvent e){;}

	
	/**
	 * The Constructor
	 * @param bi a reference to the instance of <code>LBatchInterface</code>
	 *        the Console is going to use
	 */
	public LInteractiveConsole(LBatchInterface bi){
		batchInterface = bi;
		// The console registers for messages before its text components exist.
		batchInterface.addMessageDisplayer(this);
		this.setTitle("Light2 v. " + "Alpha 1.0" + " - Interactive Console");
		this.setResizable(true);

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		interactiveOut = new JTextArea();
		interactiveOut.setEditable(false);
		interactiveOut.setBackground(Color.black);
		interactiveOut.setForeground(Color.white);
		interactiveOut.setFont(new Font("Monospaced", Font.PLAIN, 12));
		interactiveComm = new JLabel("Command:");
		interactiveIn = new JTextField();
		interactiveIn.setEditable(true);
		southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		interactiveComm.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, COMP_SEP));
		southPanel.add("West", interactiveComm);
		southPanel.add("Center", interactiveIn);
		southPanel.setBorder(BorderFactory.createEmptyBorder(COMP_SEP, COMP_SEP, COMP_SEP, COMP_SEP));
		contentPane.add("Center", new JScrollPane(interactiveOut));
		contentPane.add("South", southPanel);
		interactiveIn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The typed line goes to the parser with this console as the displayer. The field
				// is emptied only after parse returns.
				batchInterface.parse(LInteractiveConsole.this, interactiveIn.getText());
				interactiveIn.setText("");
			}
		});
		
	}
}
