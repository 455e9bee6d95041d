package ch.cern.light;

import ch.cern.light.servers.data.LDataServerImplementation;
import ch.cern.light.servers.registration.LRegistrationServerImplementation;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;

/**
 * The servers of a test, in its JVM: an RMI registry on a free local port, and the registration
 * server and (given a repository) the data server bound on it as their mains bind them.
 */
public class LightServers {

	/** @return the host[:port] the servers are bound on */
	public static String start(File repository) throws Exception {
		int port = freePort();
		LocateRegistry.createRegistry(port);
		String host = "localhost:" + port;
		LRegistrationServerImplementation registration = LRegistrationServerImplementation.Singleton(host);
		Naming.rebind("rmi://" + registration.getHost() + "/LRegistrationServer", registration);
		if (repository != null) {
			LDataServerImplementation data = LDataServerImplementation.Singleton(host, repository.getPath());
			Naming.rebind("rmi://" + data.getHost() + "/LDataServer", data);
		}
		return host;
	}

	/** @return a host[:port] of this machine where nothing runs */
	public static String nowhere() throws IOException {
		return "localhost:" + freePort();
	}

	private static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
}
