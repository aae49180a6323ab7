import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * セーブサーバーの代役 (ゲームのサーバーそのものは作らない)
 * POST ?id=ID で送られたテキストを預かり、GET ?id=ID で返す。知らないIDには404。
 * 起動: java stubs/SaveServer.java <port>
 */
public class SaveServer {

	public static void main(final String[] args) throws IOException {
		Map<String, byte[]> saved = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String id = exchange.getRequestURI().getQuery();
			if ("POST".equals(exchange.getRequestMethod())) {
				saved.put(id, exchange.getRequestBody().readAllBytes());
			}
			byte[] body = saved.get(id);
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}
}
