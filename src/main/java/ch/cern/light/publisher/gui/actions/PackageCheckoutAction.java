/*
 * Checks packages out from the registration server by sending one checkout command per chosen
 * package to the batch interface. The packages come from the registered-packages browser's
 * selection when it is visible, and otherwise from a modal selection pane built for the current
 * server. A package not already hosted locally, or any package when the action was started by a
 * Shift-click, gets a base repository chosen by the user and a longer command that names the
 * server and that repository.
 */
package ch.cern.light.publisher.gui.actions;

import ch.cern.light.common.LIGHTException;
import ch.cern.light.common.datastructure.LFileSystemSubTree;
import ch.cern.light.publisher.gui.LGUIConsole;
import ch.cern.light.publisher.gui.communication.LListPane;
import ch.cern.light.publisher.gui.communication.LRPackageBrowser;
import ch.cern.light.publisher.gui.communication.LRPackagePane;
import ch.cern.light.publisher.gui.util.LFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

public class PackageCheckoutAction extends LGUIAction {


    public static String COMMAND = "PackageCheckout";


    public void actionPerformed(ActionEvent e) {

        LRPackageBrowser browser = guiConsole.getRegisteredPackageConsole();
        Object[] packages = null;
        if ((browser != null) && (browser.isVisible())) {
            browser.getPackagePane().getValue();
            packages = browser.getPackagePane().getValues(); // get selected packages

        } else {
            LListPane pane = new LRPackagePane(guiConsole);
            try {
                pane.setRServer(LGUIConsole.rServerName);
            } catch (LIGHTException lex) {
                guiConsole.display(guiConsole, lex.getLMessage());
                return;
            }
            // packages stays null if the pane returns null, and the loop below then sends nothing.
            if (pane.showDialog(guiConsole, "Select packages to checkout") != null) packages = pane.getValues();

        }
        String registrationServerTmp = LGUIConsole.rServerName;
        if (packages!=null && registrationServerTmp != null && !(registrationServerTmp.equals(""))) {
            for (int i = 0; i < packages.length; i++) {
                String selectedPackage = (String)packages[i];

                // Shift-click, or a package not hosted locally, asks for the base repository
                LFileSystemSubTree fsst = guiConsole.getBatchInterface().getPublisherFramework().getFileSystem().loadNode(selectedPackage);
                // Example: for package X with no Shift press, where loadNode gives a node for X
                // with a hosted value, the short form "PackageCheckout X" is sent. Otherwise the
                // user picks a repository R and the command becomes "PackageCheckout X <server>
                // R".
                if  ((getModifiers() & InputEvent.SHIFT_MASK) != 0 || !(fsst != null && fsst.getPackage().getPackageID().equals(selectedPackage)
                                                                  && fsst.getPackage().getHosted() != null)) {
                    String repository = LFileChooser.getBaseRepository(guiConsole, selectedPackage);
                    // A cancelled choice skips only this package, and the loop goes on to the
                    // next.
                    if (repository != null) {
                        guiConsole.getBatchInterface().parse(guiConsole, COMMAND + " " + packages[i] 
                                                             + " " + LGUIConsole.rServerName + " " + repository);
                    }
                } else {
                    guiConsole.getBatchInterface().parse(guiConsole, COMMAND + " " + packages[i]);
                }
            }
        }
    }


    public PackageCheckoutAction(LGUIConsole guiConsole, String name, 
                                 String description) {
        super(guiConsole, name, description);
    }
}
