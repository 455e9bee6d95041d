package ch.cern.light.publisher.gui.communication;

import ch.cern.light.common.LIGHTException;

/**
 * Interface that all components of the data server interface must implement to
 * be updated about changes in the server
 * 
 */
public interface LServerUpdateListener {

	/**
	 * Sets the server with which all communication will be performed
	 * 
	 * @throws LIGHTException
	 *             when the server cannot be contacted and the previous server,
	 *             if any, is restored
	 */
	public abstract void setRServer(String rServer) throws LIGHTException;

	/**
	 * Gets the server with which all communication will be performed
	 * 
	 * @return <code>String</code> with the server address as accepted by
	 *         <code>setRServer(String)</code>
	 */
	public abstract String getRServer();

	/**
	 * Requests the updating of the information in the pane. The server is
	 * contacted to provide the information again
	 * 
	 * @throws LIGHTException
	 *             when the server cannot be contacted
	 */
	void updateFromServer() throws LIGHTException;

}
