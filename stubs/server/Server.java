/*
 * Stand-in for the app's own server (its .php pages cannot be had here): a small working
 * replacement on the JDK alone. It answers each page of the app's protocol from the
 * tab-separated files beside it and serves the pictures in img/.
 *
 * Start: java stubs/server/Server.java [port] [data folder]   (defaults: 8088, stubs/server)
 * Request: POST <page>, form-encoded UTF-8. Reply: 200 and a JSON array of string arrays.
 * {base} in a data field becomes this server's own address.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Server {
	private static final List<String> LOG_PAGES = List.of("app_logout.php", "log_menu2.php", "log_menu.php",
			"log_adself_new.php", "set_log_ad.php", "log_video.php", "reg_school.php", "log_error.php");

	private final File dir;
	private String base;
	private final AtomicInteger next_sys_id = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000000));

	Server(File dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		Server server = new Server(new File(args.length > 1 ? args[1] : "stubs/server"));
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.base = "http://localhost:" + http.getAddress().getPort() + "/";
		http.createContext("/", server::handle);
		http.start();
		System.out.println("listening on " + server.base);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring(1);
		try {
			if (page.startsWith("img/")) {
				reply(exchange, 200, Files.readAllBytes(new File(dir, page).toPath()));
				return;
			}
			Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			List<String[]> rows = answer(page, params);
			if (rows == null) {
				reply(exchange, 404, new byte[0]);
				return;
			}
			reply(exchange, 200, json(rows).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.out.println("error " + page + " " + e);
			reply(exchange, 500, new byte[0]);
		}
	}

	/** The rows a page answers, or null for an unknown page. */
	List<String[]> answer(String page, Map<String, String> p) throws IOException {
		List<String[]> rows = new ArrayList<>();
		switch (page) {
			case "get_pgminfo.php":
				// state, notice_img, notice_no, notice_url, notice_msg, version, ad_list
				for (String[] r : table("pgminfo.tsv")) {
					if (r[0].equals(p.get("state")))
						rows.add(new String[] {r[0], r[1], r[2], LocalDate.now().toString(), r[3], r[4], r[5], r[6]});
				}
				return rows;
			case "app_new.php":
				rows.add(new String[] {String.valueOf(next_sys_id.incrementAndGet())});
				System.out.println("app_new.php " + p + " -> " + rows.get(0)[0]);
				return rows;
			case "app_login.php":
				rows.add(new String[] {p.get("sid")});
				System.out.println("app_login.php " + p);
				return rows;
			case "get_data.php":
				// the 9 drive_video columns, then upd_dt (img_url, column 9, is left out)
				for (String[] r : later(table("videos.tsv"), 10, p.get("upd_dt"))) {
					String[] row = new String[10];
					System.arraycopy(r, 0, row, 0, 9);
					row[9] = r[10];
					rows.add(row);
				}
				return rows;
			case "get_sponsor.php":
				return later(table("schools.tsv"), 15, p.get("upd_dt"));
			case "get_video_place.php":
				// vdo_id, title, cat_id, place_id, tube_id, memo, sort_key, use_yn, img_no, img_url, upd_dt
				List<String[]> videos = table("videos.tsv");
				videos.sort(Comparator.comparingInt(r -> Integer.parseInt(r[6])));
				for (String[] r : videos) {
					if (r[7].equals("Y") && r[2].equals(p.get("cat_id")) && ("0".equals(p.get("place_id")) || r[3].equals(p.get("place_id"))))
						rows.add(new String[] {r[0], r[1], r[5], r[9], r[4]});
				}
				return rows;
			case "get_notice.php":
				for (String[] r : table("notices.tsv")) {
					if (r[0].equals(p.get("noti_no"))) {
						String[] row = new String[r.length - 1];
						System.arraycopy(r, 1, row, 0, row.length);
						rows.add(row);
					}
				}
				return rows;
			case "get_adinfo_new.php":
				// ad_type, menu ("*" for any), img_url, link_url, ad_id, duration
				for (String[] r : table("ads.tsv")) {
					if (r[0].equals(p.get("ad_type")) && (r[1].equals("*") || r[1].equals(p.get("menu")))) {
						rows.add(new String[] {r[2], r[3], r[4], r[5]});
						break;
					}
				}
				return rows;
			default:
				if (!LOG_PAGES.contains(page)) return null;
				System.out.println(page + " " + p);
				return rows;
		}
	}

	/** Rows whose column col is later than upd_dt, oldest first. */
	private static List<String[]> later(List<String[]> table, int col, String upd_dt) {
		List<String[]> rows = new ArrayList<>();
		for (String[] r : table) {
			if (r[col].compareTo(upd_dt == null ? "" : upd_dt) > 0) rows.add(r);
		}
		rows.sort(Comparator.comparing(r -> r[col]));
		return rows;
	}

	/** The rows of a tab-separated file, its header line left out. */
	private List<String[]> table(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isEmpty()) rows.add(line.split("\t", -1));
		}
		return rows;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static String json(List<String[]> rows) {
		StringBuilder out = new StringBuilder("[");
		for (int i = 0; i < rows.size(); i++) {
			out.append(i > 0 ? ",[" : "[");
			for (int j = 0; j < rows.get(i).length; j++) {
				if (j > 0) out.append(',');
				out.append('"');
				for (char c : rows.get(i)[j].toCharArray()) {
					if (c == '"' || c == '\\') out.append('\\').append(c);
					else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
					else out.append(c);
				}
				out.append('"');
			}
			out.append(']');
		}
		return out.append(']').toString();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
