/*
 * Stand-in for the guide's content server, which cannot be had here: a small working
 * replacement, JDK only, serving the data folder beside it. The app reaches it through the proxy
 * setting (http.proxyHost / http.proxyPort = 127.0.0.1 and its port); it answers by path.
 *
 *   GET /get_data/<section>.json                          the section's entries
 *   GET /get_data/<section>_categories.json?language=xx   [{"name","icon"}] in that language
 *   GET /get_data/<section>_check.json?changed=Y-M-D      [{"count":N}], entries changed after
 *   GET /files/<name>                                     a photo or icon
 *   anything else                                         404
 *
 * Run alone: java stubs/server/contentserver/ContentServer.java PORT [DATA_DIR]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {

	private static final Pattern DATA = Pattern.compile("/get_data/(communication|trails|places|events|help)(_categories|_check)?\\.json");
	private static final Pattern CHANGED = Pattern.compile("\"changed\"\\s*:\\s*\"(\\d+)-(\\d+)-(\\d+)\"");
	private static final Pattern DATE = Pattern.compile("changed=(\\d+)-(\\d+)-(\\d+)");
	private static final Pattern LANGUAGE = Pattern.compile("language=(pl|sk|en)");
	private static final Pattern ICON = Pattern.compile("(\"icon\"\\s*:\\s*\"[^\"]*)\"");
	private static final Pattern FILE = Pattern.compile("/files/([\\w.-]+)");

	private final HttpServer server;
	private final Path data;

	public ContentServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
		Matcher section = DATA.matcher(path);
		Matcher file = FILE.matcher(path);
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (section.matches() && section.group(2) == null) {
			body = read(section.group(1) + ".json");
		} else if (section.matches() && section.group(2).equals("_categories")) {
			Matcher language = LANGUAGE.matcher(query);
			byte[] categories = read(section.group(1) + "_categories.json");
			if (language.find() && categories != null) {
				String text = new String(categories, StandardCharsets.UTF_8);
				body = ICON.matcher(text).replaceAll("$1?language=" + language.group(1) + "\"").getBytes(StandardCharsets.UTF_8);
			}
		} else if (section.matches()) {
			Matcher date = DATE.matcher(query);
			byte[] entries = read(section.group(1) + ".json");
			if (date.find() && entries != null) {
				body = ("[{\"count\":" + countChangedAfter(new String(entries, StandardCharsets.UTF_8), date) + "}]")
						.getBytes(StandardCharsets.UTF_8);
			}
		} else if (file.matches()) {
			body = read("files/" + file.group(1));
			type = "image/png";
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private byte[] read(String name) throws IOException {
		Path file = data.resolve(name);
		return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	/**
	 * Counts the entries whose "changed" date (Y-M-D, unpadded) comes after the given one.
	 */
	static int countChangedAfter(String entries, Matcher date) {
		long after = dayNumber(date);
		int count = 0;
		Matcher changed = CHANGED.matcher(entries);
		while (changed.find()) {
			if (dayNumber(changed) > after) {
				count++;
			}
		}
		return count;
	}

	private static long dayNumber(Matcher date) {
		return Long.parseLong(date.group(1)) * 10000 + Long.parseLong(date.group(2)) * 100 + Long.parseLong(date.group(3));
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		ContentServer server = new ContentServer(Integer.parseInt(args[0]), data);
		System.out.println("content server on 127.0.0.1:" + server.port() + " serving " + data.toAbsolutePath());
	}
}
