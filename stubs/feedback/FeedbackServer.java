// Stand-in for the recipe feedback server (http://feedback.example/recipes/): see the class comment.
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the recipe feedback server (http://feedback.example/recipes/), which can't be had
 * here. It listens on 127.0.0.1 only and is reached as an HTTP proxy: the app's JVM runs with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the request line carries the absolute URL
 * and the query is read from it. Each GET with a recipe and a rating is stored (recipe, comment,
 * rating, decoded from the query) and answered with a body containing "Success"; a request missing
 * either is answered without it.
 *
 * Start: java -cp target/classes feedback.FeedbackServer 8099
 */
public class FeedbackServer {

	/** One stored comment. */
	public static class Comment {
		public final String recipe;
		public final String comment;
		public final int rating;

		Comment(String recipe, String comment, int rating) {
			this.recipe = recipe;
			this.comment = comment;
			this.rating = rating;
		}

		@Override
		public String toString() {
			return recipe + " | " + rating + " | " + comment;
		}
	}

	private final HttpServer server;
	private final List<Comment> comments = Collections.synchronizedList(new ArrayList<Comment>());

	/** Binds 127.0.0.1 on port (0 picks a free one) and starts serving. */
	public FeedbackServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The comments stored so far, oldest first. */
	public List<Comment> comments() {
		synchronized (comments) {
			return new ArrayList<Comment>(comments);
		}
	}

	public void stop() {
		server.stop(0);
	}

	void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
		String recipe = query.get("recipe");
		String comment = query.get("comment");
		String rating = query.get("rating");
		String body;
		int status;
		if (recipe == null || recipe.isEmpty() || rating == null || !rating.matches("[1-5]")) {
			status = 400;
			body = "Error: a comment needs a recipe and a rating of 1 to 5\n";
		} else {
			Comment c = new Comment(recipe, comment == null ? "" : comment, Integer.parseInt(rating));
			comments.add(c);
			System.out.println("stored: " + c);
			status = 200;
			body = "Success\n";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static Map<String, String> decode(String rawQuery) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (rawQuery == null) return map;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return map;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		FeedbackServer server = new FeedbackServer(port);
		System.out.println("Feedback stand-in on 127.0.0.1:" + server.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
	}
}
