/*
 * Stand-in for the remote config server that ConfigServerUtil asks (GET /api/control.php?code=..
 * &deviceID=..): it answers {"link_dev":..., "admob":{"banner":..., "popup":...}} with the values
 * it was started with. It listens on 127.0.0.1; point the app at it by storing
 * "http://127.0.0.1:PORT" under the SharedPreferencesGlobalUtil key "config_server".
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConfigServer {

	/** Starts the server (port 0 picks a free one); stop it with stop(0). */
	public static HttpServer start(int port, String linkDev, String banner, String popup)
			throws IOException {
		final byte[] json = ("{\"link_dev\":" + quote(linkDev) + ",\"admob\":{\"banner\":"
				+ quote(banner) + ",\"popup\":" + quote(popup) + "}}").getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/control.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, json.length);
				OutputStream out = exchange.getResponseBody();
				out.write(json);
				out.close();
			}
		});
		server.start();
		return server;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
