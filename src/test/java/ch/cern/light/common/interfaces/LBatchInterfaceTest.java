/*
 * Runs single lines through the publisher's batch interface and checks the text it prints back:
 * the help listing, help for one command, the error for an unknown command, the usage message for
 * a missing argument, and lines that do nothing. Each printed line starts with a status digit, 0
 * for success and 2 for an error.
 */
package ch.cern.light.common.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;

import org.junit.Test;

public class LBatchInterfaceTest {

	/**
	 * Every typed line goes through this session, and its printed output comes back as the return
	 * value.
	 */
	private LightSession session = new LightSession();

	@Test
	public void helpListsTheCommands() {
		String out = session.type("help");
		assertTrue(out, out.contains("Avaliable commands (+ synonyms):"));
		assertTrue(out, out.contains("FileAdd (fileadd, fa)"));
		assertTrue(out, out.contains("WorkSpaceSet (workspaceset, ws)"));
	}

	@Test
	public void helpOfOneCommandIsTheCommandsOwnHelp() {
		String out = session.type("help -f fa");
		assertTrue(out, out.contains("fileadd [-h] [file_pattern package_name]"));
		assertEquals(0, session.lastStatus());
	}

	@Test
	public void unknownCommandIsAnError() {
		String out = session.type("fileadddd x y");
		// The mistyped word is echoed in lower case after the status 2.
		assertTrue(out, out.contains("2 Unknown command: fileadddd"));
	}

	@Test
	public void missingArgumentGivesTheUsage() {
		String out = session.type("fa onlyapattern");
		assertTrue(out, out.contains("2 Command usage:"));
	}

	@Test
	public void commentAndBlankLinesLeaveTheInterfaceIdle() {
		session.type("# a comment");
		// The interface is read through the static accessor rather than the session instance.
		assertEquals(LBatchInterface.IDLE, LightSession.batchInterface().getStatus());
		session.type("   ");
		assertEquals(LBatchInterface.IDLE, LightSession.batchInterface().getStatus());
	}

	@Test
	public void aLineOfOnlyABlankVariableIsEchoedLikeABlankLine() {
		LBatchInterface batch = LightSession.batchInterface();
		LVariableSet.Singleton().createVariable(batch.getPublisherFramework(), "BLANK", " ");
		// The line expands to a single space, so it is echoed unexpanded with status 0 and no
		// command runs.
		assertEquals("0 %BLANK%\n", session.type("%BLANK%"));
		assertEquals(LBatchInterface.IDLE, batch.getStatus());
	}
}
