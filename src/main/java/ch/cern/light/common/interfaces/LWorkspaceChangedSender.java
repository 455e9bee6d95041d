/*
 * Lets one listener be attached and read back, and notified through fireWorkspaceChanged.
 */
package ch.cern.light.common.interfaces;

public interface LWorkspaceChangedSender
{
	public void setWorkspaceChangedListener(LWorkspaceChangedListener listener);
	public LWorkspaceChangedListener getWorkspaceChangedListener();
	public void fireWorkspaceChanged();
}
