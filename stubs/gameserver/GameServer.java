/* Stand-in for the game's own web server (user.php), which is not rebuilt: on this machine, it answers
 * a POST of "sid=<sid>" on the given URL's path with an account id computed from that sid, "0" for none. */
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class GameServer {
	public static String accountId(String sid) {
		return sid.isEmpty() ? "0" : String.valueOf(1L + (sid.hashCode() & 0xffffffffL));
	}

	/** Serves url's path on 127.0.0.1 and url's port; stop(0) ends it. */
	public static HttpServer start(String url) throws IOException {
		URI uri = URI.create(url);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String sid = form.startsWith("sid=") ? URLDecoder.decode(form.substring(4), StandardCharsets.UTF_8) : "";
			byte[] answer = accountId(sid).getBytes(StandardCharsets.UTF_8);
			System.out.println("game server: sid=" + sid + " -> account " + accountId(sid));
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}
}
