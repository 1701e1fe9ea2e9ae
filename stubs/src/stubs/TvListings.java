/*
 * Stand-in for the TV listings SOAP service (TvService.asmx), which can't be had: it reads the
 * channels and the day's programmes of stubs/tvdata.txt and computes each answer from them and
 * the current time.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Loads tvdata lines once: blank and # lines are skipped, a channel|id|name|image|lang line starts
 * a channel, and any other line is a programme of the channel above it, with fields start hour,
 * name and type. Each request's first Body element names the method and its child elements give
 * the arguments; an unparsable request or an unknown method gets a 500 fault. Rows are wrapped in
 * a Result element inside a Response element, both in the caller's namespace. Now is the last
 * programme in file order starting at or before the current HH:mm, or the channel's last one when
 * none has; next wraps round to the first.
 */
public class TvListings implements HttpHandler {
	static class Channel {
		String id, name, image, lang;
		List<String[]> programmes = new ArrayList<String[]>();
	}

	private final List<Channel> channels = new ArrayList<Channel>();

	public TvListings(Path data) throws IOException {
		Channel channel = null;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.isEmpty())
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("channel")) {
				channel = new Channel();
				channel.id = f[1];
				channel.name = f[2];
				channel.image = f[3];
				channel.lang = f[4];
				channels.add(channel);
			} else {
				channel.programmes.add(f);
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String method = "", namespace = "";
		Map<String, String> args = new LinkedHashMap<String, String>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element call = firstElement(body.getFirstChild());
			method = call.getLocalName();
			namespace = call.getNamespaceURI();
			for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling()))
				args.put(e.getLocalName(), e.getTextContent());
		} catch (Exception e) {
			reply(exchange, 500, fault("Bad request: " + e));
			return;
		}
		List<Map<String, String>> rows = answer(method, args);
		if (rows == null) {
			reply(exchange, 500, fault("Unknown method " + method));
			return;
		}
		StringBuilder xml = new StringBuilder("<").append(method).append("Response xmlns=\"").append(namespace)
				.append("\"><").append(method).append("Result>");
		for (Map<String, String> row : rows) {
			xml.append("<Row>");
			for (Map.Entry<String, String> v : row.entrySet())
				xml.append('<').append(v.getKey()).append('>').append(escape(v.getValue())).append("</").append(v.getKey()).append('>');
			xml.append("</Row>");
		}
		reply(exchange, 200, xml.append("</").append(method).append("Result></").append(method).append("Response>").toString());
	}

	private List<Map<String, String>> answer(String method, Map<String, String> args) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		switch (method) {
		case "GetChannelListCountry":
			for (Channel c : byLanguage(args.get("Lang")))
				rows.add(row("ChannelName", c.name, "Image", c.image, "ID", c.id));
			return rows;
		case "GetScheduleNowListCountry":
			return onAir(byLanguage(args.get("Lang")), 0);
		case "GetScheduleNextListCountry":
			return onAir(byLanguage(args.get("Lang")), 1);
		case "GetFavoriteNowList":
			return onAir(byIds(args.get("ids")), 0);
		case "GetFavoriteNextList":
			return onAir(byIds(args.get("ids")), 1);
		case "GetScheduleList":
			for (Channel c : byIds(args.get("channelid")))
				for (String[] p : c.programmes)
					rows.add(row("StartHour", p[0], "ProgramName", p[1], "Type", p[2]));
			return rows;
		default:
			return null;
		}
	}

	/** For each channel, the programme on air now (offset 0) or the one after it (offset 1). */
	private List<Map<String, String>> onAir(List<Channel> list, int offset) {
		String now = LocalTime.now().toString().substring(0, 5);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Channel c : list) {
			int current = c.programmes.size() - 1;
			for (int i = 0; i < c.programmes.size(); i++)
				if (c.programmes.get(i)[0].compareTo(now) <= 0)
					current = i;
			String[] p = c.programmes.get((current + offset) % c.programmes.size());
			rows.add(row("StartHour", p[0], "ProgramName", p[1], "ChannelName", c.name, "Image", c.image));
		}
		return rows;
	}

	private List<Channel> byLanguage(String lang) {
		List<Channel> list = new ArrayList<Channel>();
		for (Channel c : channels)
			if (c.lang.equalsIgnoreCase(lang))
				list.add(c);
		return list;
	}

	private List<Channel> byIds(String ids) {
		List<String> wanted = Arrays.asList(String.valueOf(ids).split(","));
		List<Channel> list = new ArrayList<Channel>();
		for (Channel c : channels)
			if (wanted.contains(c.id))
				list.add(c);
		return list;
	}

	private static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			row.put(keyValues[i], keyValues[i + 1]);
		return row;
	}

	private static Element firstElement(Node n) {
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static String fault(String message) {
		return "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
