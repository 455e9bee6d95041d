/*
 * Checks that rsset stores the registration server address where the console window reads it, in a
 * static field of LGUIConsole, so no window needs to exist.
 */
package ch.cern.light.publisher.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cern.light.LightSession;
import ch.cern.light.publisher.gui.LGUIConsole;

import org.junit.Test;

public class RegistrationServerSetTest {

	private LightSession session = new LightSession();

	@Test
	public void theWindowReadsTheRegistrationServerSet() {
		String out = session.type("rsset lighthost:2001");
		assertTrue(out, out.contains("0 Registration server set to: lighthost:2001"));
		assertEquals("lighthost:2001", LGUIConsole.rServerName);
	}
}
