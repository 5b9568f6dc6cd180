/*
 * Stand-in for the maker's web server, www.studioapps.example, which can't be had here. Runs reach
 * it as the JVM's HTTP proxy, so requests come with the whole URL and the bare site root comes as
 * "http://www.studioapps.example" with no path, which com.sun.net.httpserver turns away; hence
 * this small HTTP/1.1 server on a socket. It serves the files under stubs/server (the site root
 * answers 200), every file as application/octet-stream with its Content-Length, a missing one as
 * 404, and takes the push and user registrations that com.pushnotification.android posts: each is
 * kept when its needed fields are filled and refused with 400 otherwise.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StudioAppsServer {
	public static final String DEVICE_PATH = "/PushNotification/RegisterDevice";
	public static final String USER_PATH = "/PushNotification/RegisterUser";

	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> users = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final File root;

	public StudioAppsServer(File root) {
		this.root = root;
	}

	/** Starts on a free loopback port and returns it. */
	public int start() throws IOException {
		final ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket socket = listener.accept();
					new Thread(() -> serve(socket), "StudioAppsServer connection").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "StudioAppsServer");
		acceptor.setDaemon(true);
		acceptor.start();
		return listener.getLocalPort();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String[] requestLine = readLine(in).split(" ");
			int length = 0;
			for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
				if (header.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			String path = URI.create(requestLine[1]).getPath();
			if (path.isEmpty()) {
				path = "/";
			}
			requests.add(requestLine[0] + " " + path);
			String body = new String(in.readNBytes(length), "UTF-8");
			OutputStream out = s.getOutputStream();
			if (DEVICE_PATH.equals(path)) {
				register(out, body, devices, "regId", "productCode", "packageName");
			} else if (USER_PATH.equals(path)) {
				register(out, body, users, "name", "email", "productCode");
			} else if (path.equals("/")) {
				answer(out, 200, "OK", "www.studioapps.example".getBytes("UTF-8"));
			} else {
				File file = new File(root, path);
				if (file.isFile()) {
					answer(out, 200, "OK", Files.readAllBytes(file.toPath()));
				} else {
					answer(out, 404, "Not Found", "Not found".getBytes("UTF-8"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void register(OutputStream out, String body, List<Map<String, String>> kept, String... needed)
			throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		for (String field : needed) {
			String value = form.get(field);
			if (value == null || value.trim().isEmpty()) {
				answer(out, 400, "Bad Request", ("Registration refused: " + field + " is empty").getBytes("UTF-8"));
				return;
			}
		}
		kept.add(form);
		answer(out, 200, "OK", "Registration stored".getBytes("UTF-8"));
	}

	private static void answer(OutputStream out, int status, String reason, byte[] body) throws IOException {
		out.write(("HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: application/octet-stream\r\n"
				+ "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("UTF-8");
	}
}
