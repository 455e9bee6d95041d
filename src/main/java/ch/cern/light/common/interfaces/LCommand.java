/*
 * Contract for one command that runs against an LPublisherFramework, reading its parameters from a
 * StringTokenizer.
 */
package ch.cern.light.common.interfaces;

import ch.cern.light.common.LPublisherFramework;

import java.util.StringTokenizer;

public interface LCommand
{
	public void execute(LPublisherFramework caller, StringTokenizer paramStr);
}
