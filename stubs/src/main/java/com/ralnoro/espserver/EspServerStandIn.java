/*
 * Stand-in for the ESP event stream processing server's HTTP interface (the outside ESP server is
 * not available), for ESPService.pushDeploymentToESPServer:
 *   HEAD (or GET) /server          -> 200
 *   PUT /projects/{name}[?start=true] with the project model XML
 *                                   -> 200 and <response><message>...</message></response> when
 *                                      the body is well-formed XML, else 400 with the parse error
 *                                      in the same form
 *   anything else                   -> 404 (unknown path) or 405 (other method)
 * It binds 127.0.0.1 and keeps in memory what it received: the projects by name (the last body
 * PUT) and the list of requests ("METHOD /uri"). Nothing is started or run.
 * Start: java -cp <classes> com.ralnoro.espserver.EspServerStandIn <port>
 * or in-process: EspServerStandIn esp = new EspServerStandIn(); esp.start(0); esp.getPort(); esp.stop();
 */
package com.ralnoro.espserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class EspServerStandIn {

	private HttpServer server;
	private final Map<String, String> projects = new LinkedHashMap<String, String>();
	private final List<String> requests = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: EspServerStandIn <port>");
			System.exit(2);
		}
		EspServerStandIn esp = new EspServerStandIn();
		esp.start(Integer.parseInt(args[0]));
		System.out.println("ESP server stand-in listening on http://127.0.0.1:" + esp.getPort());
	}

	/** Starts listening on 127.0.0.1:port (0: a free port, see getPort). */
	public synchronized void start(int port) throws IOException {
		if (server != null) {
			throw new IllegalStateException("already started");
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public synchronized int getPort() {
		return server.getAddress().getPort();
	}

	/** The projects received, by name: the XML of the last PUT of each. */
	public synchronized Map<String, String> getProjects() {
		return new LinkedHashMap<String, String>(projects);
	}

	/** The requests received, in order, as "METHOD /uri". */
	public synchronized List<String> getRequests() {
		return Collections.unmodifiableList(new ArrayList<String>(requests));
	}

	private void answer(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body = readAll(exchange.getRequestBody());
		synchronized (this) {
			requests.add(method + " " + exchange.getRequestURI());
		}

		if (path.equals("/server")) {
			if (method.equals("HEAD") || method.equals("GET")) {
				send(exchange, 200, method.equals("HEAD") ? null : message("ESP server stand-in"));
			} else {
				send(exchange, 405, null);
			}
		} else if (path.startsWith("/projects/") && path.length() > "/projects/".length()
				&& path.indexOf('/', "/projects/".length()) < 0) {
			if (!method.equals("PUT")) {
				send(exchange, 405, null);
				return;
			}
			String name = path.substring("/projects/".length());
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder builder = factory.newDocumentBuilder();
				builder.setErrorHandler(new DefaultHandler());
				builder.parse(new ByteArrayInputStream(body));
			} catch (Exception e) {
				send(exchange, 400, message("Project " + name + " not loaded: " + e.getMessage()));
				return;
			}
			synchronized (this) {
				projects.put(name, new String(body, StandardCharsets.UTF_8));
			}
			boolean start = query != null && query.contains("start=true");
			send(exchange, 200, message("Project " + name + (start ? " loaded and started." : " loaded.")));
		} else {
			send(exchange, 404, null);
		}
	}

	private static String message(String text) {
		return "<response><message>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</message></response>";
	}

	private static void send(HttpExchange exchange, int status, String xml) throws IOException {
		if (xml == null) {
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
