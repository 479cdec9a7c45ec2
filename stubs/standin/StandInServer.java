/*
 * Stand-in for the servers the program talks to, which can't be had here: the marketplace feed of
 * print services (from marketplace.xml beside this file), the photo service (account tokens,
 * photos stored under ids, published albums and their web pages), and the print orders and order
 * reports, which it records. Everything is kept in memory.
 *
 * Start: mvn -B -q compile exec:java -Dexec.mainClass=standin.StandInServer [-Dexec.args=PORT]
 */
package standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer implements HttpHandler {

	private HttpServer server;
	private String address;
	/** token -> login */
	private Hashtable tokens = new Hashtable();
	/** photo id -> name, and photo id -> bytes once uploaded */
	private Hashtable photoNames = new Hashtable();
	private Hashtable photoData = new Hashtable();
	/** "login/album" -> Hashtable of photo name -> photo id */
	private Hashtable albums = new Hashtable();
	private Vector orders = new Vector();
	private Vector reports = new Vector();

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Stand-in server at " + server.getAddress());
	}

	/**
	 * Serves on this machine's loopback, at the port (0 for any free one).
	 */
	public static StandInServer start(int port) throws IOException {
		StandInServer handler = new StandInServer();
		handler.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		handler.server.createContext("/", handler);
		handler.server.start();
		handler.address = "http://localhost:" + handler.server.getAddress().getPort();
		return handler;
	}

	public String getAddress() {
		return address;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
		String method = exchange.getRequestMethod();
		byte[] body = read(exchange.getRequestBody());
		String query = exchange.getRequestURI().getRawQuery();
		Hashtable form = parse("POST".equals(method) ? new String(body, "UTF-8") : query);
		try {
			synchronized (this) {
				route(exchange, method, path, body, form);
			}
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
		}
	}

	private void route(HttpExchange exchange, String method, String[] path, byte[] body, Hashtable form)
			throws Exception {
		String login = (String) tokens.get(value(form, "token"));
		if (path[0].equals("xml") && path.length == 5) {
			byte[] feed = feed(path[3], path[4]);
			reply(exchange, feed == null ? 404 : 200, "text/xml", feed == null ? new byte[0] : feed);
		} else if (path[0].equals("logos") && path.length == 2) {
			BufferedImage logo = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
			Graphics g = logo.getGraphics();
			g.setColor(new Color(path[1].hashCode() & 0xffffff));
			g.fillRect(0, 0, 64, 32);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(logo, "png", png);
			reply(exchange, 200, "image/png", png.toByteArray());
		} else if (path[0].equals("token") && method.equals("POST") && form.containsKey("login")) {
			String token = UUID.randomUUID().toString();
			tokens.put(token, value(form, "login"));
			text(exchange, 200, token);
		} else if (path[0].equals("photos") && path.length == 1 && method.equals("POST") && login != null) {
			String id = Integer.toString(photoNames.size() + 1);
			photoNames.put(id, value(form, "name"));
			text(exchange, 200, id);
		} else if (path[0].equals("photos") && path.length == 2 && method.equals("PUT") && login != null
				&& photoNames.containsKey(path[1])) {
			photoData.put(path[1], body);
			text(exchange, 200, "stored");
		} else if (path[0].equals("photos") && path.length == 2 && photoData.containsKey(path[1])) {
			reply(exchange, 200, "image/jpeg", (byte[]) photoData.get(path[1]));
		} else if (path[0].equals("publish") && method.equals("POST") && login != null) {
			String album = login + "/" + value(form, "album");
			String page = address + "/web/" + encode(login) + "/" + encode(value(form, "album")) + "/";
			if (!albums.containsKey(album)) {
				albums.put(album, new Hashtable());
			}
			Vector ids = (Vector) form.get("photo");
			for (int i = 0; ids != null && i < ids.size(); i++) {
				String id = (String) ids.elementAt(i);
				((Hashtable) albums.get(album)).put(photoNames.get(id), id);
			}
			text(exchange, 200, page);
		} else if (path[0].equals("web") && (path.length == 3 || path.length == 4)) {
			web(exchange, path);
		} else if ((path[0].equals("orders") || path[0].equals("reports")) && path.length == 1) {
			Vector records = path[0].equals("orders") ? orders : reports;
			if (method.equals("POST")) {
				records.addElement(new String(body, "UTF-8"));
			}
			StringBuffer list = new StringBuffer();
			for (int i = 0; i < records.size(); i++) {
				list.append(records.elementAt(i)).append('\n');
			}
			text(exchange, 200, list.toString());
		} else {
			text(exchange, 404, "not found");
		}
	}

	/**
	 * The services of marketplace.xml for the country whose language is the one asked or none; null
	 * for a country the file does not hold.
	 */
	private byte[] feed(String country, String language) throws Exception {
		String xml = new String(read(StandInServer.class.getResourceAsStream("marketplace.xml")), "UTF-8");
		Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml.replace("%SERVER%", address))));
		Document feed = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		feed.appendChild(feed.createElement("services"));
		boolean found = false;
		NodeList countries = data.getElementsByTagName("country");
		for (int i = 0; i < countries.getLength(); i++) {
			Element element = (Element) countries.item(i);
			if (element.getAttribute("code").equals(country)) {
				found = true;
				NodeList services = element.getElementsByTagName("service");
				for (int j = 0; j < services.getLength(); j++) {
					Element service = (Element) services.item(j);
					NodeList lang = service.getElementsByTagName("language");
					if (lang.getLength() == 0 || lang.item(0).getTextContent().length() == 0
							|| lang.item(0).getTextContent().equals(language)) {
						feed.getDocumentElement().appendChild(feed.importNode(service, true));
					}
				}
			}
		}
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(feed), new StreamResult(out));
		return found ? out.toString().getBytes("UTF-8") : null;
	}

	/** /web/login/album/ lists the album's photos; /web/login/album/name shows one. */
	private void web(HttpExchange exchange, String[] path) throws IOException {
		Hashtable album = (Hashtable) albums.get(decode(path[1]) + "/" + decode(path[2]));
		String id = album == null || path.length == 3 ? null : (String) album.get(decode(path[3]));
		if (album == null || (path.length == 4 && id == null)) {
			text(exchange, 404, "not published");
			return;
		}
		StringBuffer page = new StringBuffer("<html><body><h1>" + decode(path[2]) + "</h1>\n");
		for (Enumeration e = album.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (id == null || name.equals(decode(path[3]))) {
				page.append("<p><img src=\"/photos/" + album.get(name) + "\" alt=\"" + name + "\"> " + name + "</p>\n");
			}
		}
		reply(exchange, 200, "text/html", page.append("</body></html>\n").toString().getBytes("UTF-8"));
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** name -> value, or name -> Vector of values for "photo", which may repeat. */
	private static Hashtable parse(String form) {
		Hashtable fields = new Hashtable();
		String[] pairs = form == null || form.length() == 0 ? new String[0] : form.split("&");
		for (int i = 0; i < pairs.length; i++) {
			String name = decode(pairs[i].substring(0, Math.max(0, pairs[i].indexOf('='))));
			String value = decode(pairs[i].substring(pairs[i].indexOf('=') + 1));
			if (name.equals("photo")) {
				if (!fields.containsKey(name)) {
					fields.put(name, new Vector());
				}
				((Vector) fields.get(name)).addElement(value);
			} else {
				fields.put(name, value);
			}
		}
		return fields;
	}

	private static String value(Hashtable form, String name) {
		Object value = form.get(name);
		return value instanceof String ? (String) value : "";
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void text(HttpExchange exchange, int status, String text) throws IOException {
		reply(exchange, status, "text/plain; charset=UTF-8", text.getBytes("UTF-8"));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		exchange.getResponseBody().write(data);
		exchange.close();
	}
}
