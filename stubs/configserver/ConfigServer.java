package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote config server that ConfigServerUtil asks (GET /api/control.php?code=..
 * &deviceID=..): it answers {"link_dev":..., "admob":{"banner":..., "popup":...}} with the values
 * it was started with. It listens on 127.0.0.1; point the app at it by storing
 * "http://127.0.0.1:PORT" under the SharedPreferencesGlobalUtil key "config_server".
 * Run: java configserver.ConfigServer PORT LINK_DEV BANNER POPUP
 */
public class ConfigServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("config server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server (port 0 picks a free one); stop it with stop(0). */
	public static HttpServer start(int port, String linkDev, String banner, String popup)
			throws IOException {
		final String json = "{\"link_dev\":" + quote(linkDev) + ",\"admob\":{\"banner\":"
				+ quote(banner) + ",\"popup\":" + quote(popup) + "}}";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/control.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
				if (!"GET".equals(exchange.getRequestMethod())
						|| !"/api/control.php".equals(exchange.getRequestURI().getPath())) {
					send(exchange, 404, "");
				} else if (!query.containsKey("code") || !query.containsKey("deviceID")) {
					send(exchange, 400, "");
				} else {
					send(exchange, 200, json);
				}
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
