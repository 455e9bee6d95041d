/*
 * Object output stream that writes each class's RMI codebase annotation after its descriptor, so
 * LObjectInputStream can load unknown classes from that codebase.
 */
package ch.cern.light.common;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.rmi.server.RMIClassLoader;

public class LObjectOutputStream extends ObjectOutputStream {
	protected void annotateClass(Class cl) throws IOException {
		// A null annotation is still written, keeping the reader's matching readObject call in
		// step.
		writeObject(RMIClassLoader.getClassAnnotation(cl));
	}

	public LObjectOutputStream(OutputStream out)
		throws IOException, SecurityException {
			super(out);
		}
	}
