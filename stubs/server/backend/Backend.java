// Stand-in for the app's backend servers (own backend, order site, mall, payment platform): a small
// HTTP proxy on 127.0.0.1 that the app is pointed at through the standard proxy properties. It routes
// by path alone (the host the app names is ignored), answers CONNECT and then speaks TLS itself with
// the build's self-signed certificate, and keeps its data in memory, seeded from stubs/backend-data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class Backend {

	/** One request as the routes see it: path without host, query and form fields merged. */
	public static final class Request {
		public String method, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] body = new byte[0];
		/** The file parts of a multipart form, by field name. */
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		public String get(String name) {
			return params.get(name);
		}
	}

	/** A route answers an object that is sent as JSON, a String sent as it is, or PNG bytes. */
	public interface Route {
		Object handle(Request request);
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static Backend instance;

	public final JsonObject data;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final ServerSocket server;
	private final SSLContext tls;
	private final AtomicInteger open = new AtomicInteger();
	private volatile long lastActivity;

	/**
	 * Starts the stand-in once per Robolectric sandbox (each has its own classes, so tests of another
	 * graphics mode have their own) and points the JVM's standard proxy properties at it on every start.
	 */
	public static synchronized Backend start() throws Exception {
		if (instance == null)
			instance = new Backend();
		String port = String.valueOf(instance.server.getLocalPort());
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		System.setProperty("http.nonProxyHosts", "");
		return instance;
	}

	private Backend() throws Exception {
		InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/backend-data.json"),
				StandardCharsets.UTF_8);
		data = JsonParser.parseReader(in).getAsJsonObject();
		in.close();
		tls = SSLContext.getInstance("TLS");
		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		FileInputStream store = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.jks"));
		keys.load(store, password);
		store.close();
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		tls.init(factory.getKeyManagers(), null, null);
		Routes.install(this);
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket socket = server.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}).start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "backend");
		accept.setDaemon(true);
		accept.start();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The list called name in the data file. */
	public JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	/** True when no request has been open for the given time. */
	public boolean quiet(long millis) {
		return open.get() == 0 && System.currentTimeMillis() - lastActivity >= millis;
	}

	private void serve(Socket socket) {
		boolean request = false;
		try {
			InputStream in = socket.getInputStream();
			String line = readLine(in);
			// a request is open from its first line on: a connection that a client opened and left
			// without sending one (it waits here for good) leaves the stand-in quiet
			open.incrementAndGet();
			request = true;
			lastActivity = System.currentTimeMillis();
			if (line != null && line.startsWith("CONNECT ")) {
				readHeaders(in);
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, "127.0.0.1",
						socket.getPort(), true);
				secure.setUseClientMode(false);
				in = secure.getInputStream();
				answer(readLine(in), in, secure.getOutputStream());
				secure.close();
			} else {
				answer(line, in, socket.getOutputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (request) {
				lastActivity = System.currentTimeMillis();
				open.decrementAndGet();
			}
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void answer(String line, InputStream in, OutputStream out) throws IOException {
		if (line == null)
			return;
		String[] parts = line.split(" ");
		Request request = new Request();
		request.method = parts[0];
		String target = parts[1].replaceFirst("^[a-z]+://[^/]*", "");
		int q = target.indexOf('?');
		request.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0)
			parseForm(target.substring(q + 1), request.params);
		Map<String, String> headers = readHeaders(in);
		String length = headers.get("content-length");
		if (length != null) {
			request.body = new byte[Integer.parseInt(length.trim())];
			int read = 0;
			while (read < request.body.length) {
				int n = in.read(request.body, read, request.body.length - read);
				if (n < 0)
					break;
				read += n;
			}
			String type = headers.get("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
			else if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(request, type.substring(type.indexOf("boundary=") + 9));
		}
		Route route = routes.get(request.path);
		Object reply = route == null ? null : route.handle(request);
		String status = reply == null ? "404 Not Found" : "200 OK";
		String type = reply instanceof String ? "text/html; charset=utf-8"
				: reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8";
		byte[] body = reply == null ? new byte[0] : reply instanceof byte[] ? (byte[]) reply
				: (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static void parseForm(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			try {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (IllegalArgumentException e) {
				into.put(pair.substring(0, eq), pair.substring(eq + 1));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** multipart/form-data: text parts become params, file parts files. */
	private static void parseMultipart(Request request, String boundary) {
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (split < 0 || !name.find())
				continue;
			// the part's value ends with the CRLF before the next boundary
			byte[] value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, split).contains("filename="))
				request.files.put(name.group(1), value);
			else
				request.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0)
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		return headers;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r')
				line.write(c);
		}
		return c < 0 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The {ret,msg,data} envelope the app reads. */
	public static Map<String, Object> reply(int ret, String msg, Object data) {
		Map<String, Object> envelope = new LinkedHashMap<String, Object>();
		envelope.put("ret", ret);
		envelope.put("msg", msg);
		envelope.put("data", data);
		return envelope;
	}

	public static Map<String, Object> ok(Object data) {
		return reply(0, "成功", data);
	}

	public static JsonElement json(Object value) {
		return GSON.toJsonTree(value);
	}
}
