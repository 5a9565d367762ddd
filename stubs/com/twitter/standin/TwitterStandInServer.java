// Stand-in for Twitter's OAuth and REST service: a loopback HTTP server for the calls twitter4j makes.
package com.twitter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterStandInServer {
	private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	public final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
	private final String consumerKey;
	private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
	private final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
	private final Map<String, Long> users = new ConcurrentHashMap<String, Long>();
	private HttpServer server;

	public TwitterStandInServer(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	/** Starts on a free loopback port and points twitter4j's system properties at it. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String path = exchange.getRequestURI().getPath();
		String token = params.get("oauth_token");
		if (path.equals("/oauth/authorize")) {
			authorize(exchange, token, params.containsKey("approve"));
			return;
		}
		// Only the consumer key is checked in this stub; Twitter also verifies the OAuth signature
		// on each request.
		if (!consumerKey.equals(params.get("oauth_consumer_key"))) {
			refuse(exchange);
		} else if (path.equals("/oauth/request_token")) {
			String requestToken = UUID.randomUUID().toString();
			callbacks.put(requestToken, params.getOrDefault("oauth_callback", "oob"));
			reply(exchange, 200, "text/plain", "oauth_token=" + requestToken + "&oauth_token_secret="
					+ UUID.randomUUID() + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/access_token")) {
			String verifier = token == null ? null : verifiers.remove(token);
			if (verifier == null || !verifier.equals(params.get("oauth_verifier"))) {
				refuse(exchange);
				return;
			}
			callbacks.remove(token);
			long userId = users.size() + 1;
			String accessToken = userId + "-" + UUID.randomUUID();
			users.put(accessToken, userId);
			reply(exchange, 200, "text/plain", "oauth_token=" + accessToken + "&oauth_token_secret="
					+ UUID.randomUUID() + "&user_id=" + userId + "&screen_name=user" + userId);
		} else if (token == null || !users.containsKey(token)) {
			refuse(exchange);
		} else if (path.equals("/1.1/account/verify_credentials.json")) {
			reply(exchange, 200, "application/json", user(users.get(token)));
		} else if (path.equals("/1.1/statuses/update.json") && params.containsKey("status")) {
			statuses.add(params.get("status"));
			// Status ids in this stub count up from 1, unlike Twitter's large generated ids.
			reply(exchange, 200, "application/json", "{\"id\":" + statuses.size() + ",\"text\":\""
					+ params.get("status").replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"user\":" + user(users.get(token)) + "}");
		} else {
			reply(exchange, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Not found\"}]}");
		}
	}

	private void authorize(HttpExchange exchange, String token, boolean approve) throws IOException {
		String callback = token == null ? null : callbacks.get(token);
		if (callback == null) {
			refuse(exchange);
		} else if (!approve) {
			reply(exchange, 200, "text/html", "<html><body><a href=\"authorize?oauth_token=" + token
					+ "&approve=1\">Authorize app</a></body></html>");
		} else {
			String verifier = UUID.randomUUID().toString();
			verifiers.put(token, verifier);
			exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
					+ "oauth_token=" + token + "&oauth_verifier=" + verifier);
			exchange.sendResponseHeaders(302, -1);
		}
	}

	private static String user(long id) {
		return "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"screen_name\":\"user" + id + "\"}";
	}

	private static void refuse(HttpExchange exchange) throws IOException {
		reply(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
	}

	private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** OAuth parameters may come in the Authorization header, the query or a form body. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null) {
			Matcher matcher = HEADER_PARAM.matcher(header);
			while (matcher.find()) {
				params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), "UTF-8"));
			}
		}
		decode(exchange.getRequestURI().getRawQuery(), params);
		decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		return params;
	}

	private static void decode(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}
}
