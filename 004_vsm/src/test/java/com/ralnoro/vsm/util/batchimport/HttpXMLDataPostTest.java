/*
 * Runs the batch import command against an HTTP server that each test starts on a free loopback
 * port. The server's one handler records every request and answers with whatever body and status
 * code the test has put in answer and answerCode. Standard output is redirected into an in-memory
 * stream between startServer and stopServer, so tests can check the lines the command prints. Most
 * tests write a properties file that points at the server's port and an import folder, run main,
 * then check the recorded methods, paths, headers and bodies. One test listens on a raw socket
 * instead, to see whether the first byte sent is the start of a TLS record.
 */
package com.ralnoro.vsm.util.batchimport;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The batch import command against a stand-in of the server on loopback, which records what it is
 * sent and answers as the import endpoints do.
 */
public class HttpXMLDataPostTest {

	/**
	 * Gives each test its own directory for the XML files and the properties file, deleted after
	 * the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;

	/** method, path, Authorization, Content-Type, Transfer-Encoding and body of each request. */
	private final List<String[]> received = new ArrayList<String[]>();

	/**
	 * Status code the handler sends back; a test changes it between posts to check how the command
	 * decides success.
	 */
	private int answerCode = 200;

	/**
	 * Body of the next response; it must be set before the command posts, because the handler
	 * calls getBytes on it.
	 */
	private String answer;

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/**
	 * Keeps the real System.out so stopServer can put it back.
	 */
	private PrintStream out;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; propertiesFile and the tests read the chosen
		// port back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The request body is read in full before the handler answers, so each entry holds
				// exactly what the command sent, in the field order given on received.
				received.add(new String[] { exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
						exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("Content-Type"),
						exchange.getRequestHeaders().getFirst("Transfer-Encoding"),
						IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8) });
				byte[] body = answer.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				// For a non-empty answer the byte length becomes a fixed Content-Length; an empty
				// answer would pass 0, which HttpServer treats as a chunked response.
				exchange.sendResponseHeaders(answerCode, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		out = System.out;
		// Autoflush is on, so each printed line reaches printed at once, where the assertions read
		// it with toString.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void stopServer() {
		System.setOut(out);
		server.stop(0);
	}

	private String propertiesFile(File importDir) throws IOException {
		Properties props = new Properties();
		props.setProperty("protocol", "http");
		props.setProperty("host", "127.0.0.1");
		// The port comes from the running server, so startServer must have run before this is
		// called.
		props.setProperty("port", "" + server.getAddress().getPort());
		props.setProperty("name", "demo");
		// importDirName names the folder whose files the command posts.
		props.setProperty("importDirName", importDir.getPath());
		File file = folder.newFile("import.properties");
		FileOutputStream os = new FileOutputStream(file);
		props.store(os, null);
		os.close();
		return file.getPath();
	}

	@Test
	public void mainPostsEveryXmlFileOfTheFolderAndPrintsTheAnswers() throws Exception {
		File dir = folder.newFolder("windows");
		FileUtils.writeStringToFile(new File(dir, "a.xml"), "<scenarioWindow><name>A</name></scenarioWindow>", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(dir, "B.XML"), "<scenarioWindow><name>B</name></scenarioWindow>", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(dir, "notes.txt"), "not posted", StandardCharsets.UTF_8);
		// Both posts get this same answer; the final assertion checks the message the command
		// prints for it.
		answer = "{\"status\":\"200\",\"windowName\":\"A\",\"allWindows\":[]}";

		// The arguments are the properties file, the import type and the password; the user name
		// comes from the name property.
		HttpXMLDataPost.main(new String[] { propertiesFile(dir), "window", "secret" });

		assertEquals(2, received.size());
		List<String> bodies = new ArrayList<String>();
		for (String[] r : received) {
			assertEquals("POST", r[0]);
			assertEquals("/api/import/window", r[1]);
			// Basic authentication built from the name property and the password argument,
			// Base64-encoded as name:password.
			assertEquals("Basic " + Base64.encodeBase64String("demo:secret".getBytes(StandardCharsets.UTF_8)), r[2]);
			assertEquals("application/xml", r[3]);
			// The body is streamed with chunked transfer encoding, not sent with a Content-Length.
			assertEquals("chunked", r[4]);
			bodies.add(r[5]);
		}
		assertTrue(bodies.contains("<scenarioWindow><name>A</name></scenarioWindow>"));
		assertTrue(bodies.contains("<scenarioWindow><name>B</name></scenarioWindow>"));
		assertTrue(printed.toString().contains("Window - A could not be imported. New window name required for one or more windows."));
	}

	@Test
	public void deploymentTypeInAnyCasePostsToTheDeploymentImport() throws Exception {
		File dir = folder.newFolder("deployments");
		FileUtils.writeStringToFile(new File(dir, "d.xml"), "<deployment/>", StandardCharsets.UTF_8);
		// The 102 status in the answer is what produces the imported-with-defaults message checked
		// below.
		answer = "{\"status\":\"102\",\"deploymentName\":\"D\"}";

		// The type has surrounding spaces and a capital letter, so the command must trim it and
		// ignore case; the expected path for deployments also ends in a slash, unlike the window
		// path.
		HttpXMLDataPost.main(new String[] { propertiesFile(dir), " Deployment ", "secret" });

		assertEquals(1, received.size());
		assertEquals("/api/import/deployment/", received.get(0)[1]);
		assertTrue(printed.toString().contains("Deployment - D is imported successfully.  Default values have been used for missing lookup values."));
	}

	/** The protocol setting is read in any case: HTTPS in capitals posts over TLS, not in plain text. */
	@Test(timeout = 60000)
	public void httpsInCapitalsSendsNothingInPlainText() throws Exception {
		File dir = folder.newFolder("tls");
		FileUtils.writeStringToFile(new File(dir, "a.xml"), "<scenarioWindow/>", StandardCharsets.UTF_8);
		// a listener on loopback that keeps the first byte it is sent and then hangs up
		final ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// A one-element array lets the anonymous thread hand the byte back; it stays -1 if nothing
		// arrives.
		final int[] first = { -1 };
		Thread reader = new Thread() {
			public void run() {
				try (Socket socket = listener.accept()) {
					first[0] = socket.getInputStream().read();
				} catch (IOException e) {
					// nothing was sent
				}
			}
		};
		reader.start();
		String file = propertiesFile(dir);
		// Appends to the properties file; Properties.load keeps the last value of a repeated key,
		// so this protocol and port replace the ones propertiesFile wrote.
		FileUtils.writeStringToFile(new File(file), "protocol=HTTPS\nport=" + listener.getLocalPort() + "\n", StandardCharsets.UTF_8, true);
		try {
			HttpXMLDataPost.main(new String[] { file, "window", "secret" });
		} catch (RuntimeException e) {
			// the listener hangs up, so the TLS post fails
		}
		// Joining the reader thread ensures first[0] is set before the assertion; the test timeout
		// limits how long a hang can last.
		reader.join();
		listener.close();
		assertTrue(printed.toString().contains("protocol: https"));
		// 0x16 is the content type of a TLS handshake record, whereas a plain HTTP request would
		// start with the P of POST.
		assertEquals("a TLS handshake record, not a request line", 0x16, first[0]);
	}

	/** Success is the HTTP status only; a post that cannot be made stops the run. */
	@Test
	public void successFollowsTheHttpStatusNotTheAnswer() throws Exception {
		File file = folder.newFile("w.xml");
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/import/window";
		answer = "{\"message\":\"The file  is not a valid export.\",\"status\":400}";
		answerCode = 400;
		// A 400 status gives false even though the body is valid JSON carrying a message.
		assertFalse(HttpXMLDataPost.XMLDataPost(file, url, "demo", "secret", "window"));
		answer = "<html>logon</html>";
		answerCode = 200;
		// A 200 status gives true even when the body is not JSON at all.
		assertTrue(HttpXMLDataPost.XMLDataPost(file, url, "demo", "secret", "window"));
		// Once the server is stopped the connection fails, and the method throws a
		// RuntimeException whose message starts with Failed : .
		server.stop(0);
		try {
			HttpXMLDataPost.XMLDataPost(file, url, "demo", "secret", "window");
			fail("posted to a closed port");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Failed : "));
		}
	}
}
