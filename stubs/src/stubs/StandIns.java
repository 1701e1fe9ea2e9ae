/*
 * Starts the stand-in servers of stubs/ on 127.0.0.1 and points the JVM's HTTP proxy at them,
 * so that the app's own URLs reach them unchanged.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandIns {
	public static AdServer ads;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			Path dir = Paths.get("stubs");
			ads = new AdServer(dir);
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/allservice/", new TvListings(dir.resolve("tvdata.txt")));
			server.createContext("/ads/", ads);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
