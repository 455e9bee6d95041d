/*
 * Checks that set defines a variable and that a later line using %WS% is expanded before it runs,
 * with the expanded text echoed.
 */
package ch.cern.light.publisher.commands;

import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VariableDefineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LightSession session = new LightSession();

	@Test
	public void aVariableIsExpandedInTheLinesThatFollow() throws Exception {
		File ws = tmp.newFolder("ws");
		String out = session.type("set WS " + ws);
		assertTrue(out, out.contains("0 Variable \"WS\" set to: \"" + ws + "\""));
		out = session.type("ws %WS%");
		// The echo shows the command after %WS% has been replaced by the folder path.
		assertTrue(out, out.contains("0 Executing command: \"ws " + ws + "\""));
		assertTrue(out, out.contains("0 Workspace set to: " + ws));
	}
}
