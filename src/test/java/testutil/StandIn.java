package testutil;

import java.io.InputStream;
import java.net.URL;

import standin.StandInServer;

/**
 * One stand-in server for the test run, with the settings pointing the program at it.
 */
public class StandIn {

	private static StandInServer server;

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("marketplace.url", server.getAddress() + "/xml/services/printshop/");
			System.setProperty("photoservice.url", server.getAddress());
			System.setProperty("report.url", server.getAddress() + "/reports");
		}
		return server;
	}

	/** The bytes the server answers at the path. */
	public static byte[] get(String path) throws Exception {
		try (InputStream in = new URL(start().getAddress() + path).openStream()) {
			return in.readAllBytes();
		}
	}
}
