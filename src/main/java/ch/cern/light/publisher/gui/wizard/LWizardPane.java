package ch.cern.light.publisher.gui.wizard;

import ch.cern.light.common.LIGHTException;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * All wizard panes should inherit from this abstract class.<br>
 * It sets a unique way to manage input panes creation as well as dependencies:
 * <code>{@link LWizardPane#setDependencyProviders(LWizardPane[])}</code> method defines
 * the <code>LWizardPane</code> that will provide the value or values that
 * the dependent pane will receive when the method <code>{@link LWizardPane#setDependencies(Object[])}</code>
 * will be invoked.
 * <br>Just one accept listener is allowed per wizard pane. The wizard buttons
 * are enabled regarding <code>{@link LWizardPane#accept()}</code> method results
 *
 * @see LWizardManager
 */
public abstract class LWizardPane extends JPanel {

	// Accept listener
	private Component acceptListener;
	// Dependency providers
	private LWizardPane[] dependencyProviderPanes;

	/**
	 * Sets a new value for this pane. Notice that concrete panes must
	 * cast the value to a real type. Each pane can have different kind
	 * of values such as <code>String</code>, <code>Vector</code>, etc.
	 *
	 * @param oValue The new Value to be set in this pane.
	 */
	public abstract void setValue(Object oValue);

	/**
	 * Gets the value of this pane.
	 */
	public abstract Object getValue();

	/**
	 * Gets a list of values of this pane.
	 */
	public abstract Object[] getValues();

	/**
	 * Returns the String representation of this pane. See each concrete
	 * sub class for more details about each one of them.
	 */
	public abstract String toString();

	/**
	 * Gets the icon associated to this pane.
	 */
	public abstract Icon getIcon();

	/**
	 * Checks this pane for input validation.
	 */
	public abstract boolean accept();

	/**
	 * Sets dependent values for this pane. Values correspond to results provided by
	 * dependency provider panes
	 * @see #setDependencyProviders(LWizardPane[])
	 *
	 * @param oaDependentObject The dependent values for this pane. Default is the previous
	 * pane value.
	 */
	public abstract void setDependencies(Object[] oaDependentObject) throws LIGHTException;

	/**
	 * Sets dependent pane instances for this pane.<br>
	 * After validation their values are provided to this pane for automatic dependency management.
	 *
	 * @param dependencyPanes the panes providing the values this pane depends on
	 */
	public void setDependencyProviders(LWizardPane[] dependencyPanes) {
		// The array is stored as given. While it is null, the manager passes only the previous
		// pane's value to setDependencies.
		dependencyProviderPanes = dependencyPanes;
	}

	/**
	 * Gets the dependency provider pane instances for this pane.
	 */
	public LWizardPane[] getDependencyProviders() {
		// This is null if no providers were set.
		return dependencyProviderPanes;
	}

	/**
	 * Sets the accept listener which will be enabled or disabled according to
	 * the accept results. Just one listener is allowed.
	 * @param drAcceptListener the component to enable on acceptance, or <code>null</code>
	 */
	public void setAcceptListener(Component drAcceptListener) {
		acceptListener = drAcceptListener;
		// The new listener is synced at once to this pane's current accept state. Because of this,
		// accept() must work whenever the listener changes, including for null.
		this.fireAccept(this.accept());
	}

	/**
	 * Enables or disables the accept listener.
	 */
	public void fireAccept(boolean status) {
		// A detached pane has a null listener, so its own edits leave the wizard buttons
		// untouched.
		if (acceptListener != null) {
			acceptListener.setEnabled(status);
		}
	}
}
