/*
 * Plain stand-in for the ad server (ad services are not rebuilt): /ads/get answers the campaign
 * of stubs/campaign.json, /ads/image/ serves stubs/ad.png and /ads/click counts the clicks of a
 * campaign ID.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes by path: the campaign JSON, one image for every image path, and a click count per ID that
 * is kept in memory; any other path gets 404 with no body.
 */
public class AdServer implements HttpHandler {
	private final Path dir;
	private final Map<String, Integer> clicks = new ConcurrentHashMap<String, Integer>();

	public AdServer(Path dir) {
		this.dir = dir;
	}

	public int clicks(int id) {
		return clicks.getOrDefault(String.valueOf(id), 0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		byte[] body = new byte[0];
		String type = "application/json";
		if (path.equals("/ads/get")) {
			body = Files.readAllBytes(dir.resolve("campaign.json"));
		} else if (path.startsWith("/ads/image/")) {
			body = Files.readAllBytes(dir.resolve("ad.png"));
			type = "image/png";
		} else if (path.equals("/ads/click") && query.matches("(.*&)?ID=\\d+(&.*)?")) {
			String id = query.replaceAll("(.*&)?ID=(\\d+).*", "$2");
			body = String.valueOf(clicks.merge(id, 1, Integer::sum)).getBytes();
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
