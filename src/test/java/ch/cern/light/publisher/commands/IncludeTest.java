/*
 * Checks the include command, which reads a batch file and runs its lines in order through the
 * same interface, echoing comment lines and commands and wrapping the run in "Parsing" and "parse
 * completed" messages. It also checks that a path that cannot be read is reported each time it is
 * included.
 */
package ch.cern.light.publisher.commands;

import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IncludeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LightSession session = new LightSession();

	@Test
	public void theCommandsOfABatchFileRunInTurn() throws Exception {
		File lbf = new File(tmp.getRoot(), "run.lbf");
		Files.write(lbf.toPath(), ("# a batch file\nset DATA " + tmp.newFolder("data") + "\nws "
			+ tmp.newFolder("ws") + "\npcr p %DATA%\npl\n").getBytes());
		String out = session.type("include " + lbf);
		// A comment line in the file is echoed with status 0 rather than skipped.
		assertTrue(out, out.contains("0 Parsing " + lbf + " file ...\n0 # a batch file\n"));
		assertTrue(out, out.contains("0 Creation of Package: p succesfully completed\n"
			+ "0 Executing command: \"pl\"\n0 List of Packages:\n.\np\n"));
		assertTrue(out, out.contains("0 File " + lbf + " parse completed"));
	}

	@Test
	public void aFileThatCannotBeReadIsReportedAgainAtTheNextInclude() throws Exception {
		// A folder named like a batch file exists but cannot be read as a file.
		File folder = tmp.newFolder("not.lbf");
		// The second round checks that the failure is reported again, not remembered and passed
		// over.
		for (int i = 0; i < 2; i++) {
			String out = session.type("include " + folder);
			assertTrue(out, out.contains("2 Included file: " + folder + " cannot be read"));
		}
	}
}
