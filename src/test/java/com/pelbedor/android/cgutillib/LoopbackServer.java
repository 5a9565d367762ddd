/*
 * Holds the HTTP test server and helpers shared by the library's tests. The server binds an
 * ephemeral loopback port and one handler answers every path: it counts the request, records its
 * method, content type and body in volatile fields the test thread reads, then replies with the
 * echoed body for /echo, the bytes registered in files, or 404. Each instance listens on its own
 * port until stop is called.
 */
package com.pelbedor.android.cgutillib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * HTTP server on loopback for the library's tests: serves files, echoes the body on /echo, counts
 * requests per path and keeps the last request's method, content type and body.
 */
public class LoopbackServer {
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	public final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	public volatile String lastMethod, lastContentType, lastBody;
	private final HttpServer server;

	public LoopbackServer() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// merge updates the count atomically, since the handler runs on the server's thread
			// rather than the test's.
			hits.merge(path, 1, Integer::sum);
			// The body is read on every request, so POST tests can inspect it even for paths that
			// answer 404.
			byte[] body = exchange.getRequestBody().readAllBytes();
			lastMethod = exchange.getRequestMethod();
			lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
			lastBody = new String(body, UTF_8);
			byte[] out = path.equals("/echo") ? body : files.get(path);
			// For HttpServer a length of -1 means no body while 0 would mean chunked, so an empty
			// or missing reply uses -1.
			exchange.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
			if (out != null)
				exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	public void stop() {
		server.stop(0);
	}

	/** A url on a loopback port that nothing listens on. */
	public static String missingServerUrl(String path) throws IOException {
		// The socket is closed on return, so the url points at a port this code no longer listens
		// on.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort() + path;
		}
	}

	public static byte[] png(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		// Every pixel is opaque red, so a transparent pixel in a shown image can only come from
		// cropping.
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Runs the main looper, where Ion delivers its callbacks, until done holds or 30 s pass. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out");
			// Each round runs the main-looper tasks that are due, then sleeps briefly so
			// background threads can progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
