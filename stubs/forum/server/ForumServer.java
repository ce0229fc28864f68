// Stand-in for the forum's server, which can't be had here: a small working HTTP server on loopback,
// on a port chosen at start, written for this project. It holds a config and users with passwords,
// checks a login and issues a session cookie, answers the signed-in user and ends a session on
// logout; a bad login, or a user or logout request without a live session, gets 401.
package forum.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class ForumServer implements HttpHandler {
	/** The forum's config, served as it is: flags "1" or "0". */
	public final JSONObject config = new JSONObject();
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final HttpServer server;

	public ForumServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The server's base URL, for a forum module's serverUrl. */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void addUser(String userName, String password, String avatarUrl) throws Exception {
		users.put(userName, new JSONObject().put("userName", userName).put("password", password)
				.put("avatarUrl", avatarUrl).put("userId", users.size() + 1));
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		String session = cookie == null ? null : cookie.replaceFirst(".*session=([^;]*).*", "$1");
		JSONObject user = users.get(sessions.get(session));
		int code = 200;
		JSONObject answer = new JSONObject();
		try {
			if (path.equals("/config")) {
				answer = config;
			} else if (path.equals("/login")) {
				JSONObject login = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
				JSONObject found = users.get(login.optString("userName"));
				if (found != null && found.getString("password").equals(login.optString("password"))) {
					String id = UUID.randomUUID().toString();
					sessions.put(id, found.getString("userName"));
					exchange.getResponseHeaders().add("Set-Cookie", "session=" + id + "; Path=/; HttpOnly");
					answer.put("session", id);
				} else {
					code = 401;
				}
			} else if (user == null) {
				code = 401;
			} else if (path.equals("/user")) {
				answer = new JSONObject(user, new String[] { "userName", "avatarUrl", "userId" });
			} else if (path.equals("/logout")) {
				sessions.remove(session);
			} else {
				code = 404;
			}
		} catch (Exception ex) {
			code = 400;
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
