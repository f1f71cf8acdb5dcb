// Stand-in for every web server the application names (care, licence, billing, key, download,
// SuperSports and advert hosts): one local HTTP server (JDK com.sun.net.httpserver) that the app
// reaches through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT and that dispatches on the path
// alone. Schedule, version and messages come from files in the data dir (stubs/data); uploads go
// to <data dir>/uploads; accounts, ratings and read marks are kept in memory.
// Run: java -cp target/classes server.StubServer PORT [DATA_DIR]
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
	static final String NOT_UPDATED = "<Root><msg>File Not Updated</msg></Root>";
	private static final String KEY_PREFIX = "358";

	private final HttpServer http;
	private final ExecutorService pool;
	private final File dataDir;
	private volatile int[] latest;
	private final Map<String, String[]> accounts = new HashMap<>(); // mail -> {name, pwd, attr}
	private final Map<String, Integer> ratings = new HashMap<>();
	private final Map<String, Integer> read = new HashMap<>();
	private final List<String> messages = new ArrayList<>();

	private StubServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		String[] v = lines("latest_version.txt");
		latest = parseInts(v.length > 0 ? v[0] : "1#1", "#", 2);
		if (latest == null) {
			latest = new int[] { 1, 1 };
		}
		for (String m : lines("messages.txt")) {
			messages.add(m);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port) with its data files in dataDir. */
	public static StubServer start(int port, File dataDir) throws IOException {
		return new StubServer(port, dataDir);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Overrides latest_version.txt: the version/build CheckVersion.aspx reports. */
	public void setLatestVersion(int version, int build) {
		latest = new int[] { version, build };
	}

	/** Adds a care message (unread for every IMEI until its message page is opened). */
	public synchronized void addMessage(String text) {
		messages.add(text);
	}

	/** How many ratings Rating.aspx has taken for this IMEI. */
	public synchronized int ratingCount(String imei) {
		Integer n = ratings.get(imei);
		return n == null ? 0 : n;
	}

	/** The handset key for an IMEI: a key this server issued is answered unchanged. */
	public static String keyFor(String imei) {
		if (issued(imei)) {
			return imei;
		}
		long h = 1125899906842597L;
		for (int i = 0; i < imei.length(); i++) {
			h = 31 * h + imei.charAt(i);
		}
		h ^= h >>> 33;
		h *= 0xff51afd7ed558ccdL;
		h ^= h >>> 33;
		String body = KEY_PREFIX + String.format("%011d", Math.floorMod(h, 100000000000L));
		return body + check(body);
	}

	private static boolean issued(String s) {
		return s.matches("\\d{15}") && s.startsWith(KEY_PREFIX) && s.charAt(14) - '0' == check(s.substring(0, 14));
	}

	private static int check(String digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			sum += (digits.charAt(i) - '0') * (i + 2);
		}
		return sum % 10;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/data");
		StubServer s = start(port, dir);
		System.out.println("StubServer on port " + s.port() + ", data " + dir.getAbsolutePath());
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "text/plain";
		byte[] body;
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "/" : uri.getPath();
			Map<String, String> q = params(uri.getRawQuery());
			String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "")
					: ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "localhost" : host);
			String last = path.substring(path.lastIndexOf('/') + 1);
			String text;
			switch (path.toLowerCase()) {
			case "/appcare/rating.aspx": text = rating(q.get("IMEI")); break;
			case "/appcare/unreadmsg.aspx": text = unread(q.get("IMEI")) + "$" + base + "/AppCare/Messages.aspx?IMEI=xx&Lang=xx"; break;
			case "/appcare/messages.aspx": text = messagePage(q.get("IMEI")); break;
			case "/appcare/checkversion.aspx": text = checkVersion(q); break;
			case "/appcare/similarapps.aspx": case "/appcare/moreapps.aspx": case "/appcare/freeapps.aspx":
				text = base + "/AppCare/AppList.aspx?List=" + last.substring(0, last.length() - 9) + "&PId=" + enc(q.get("PId"));
				break;
			case "/licence/autheticate.aspx": text = refuse(q.get("IMEI")); break;
			case "/billing/price.aspx": text = "Price: 1.99 USD incl. tax"; break;
			case "/billing/download.aspx": text = bill(q, base); break;
			case "/keyserver/getkey.aspx": text = isEmpty(q.get("IMEI")) ? "Error" : keyFor(q.get("IMEI").trim()); break;
			case "/supersports/fifaupdatedsch.aspx": text = schedule(q); break;
			case "/supersports/createusrprofile.aspx": text = root(profile(q)); break;
			case "/supersports/login.aspx": text = root(login(q)); break;
			case "/supersports/uploadimages.aspx": text = root(upload(ex, q.get("FileName"))); break;
			case "/maps/advert.aspx":
				text = "<Ads><Ad><Src>" + base + "/MAPS/AdImage.aspx?Id=1</Src><Link>" + base + "/MAPS/AdClick.aspx?Id=1&amp;Slot=top</Link></Ad>"
						+ "<Ad><Src>Sampleco Care: news and help</Src><Link>" + base + "/MAPS/AdClick.aspx?Id=2</Link></Ad></Ads>";
				break;
			case "/maps/adimage.aspx":
				text = null;
				type = "image/png";
				break;
			case "/appcare/applist.aspx": case "/appcare/hotnews.aspx": case "/appcare/faq.aspx": case "/appcare/forum.aspx":
			case "/appcare/review.aspx": case "/appcare/reportbug.aspx": case "/appcare/suggest.aspx":
			case "/appcare/feedback.aspx": case "/appcare/share.aspx": case "/download.aspx": case "/billing/payment.aspx":
			case "/supersports/downloadimages.aspx": case "/supersports/winnerpredict.aspx": case "/supersports/livescore.aspx":
			case "/supersports/scorecard.aspx": case "/supersports/fifaquiz.aspx": case "/maps/adclick.aspx":
			case "/scms/mappauth.aspx":
				text = page(last.substring(0, last.length() - 5), q);
				break;
			default:
				code = 404;
				text = "Not Found: " + path;
			}
			if (type.equals("image/png")) {
				int id = parseInt(q.get("Id"), 1);
				body = Png.encode(176, 20, Png.picture(176, 20, id));
			} else {
				type = text.startsWith("<html>") ? "text/html" : text.startsWith("<") ? "text/xml" : "text/plain";
				body = text.getBytes(StandardCharsets.ISO_8859_1);
			}
		} catch (RuntimeException e) {
			code = 500;
			body = ("Error: " + e).getBytes(StandardCharsets.ISO_8859_1);
			e.printStackTrace();
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getProtocol() + " -> " + code);
		ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=ISO-8859-1" : ""));
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---------------------------------------------------------------- care, licence, billing

	private synchronized String rating(String imei) {
		if (isEmpty(imei)) {
			return "0";
		}
		ratings.put(imei, ratingCount(imei) + 1);
		return "1";
	}

	private synchronized int unread(String imei) {
		Integer seen = read.get(imei == null ? "" : imei);
		return messages.size() - (seen == null ? 0 : seen);
	}

	private synchronized String messagePage(String imei) {
		StringBuilder b = new StringBuilder("<ul>");
		for (String m : messages) {
			b.append("<li>").append(html(m)).append("</li>");
		}
		read.put(imei == null ? "" : imei, messages.size());
		return html("Messages", b.append("</ul>").toString());
	}

	private String checkVersion(Map<String, String> q) {
		int[] l = latest;
		int v = parseInt(q.get("Version"), 0), b = parseInt(q.get("BuildNo"), 0);
		if (v > l[0] || (v == l[0] && b >= l[1])) {
			return "-1"; // client is current (both UTypes: Update and Upgrade Apps then say so)
		}
		if (!"2".equals(q.get("UType"))) {
			return l[0] + "#" + l[1];
		}
		return "http://download.sampleco.example/Download.aspx?DUC=" + enc(q.get("DUC")) + "&PId=" + enc(q.get("PId"))
				+ "&Version=" + l[0] + "&BuildNo=" + l[1];
	}

	/** Licence request: always the refused form "last3first3#-101$", never first3last3. */
	private static String refuse(String imei) {
		if (imei == null || imei.length() < 6) {
			return "000000#-101$";
		}
		String fwd = imei.substring(0, 3) + imei.substring(imei.length() - 3);
		String rev = imei.substring(imei.length() - 3) + imei.substring(0, 3);
		if (rev.equals(fwd)) { // symmetric key: answer anything but the forward key
			rev = (char) ('0' + (Character.digit(rev.charAt(0), 10) + 1 + 10) % 10) + rev.substring(1);
		}
		return rev + "#-101$";
	}

	/** Billing download: never paid. Wap -> "6" (not sufficient balance), CC -> payment page URL. */
	private static String bill(Map<String, String> q, String base) {
		String mode = q.get("BillMode");
		if ("Wap".equalsIgnoreCase(mode)) {
			return "6";
		}
		if ("CC".equalsIgnoreCase(mode)) {
			return base + "/Billing/Payment.aspx?D=" + enc(q.get("D")) + "&P=" + enc(q.get("P")) + "&RIMEI=" + enc(q.get("RIMEI"));
		}
		return "0";
	}

	// ---------------------------------------------------------------- SuperSports

	private String schedule(Map<String, String> q) {
		String[] rows = clean(lines("schedule.txt")), cal = clean(lines("calendar.txt")), upd = lines("updated.txt");
		int[] server = upd.length == 0 ? null : parseInts(upd[0], "/", 6);
		if (rows.length == 0 || cal.length == 0 || server == null) {
			return "Event finish";
		}
		// server date is d/m/yyyy/h/m/s; compare as (year, month, day, hour, minute, second)
		int[] s = { server[2], server[1], server[0], server[3], server[4], server[5] };
		String[] names = { "yy", "mm", "dd", "hh", "min", "sec" };
		boolean older = false;
		for (int i = 0; i < 6; i++) {
			int c = parseInt(q.get(names[i]), -1);
			if (c != s[i]) {
				older = c < s[i];
				break;
			}
		}
		if (!older) {
			return NOT_UPDATED;
		}
		return "<Root><Schedule>@" + String.join("!", rows) + "</Schedule><Updated>@" + server[0] + "/" + server[1] + "/"
				+ server[2] + "/" + server[3] + "/" + server[4] + "/" + server[5] + "</Updated><Calendar>@" + String.join("!", cal);
	}

	/** Lines that cannot break the client's split on '@', '<' and '!'. */
	private static String[] clean(String[] lines) {
		return Arrays.stream(lines).filter(l -> !l.matches(".*[@<!].*")).toArray(String[]::new);
	}

	private String profile(Map<String, String> q) {
		String mail = q.get("UsrMailId");
		synchronized (accounts) {
			String[] acc = mail == null ? null : accounts.get(mail);
			if (!q.containsKey("UsrName") && q.containsKey("CAttr")) { // image privacy setting
				if (acc == null) {
					return "Not Updated";
				}
				acc[2] = q.get("CAttr");
				return "Updated";
			}
			if (isEmpty(mail) || isEmpty(q.get("UsrName")) || isEmpty(q.get("UsrPwd"))) {
				return "Check Request";
			}
			if (acc != null) {
				return "Profile Exist";
			}
			accounts.put(mail, new String[] { q.get("UsrName"), q.get("UsrPwd"), q.get("Attr") });
			return "Profile Created";
		}
	}

	private String login(Map<String, String> q) {
		String mail = q.get("UsrMailId");
		synchronized (accounts) {
			String[] acc = mail == null ? null : accounts.get(mail);
			if (q.containsKey("oldPwd") || q.containsKey("newPwd")) { // password change
				String pwd = q.get("newPwd");
				if (acc == null || !acc[1].equals(q.get("oldPwd")) || isEmpty(pwd)) {
					return "Not Updated";
				}
				acc[1] = pwd;
				return "Updated";
			}
			if (isEmpty(mail) || q.get("UsrPwd") == null) {
				return "Check Request";
			}
			return acc != null && acc[1].equals(q.get("UsrPwd")) ? "Granted" : "Denied";
		}
	}

	private String upload(HttpExchange ex, String fileName) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1 && data.size() < 8 << 20;) {
				data.write(buf, 0, n);
			}
		}
		String name = fileName == null ? "" : fileName.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
		if (!ex.getRequestMethod().equals("POST") || data.size() == 0 || name.isEmpty()) {
			return "Not Saved";
		}
		File dir = new File(dataDir, "uploads");
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			data.writeTo(out);
		}
		return "Saved";
	}

	// ---------------------------------------------------------------- helpers

	private String page(String name, Map<String, String> q) {
		StringBuilder b = new StringBuilder("<p>Sampleco stand-in page.</p><ul>");
		for (Map.Entry<String, String> e : q.entrySet()) {
			b.append("<li>").append(html(e.getKey())).append(" = ").append(html(e.getValue())).append("</li>");
		}
		if (name.equalsIgnoreCase("DownLoadImages")) {
			String[] files = new File(dataDir, "uploads").list();
			b.append("</ul><p>Uploaded images: ").append(files == null ? 0 : files.length).append("</p><ul>");
			for (int i = 0; files != null && i < files.length; i++) {
				b.append("<li>").append(html(files[i])).append("</li>");
			}
		}
		String title = name.equalsIgnoreCase("AppList") && q.containsKey("List") ? q.get("List") + " Apps" : name;
		return html(title.replaceAll("([a-z])([A-Z])", "$1 $2"), b.append("</ul>").toString());
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + html(title) + "</title></head><body><h1>" + html(title) + "</h1>" + body
				+ "</body></html>";
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String root(String status) {
		return "<Root><Status>" + status + "</Status></Root>";
	}

	/** Non-empty, trimmed lines of a data file (none when it is missing). */
	private String[] lines(String name) {
		try {
			List<String> out = new ArrayList<>();
			for (String l : Files.readAllLines(new File(dataDir, name).toPath(), StandardCharsets.ISO_8859_1)) {
				if (!l.trim().isEmpty()) {
					out.add(l.trim());
				}
			}
			return out.toArray(new String[0]);
		} catch (IOException e) {
			return new String[0];
		}
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				m.put(dec(eq == -1 ? pair : pair.substring(0, eq)), eq == -1 ? "" : dec(pair.substring(eq + 1)));
			}
		}
		return m;
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static int[] parseInts(String s, String sep, int n) {
		String[] p = s.trim().split(sep);
		if (p.length != n) {
			return null;
		}
		int[] r = new int[n];
		for (int i = 0; i < n; i++) {
			r[i] = parseInt(p[i], Integer.MIN_VALUE);
			if (r[i] == Integer.MIN_VALUE) {
				return null;
			}
		}
		return r;
	}

	private static int parseInt(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
