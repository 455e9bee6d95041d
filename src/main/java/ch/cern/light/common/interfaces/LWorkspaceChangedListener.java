/*
 * Callback through which workspaceSet is given a workspace path.
 */
package ch.cern.light.common.interfaces;

public interface LWorkspaceChangedListener
{
	public void workspaceSet(String path);
}
