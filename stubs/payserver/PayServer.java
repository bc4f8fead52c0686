/*
 * Stand-in for the platform's pay server, a billing service that cannot be had here. It runs
 * in-process on this machine, at the address the SDK's settings give (pay_server_url), and answers
 * the SDK's form posts with JSON. Every call needs a userid and a token (else code 101). It keeps
 * each user's ecoin, 0 until a test's own call to setEcoin sets it, and never credits anything
 * itself. A charge numbers an order and names the channel that serves its pay type: phone-card types
 * go to shenzhoufu, every other type to yeepay, with a payment page and a callback on this server.
 */
package payserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer {
	static final int CODE_NO_LOGIN = 101;
	static final int CODE_UNKNOWN_REQUEST = 404;
	static final int CHANNEL_YEEPAY = 1;
	static final int CHANNEL_SHENZHOUFU = 3;
	private static final Set<String> CARD_TYPES = new HashSet<String>(
			Arrays.asList("cmcc", "ctcc", "cucc", "jcard", "whcmcc", "whcucc", "whjcard"));

	private static final Map<String, Integer> ecoins = new ConcurrentHashMap<String, Integer>();
	private static final AtomicInteger orders = new AtomicInteger();
	private static HttpServer server;
	private static String baseUrl;

	/** Starts the server at the host and port of the given base URL, once. */
	public static synchronized void start(String url) throws IOException {
		if (server != null) {
			return;
		}
		URI uri = URI.create(url);
		baseUrl = url.endsWith("/") ? url : url + "/";
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** What the user's account holds on this server. */
	public static void setEcoin(String userId, int ecoin) {
		ecoins.put(userId, ecoin);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
		form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8")));
		if (path.endsWith("/page")) {
			reply(exchange, "text/html", "<html><body><a href=\"" + baseUrl + "callback?orderno="
					+ form.get("orderno") + "\">pay</a></body></html>");
		} else if (path.endsWith("/callback")) {
			reply(exchange, "text/html", "<html><body>ok</body></html>");
		} else {
			reply(exchange, "application/json", answer(path, form).toString());
		}
	}

	static JsonObject answer(String path, Map<String, String> form) {
		JsonObject json = new JsonObject();
		String userId = form.get("userid");
		if (isEmpty(userId) || isEmpty(form.get("token"))) {
			json.addProperty("code", CODE_NO_LOGIN);
			json.addProperty("msg", "请先登录");
			return json;
		}
		json.addProperty("code", 0);
		if (path.endsWith("/balance") || path.endsWith("/payresult")) {
			Integer ecoin = ecoins.get(userId);
			json.addProperty("ecoin", ecoin == null ? 0 : ecoin);
			json.addProperty("logintoken", UUID.randomUUID().toString());
		} else if (path.endsWith("/charge")) {
			String orderNo = String.valueOf(orders.incrementAndGet());
			String payType = form.get("paytype");
			json.addProperty("channel", CARD_TYPES.contains(payType) ? CHANNEL_SHENZHOUFU : CHANNEL_YEEPAY);
			json.addProperty("url", baseUrl + "page");
			json.addProperty("param", "orderno=" + orderNo + "&paytype=" + payType + "&amount="
					+ form.get("amount") + "&appid=" + form.get("appid"));
			json.addProperty("callback", baseUrl + "callback");
			json.addProperty("orderno", orderNo);
			json.addProperty("method", "get");
		} else if (!path.endsWith("/submit")) {
			json.addProperty("code", CODE_UNKNOWN_REQUEST);
			json.addProperty("msg", "unknown request " + path);
		}
		return json;
	}

	private static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (isEmpty(text)) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
