/*
 * Stand-in for the app's own servers, all fictional *.example hosts that stubs/hosts maps to 127.0.0.1:
 * the XML API (api.host.example), the stats host (metrics.example), the rate/report/history hosts
 * (www.api-host.example, www.catalogapi.example, service.example, server.example), the complaint form
 * (www.complaints.example), add_links (collector.example, port 80) and the file hosts it hands out
 * itself (files.example for the bytes, filehost.example for HTML pages). One port, 4180, serves every
 * host, told apart by path; port 80 serves the same handler for collector.example.
 * Answers follow what the app's parsers read and are computed from the request and the
 * data files in stubs/data (catalogue.tsv, users.tsv, notices.properties, site.properties); rates, reports,
 * downloads, added links, complaints and bought services change the in-memory copy (never the files).
 *
 * Alone:      java -Djdk.net.hosts.file=stubs/hosts -cp <classes> localserver.LocalServer [dataDir]
 * In-process: LocalServer.startOnce(); data dir from -Dlocalserver.data (default stubs/data).
 */
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

public final class LocalServer {
	public static final int PORT = 4180;
	static final String FILES = "http://files.example:" + PORT, PAGES = "http://filehost.example:" + PORT;
	static final List<String> REPORT_KEYS = Arrays.asList(
			"good", "virus_free", "pass_free", "adult", "ban", "broken", "virus", "fake", "protect");
	private static LocalServer instance;

	/** One catalogue file; the counters change as the app rates, reports and downloads. */
	static final class Entry {
		String id, name, type, hosting, multipart, linksource, desc;
		long size;
		LocalDate date;
		int downloads;
		List<Integer> votes = new ArrayList<>();
		Map<String, Integer> reports = new HashMap<>();
		List<String> parts = new ArrayList<>(), flags = new ArrayList<>();

		double rating() {
			return votes.stream().mapToInt(Integer::intValue).average().orElse(0);
		}
	}

	static final class User {
		String login, passhash, id, nick, rating;
		int points;
		long premiumUntil;
	}

	private final Path dataDir;
	private final boolean verbose;
	private final Random random = new Random();
	private final List<Entry> catalogue = new ArrayList<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Properties site = new Properties(), notices = new Properties();
	private final Map<String, String[]> captchas = new HashMap<>(); // id -> code, d_id
	/**
	 * Holds "client d_id" after a correct checkcaptcha answer; the next getlink from that client
	 * for that file removes it, so one solved captcha opens one link.
	 */
	private final Set<String> passes = new HashSet<>();             // "client d_id", used once
	private final List<String> events = new ArrayList<>();
	private LocalDate today;
	private int captchaSeq;

	LocalServer(Path dataDir, boolean verbose) throws IOException {
		this.dataDir = dataDir;
		this.verbose = verbose;
		load();
	}

	public static void main(String[] args) throws Exception {
		Path dir = Paths.get(args.length > 0 ? args[0] : System.getProperty("localserver.data", "stubs/data"));
		LocalServer server = new LocalServer(dir, true);
		server.listen();
		System.out.println("localserver: serving " + dir.toAbsolutePath() + " on 127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM (later calls do nothing); fails if port 4180 is taken. */
	public static synchronized void startOnce() {
		if (instance != null) return;
		try {
			LocalServer server = new LocalServer(Paths.get(System.getProperty("localserver.data", "stubs/data")), false);
			server.listen();
			instance = server;
		} catch (IOException e) {
			throw new IllegalStateException("localserver: cannot start on port " + PORT + ": " + e, e);
		}
	}

	/** Reloads the data files and forgets captchas, votes, reports and the event list. */
	public static void reset() throws IOException {
		startOnce();
		synchronized (instance) { instance.load(); }
	}

	/** What the app sent so far (rate, report, history, add_links, complaint, buyservice), oldest first. */
	public static List<String> events() {
		startOnce();
		synchronized (instance) { return new ArrayList<>(instance.events); }
	}

	/** The code drawn in the captcha picture with this captcha_id, or null. */
	public static String captchaAnswer(String captchaId) {
		startOnce();
		synchronized (instance) {
			String[] c = instance.captchas.get(captchaId);
			return c == null ? null : c[0];
		}
	}

	/**
	 * Only a failure to bind 4180 reaches the caller; a failure on port 80 only prints a warning
	 * and leaves the server running on 4180.
	 */
	private void listen() throws IOException {
		IOException[] failure = new IOException[1];
		// Built on a daemon thread so that the dispatcher threads are daemons too and never keep a JVM alive.
		Thread starter = new Thread(() -> {
			try {
				bind(PORT);
			} catch (IOException e) {
				failure[0] = e;
				return;
			}
			try {
				bind(80);
			} catch (IOException e) {
				System.err.println("localserver: WARNING: no port 80 for collector.example (" + e + "); add_links goes nowhere");
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) throw failure[0];
	}

	private void bind(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "localserver-" + port);
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	// ---------------------------------------------------------------- data

	private synchronized void load() throws IOException {
		today = LocalDate.now();
		long now = now();
		catalogue.clear(); users.clear(); captchas.clear(); passes.clear(); events.clear();
		site.clear(); notices.clear();
		for (String[] c : table("catalogue.tsv")) {
			Entry e = new Entry();
			e.id = c[0]; e.name = c[1]; e.type = c[2]; e.hosting = c[3]; e.size = Long.parseLong(c[4]);
			// A date written as -N means N days before the load day, so file ages stay the same
			// whichever day the data is loaded.
			e.date = c[5].startsWith("-") ? today.minusDays(Long.parseLong(c[5].substring(1))) : LocalDate.parse(c[5]);
			e.downloads = Integer.parseInt(c[6]);
			for (String v : list(c[7])) e.votes.add(Integer.parseInt(v));
			for (String r : list(c[8])) e.reports.put(r.split("=")[0], Integer.parseInt(r.split("=")[1]));
			e.multipart = c[9]; e.parts = list(c[10]); e.flags = list(c[11]);
			e.linksource = c[12].equals("-") ? null : c[12];
			e.desc = c[13].equals("-") ? null : c[13];
			catalogue.add(e);
		}
		for (String[] c : table("users.tsv")) {
			User u = new User();
			u.login = c[0]; u.passhash = c[1]; u.id = c[2]; u.nick = c[3]; u.points = Integer.parseInt(c[4]); u.rating = c[5];
			// 0 means no premium and +N means N seconds after loading; anything else is an ISO
			// date-time read as UTC. The result is stored as epoch seconds.
			u.premiumUntil = c[6].equals("0") ? 0 : c[6].startsWith("+") ? now + Long.parseLong(c[6].substring(1))
					: LocalDateTime.parse(c[6]).toEpochSecond(ZoneOffset.UTC);
			users.put(u.login, u);
		}
		for (String f : new String[] {"site.properties", "notices.properties"}) {
			try (Reader in = Files.newBufferedReader(dataDir.resolve(f), StandardCharsets.UTF_8)) {
				(f.startsWith("site") ? site : notices).load(in);
			}
		}
	}

	/** The rows of a tab-separated file, without comments, blank lines and the header line. */
	private List<String[]> table(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		boolean header = true;
		for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			if (!header) rows.add(line.split("\t", -1));
			header = false;
		}
		return rows;
	}

	private static List<String> list(String csv) {
		List<String> out = new ArrayList<>();
		if (csv == null) return out;
		for (String s : csv.split(",")) if (!s.isBlank() && !s.trim().equals("-")) out.add(s.trim());
		return out;
	}

	/** site.properties entries "prefix.key=value", sorted by key (numerically where possible). */
	private Map<String, String> section(String prefix) {
		// Shorter keys sort first, so numeric keys come in value order: 2 before 10, where string
		// order would put 10 first.
		Map<String, String> out = new TreeMap<>(Comparator.comparing((String k) -> k.length()).thenComparing(k -> k));
		for (String k : site.stringPropertyNames()) if (k.startsWith(prefix + ".")) out.put(k.substring(prefix.length() + 1), site.getProperty(k));
		return out;
	}

	/** h_id -> name: the hostings of site.properties, then any other hosting the catalogue uses. */
	private Map<String, String> hostings() {
		Map<String, String> out = new LinkedHashMap<>(section("hosting"));
		// Hostings found only in the catalogue get ids after the highest configured one: with
		// configured ids 1 to 3, the first of them gets 4.
		int next = out.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0);
		for (Entry e : catalogue) if (!out.containsValue(e.hosting)) out.put(String.valueOf(++next), e.hosting);
		return out;
	}

	private Entry find(String id) {
		for (Entry e : catalogue) if (e.id.equals(id)) return e;
		return null;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private void event(String what) {
		String line = LocalDateTime.now().withNano(0) + " " + what;
		events.add(line);
		if (verbose) System.out.println("localserver: " + line);
		Path log = Paths.get(System.getProperty("localserver.log", "target/localserver.log"));
		if (log.toAbsolutePath().getParent() != null && Files.isDirectory(log.toAbsolutePath().getParent())) {
			try {
				Files.writeString(log, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException ignored) {
				// the log is optional
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/android/") || path.equals("/android")) {
				Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), false);
				String body;
				synchronized (this) { body = api(q, ex.getRemoteAddress().getAddress().getHostAddress()); }
				send(ex, 200, body.startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8", body);
			} else if (path.startsWith("/add_links") || path.startsWith("/filecomplaint")) {
				Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
				String body;
				synchronized (this) { body = path.startsWith("/add_links") ? addLinks(form) : complaint(form); }
				send(ex, 200, "text/html; charset=UTF-8", body);
			} else if (path.startsWith("/files/") || path.startsWith("/proxy/")) {
				serveFile(ex, path.split("/")[2]);
			} else if (path.startsWith("/page/")) {
				page(ex, path.split("/")[2]);
			} else {
				send(ex, 404, "text/plain", "not found: " + path);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "localserver: " + e);
		} finally {
			ex.close();
		}
	}

	/** Query (plus kept as a literal '+', as the app encodes it) or form (plus = space) parameters. */
	static Map<String, String> parse(String raw, boolean form) {
		Map<String, String> out = new HashMap<>();
		if (raw == null) return out;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			// In a query a + is turned into %2B before decoding, so it stays '+' instead of
			// becoming a space; a malformed escape keeps the raw pair.
			if (!form) v = v.replace("+", "%2B");
			try {
				out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				out.put(k, v);
			}
		}
		return out;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
	}

	// ---------------------------------------------------------------- /android/

	private String api(Map<String, String> q, String client) {
		String action = q.get("action");
		if (action == null) return q.containsKey("q") ? stats(q) : "<xml><error>1</error></xml>";
		switch (action) {
		case "init": return init();
		case "search": return search(q);
		case "getlink": return getlink(q, client);
		case "checkcaptcha": return checkCaptcha(q, client);
		case "volumes": return volumes(q.get("id"));
		case "tops": return tops();
		case "checkauth": return checkAuth(q);
		case "buyservice": return buyService(q);
		case "rate": case "report": case "write_to_history": return feedback(action, q);
		default: return xml("<error>1</error>");
		}
	}

	private static String xml(String inner) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>\n" + inner + "\n</xml>\n";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void el(StringBuilder sb, String name, Object value) {
		if (value != null && !value.toString().isEmpty()) sb.append('<').append(name).append('>').append(esc(value.toString())).append("</").append(name).append('>');
	}

	private static String pathName(String name) {
		return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** One file record; with links, the url and url_proxy this server answers itself. */
	private void record(StringBuilder sb, String tag, Entry e, boolean links) {
		sb.append('<').append(tag).append('>');
		el(sb, "d_id", e.id); el(sb, "name", e.name); el(sb, "desc", e.desc);
		el(sb, "rating", String.format(Locale.ROOT, "%.1f", e.rating()));
		sb.append("<reports>");
		for (String k : REPORT_KEYS) el(sb, k, e.reports.getOrDefault(k, 0));
		sb.append("</reports>");
		el(sb, "size", e.size); el(sb, "date", e.date); el(sb, "type", e.type); el(sb, "hosting", e.hosting);
		el(sb, "linksource", e.linksource); el(sb, "downloads", e.downloads);
		el(sb, "is_d_link", e.hosting.equals("direct link") ? 1 : 0); el(sb, "multipart", e.multipart);
		if (links) {
			String file = "/" + e.id + "/" + pathName(e.name);
			boolean added = e.flags.contains("added");
			String link = added ? e.linksource.replace(" ", "%20") : null;
			el(sb, "url", added ? link : e.hosting.equals("direct link") ? FILES + "/files" + file : PAGES + "/page" + file);
			el(sb, "url_proxy", added ? link : FILES + "/proxy" + file);
		}
		sb.append("</").append(tag).append(">\n");
	}

	private String init() {
		StringBuilder sb = new StringBuilder("<error>0</error>\n<hostings>");
		Map<String, String> hostings = hostings();
		hostings.forEach((id, name) -> { sb.append("<item>"); el(sb, "h_id", id); el(sb, "name", name); sb.append("</item>"); });
		sb.append("</hostings>\n<extensions>");
		section("type").forEach((id, spec) -> {
			sb.append("<item>"); el(sb, "type_id", id); el(sb, "type", spec.split("\\|")[0]); sb.append("<ext_list>");
			for (String ext : list(spec.split("\\|")[1])) el(sb, "ext", ext);
			sb.append("</ext_list></item>");
		});
		sb.append("</extensions>\n");
		fileProxy(sb, hostings);
		return xml(sb.toString());
	}

	private void fileProxy(StringBuilder sb, Map<String, String> hostings) {
		sb.append("<fileproxy_data>");
		for (String id : list(site.getProperty("fileproxy"))) {
			sb.append("<item>"); el(sb, "h_id", id); el(sb, "name", hostings.get(id)); sb.append("</item>");
		}
		sb.append("</fileproxy_data>\n");
	}

	private static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private String search(Map<String, String> q) {
		// q must match every word and any_words at least one, each as a substring of name plus
		// desc; a '+' left in by parse counts as a space.
		String text = q.getOrDefault("q", "").replace('+', ' ').trim();
		boolean any = text.isEmpty();
		if (any) text = q.getOrDefault("any_words", "").replace('+', ' ').trim();
		if (text.isEmpty()) return xml("<error>2</error><count>0</count>");
		List<String> words = Arrays.asList(text.toLowerCase(Locale.ROOT).split("\\s+"));
		List<String> types = list(q.get("types"));
		Map<String, String> hostIds = hostings();
		Set<String> hosts = list(q.get("hostings")).stream().map(hostIds::get).collect(Collectors.toSet());
		int sizeFilter = num(q.getOrDefault("size_filter", ""), 0), dateFilter = num(q.getOrDefault("date_filter", ""), 0);
		long mb = 1024 * 1024;
		// as R.array.size_filter says: 1 = up to 10 MB, 2 = 10 MB to 100 MB, 3 = over 100 MB
		Predicate<Entry> size = e -> sizeFilter == 1 ? e.size <= 10 * mb : sizeFilter == 2 ? e.size > 10 * mb && e.size <= 100 * mb
				: sizeFilter != 3 || e.size > 100 * mb;
		// date_filter 1 to 4 keeps files no older than 1, 7, 30 or 365 days, so days[0] is never
		// read. Any other value of date_filter, or a size_filter outside 1 to 3, keeps everything.
		int[] days = {0, 1, 7, 30, 365};
		Predicate<Entry> date = e -> dateFilter < 1 || dateFilter > 4 || !e.date.isBefore(today.minusDays(days[dateFilter]));
		Map<Entry, Long> score = new HashMap<>();
		List<Entry> hits = new ArrayList<>();
		for (Entry e : catalogue) {
			String hay = (e.name + " " + (e.desc == null ? "" : e.desc)).toLowerCase(Locale.ROOT);
			long matched = words.stream().filter(hay::contains).count();
			if ((any ? matched > 0 : matched == words.size()) && (types.isEmpty() || types.contains(e.type))
					&& (hosts.isEmpty() || hosts.contains(e.hosting)) && size.test(e) && date.test(e)) {
				hits.add(e);
				score.put(e, matched);
			}
		}
		String sortby = q.getOrDefault("sortby", "").toLowerCase(Locale.ROOT), orderby = q.getOrDefault("orderby", "").toLowerCase(Locale.ROOT);
		Comparator<Entry> order = sortby.contains("date") || sortby.contains("time") ? Comparator.comparing((Entry e) -> e.date)
				: sortby.contains("size") ? Comparator.comparingLong((Entry e) -> e.size)
				: sortby.contains("name") || sortby.contains("title") ? Comparator.comparing((Entry e) -> e.name.toLowerCase(Locale.ROOT))
				: sortby.contains("download") || sortby.contains("popular") ? Comparator.comparingInt((Entry e) -> e.downloads)
				: sortby.startsWith("rat") ? Comparator.comparingDouble(Entry::rating) : null;
		// The sort is descending unless orderby is asc, or orderby is neither asc nor desc and the
		// sort is by name. With no known sortby, results with more matched words come first.
		boolean asc = orderby.equals("asc") || (!orderby.equals("desc") && sortby.contains("name"));
		if (order == null) order = Comparator.comparing((Entry e) -> score.get(e)); // relevance; ties keep catalogue order
		hits.sort(asc ? order : order.reversed());
		// Offsets below 0 become 0 and limits outside 1 to 100 become 20; count gives all hits,
		// while the page holds only a slice of them.
		int offset = Math.max(0, num(q.getOrDefault("offset", "0"), 0)), limit = num(q.getOrDefault("limit", "20"), 20);
		if (limit <= 0 || limit > 100) limit = 20;
		StringBuilder sb = new StringBuilder("<error>0</error>\n<count>" + hits.size() + "</count>\n");
		for (Entry e : hits.subList(Math.min(offset, hits.size()), Math.min(offset + limit, hits.size()))) record(sb, "searchItem", e, false);
		return xml(sb.toString());
	}

	private User user(Map<String, String> q) {
		User u = users.get(q.getOrDefault("login", ""));
		return u != null && u.passhash.equalsIgnoreCase(q.getOrDefault("passhash", "").trim()) ? u : null;
	}

	private String getlink(Map<String, String> q, String client) {
		String id = q.getOrDefault("id", "").trim();
		Entry e = find(id);
		if (e == null) {
			StringBuilder sb = new StringBuilder("<error>4</error>\n<searchItem>");
			el(sb, "d_id", id); el(sb, "name", "file " + id + " not found"); el(sb, "size", 0); el(sb, "type", 0);
			el(sb, "hosting", "n/a"); el(sb, "multipart", 0); el(sb, "url", PAGES + "/page/" + pathName(id));
			return xml(sb.append("</searchItem>").toString());
		}
		User u = user(q);
		boolean premium = u != null && u.premiumUntil > now();
		// Premium users skip the captcha; for everyone else the pass check uses up the pass, so a
		// second getlink asks again.
		if (e.flags.contains("captcha") && !premium && !passes.remove(client + " " + e.id)) return captcha(e.id);
		StringBuilder sb = new StringBuilder("<error>0</error>\n");
		record(sb, "searchItem", e, true);
		return xml(sb.toString());
	}

	private String captcha(String id) {
		String captchaId = "c-" + (++captchaSeq), code = CaptchaImage.randomCode(random);
		captchas.put(captchaId, new String[] {code, id});
		if (verbose) System.out.println("localserver: captcha " + captchaId + " for " + id + " is " + code);
		return xml("<error>202</error>\n<captcha_id>" + captchaId + "</captcha_id>\n<captcha>"
				+ Base64.getEncoder().encodeToString(CaptchaImage.png(code, random)) + "</captcha>");
	}

	private String checkCaptcha(Map<String, String> q, String client) {
		// The captcha is removed before the code is compared, so each captcha_id answers only
		// once. An unknown id gets a new captcha for no file, and a wrong code gets a new one for
		// the same file.
		String[] c = captchas.remove(q.getOrDefault("captcha_id", ""));
		if (c == null) return captcha("");
		if (!c[0].equalsIgnoreCase(q.getOrDefault("captcha", "").trim())) return captcha(c[1]);
		passes.add(client + " " + c[1]);
		StringBuilder sb = new StringBuilder("<error>0</error>\n<result>");
		el(sb, "d_id", c[1]);
		Entry e = find(c[1]);
		if (e != null) el(sb, "name", e.name);
		return xml(sb.append("</result>").toString());
	}

	private String volumes(String id) {
		Entry e = find(id == null ? "" : id.trim());
		if (e == null) return xml("<error>4</error>");
		StringBuilder sb = new StringBuilder("<error>0</error>\n");
		for (String part : e.multipart.equals("1") && !e.parts.isEmpty() ? e.parts : List.of(e.id)) {
			Entry p = find(part);
			if (p != null) record(sb, "item", p, false);
		}
		return xml(sb.toString());
	}

	private String tops() {
		StringBuilder sb = new StringBuilder("<error>0</error>\n");
		top(sb, "latest_added_files", e -> true, e -> e.date.toEpochDay());
		// Downloads per day of age plus one: 100 downloads on a file 4 days old score 20.
		top(sb, "trends_files_daily", e -> true, e -> e.downloads / (1.0 + ChronoUnit.DAYS.between(e.date, today)));
		top(sb, "mostdownloaded_daily", e -> true, e -> e.downloads);
		for (String ext : new String[] {"mp3", "3gp", "avi"}) {
			top(sb, "mostdownloaded_daily_" + ext, e -> e.name.toLowerCase(Locale.ROOT).endsWith("." + ext), e -> e.downloads);
		}
		return xml(sb.toString());
	}

	private void top(StringBuilder sb, String tag, Predicate<Entry> filter, ToDoubleFunction<Entry> key) {
		sb.append('<').append(tag).append(">\n");
		catalogue.stream().filter(filter).sorted(Comparator.comparingDouble(key).reversed()).limit(10)
				.forEach(e -> record(sb, "item", e, false));
		sb.append("</").append(tag).append(">\n");
	}

	private String checkAuth(Map<String, String> q) {
		User u = user(q);
		if (u == null) return xml("<error>101</error>");
		StringBuilder sb = new StringBuilder("<error>0</error>\n<userdata>");
		el(sb, "id", u.id); el(sb, "nick", u.nick); el(sb, "infolink", "http://www.signup-portal.example/user/" + u.id);
		el(sb, "bonus", u.points); el(sb, "rating", u.rating);
		sb.append("<expires_data>");
		el(sb, "fileproxy_3", Math.max(0, u.premiumUntil - now()));
		sb.append("</expires_data></userdata>\n");
		fileProxy(sb, hostings());
		sb.append("<bonus_desc_for_profile>");
		section("service").forEach((key, spec) -> {
			String[] s = spec.split("\\|");
			sb.append("<item>"); el(sb, "key", key); el(sb, "name", s[0]); el(sb, "description", s[1]);
			el(sb, "cost", s[2]); el(sb, "expire", s[3]); sb.append("</item>");
		});
		return xml(sb.append("</bonus_desc_for_profile>").toString());
	}

	private String buyService(Map<String, String> q) {
		User u = user(q);
		if (u == null) return xml("<error>101</error>");
		String name = q.getOrDefault("name", ""), spec = section("service").get(name);
		if (spec == null) return xml("<error>801</error>");
		String[] s = spec.split("\\|");
		int cost = Integer.parseInt(s[2]);
		if (u.points < cost) return xml("<error>802</error>");
		u.points -= cost;
		u.premiumUntil = Math.max(now(), u.premiumUntil) + Long.parseLong(s[3]);
		event("buyservice " + u.login + " " + name + " points=" + u.points);
		StringBuilder sb = new StringBuilder("<error>0</error>\n<activated>");
		el(sb, "service_name", name); el(sb, "expire", u.premiumUntil - now()); el(sb, "bonus", u.points);
		return xml(sb.append("</activated>").toString());
	}

	/** metrics.example: q=1 the ads switch, q=2 the update/info notice for clients older than latest_version. */
	private String stats(Map<String, String> q) {
		StringBuilder sb = new StringBuilder("<info>");
		if (q.get("q").equals("1")) {
			sb.append("<type>0</type><params>\n");
			el(sb, "content", notices.getProperty("ads_content", "0"));
		} else if (q.get("q").equals("2") && num(q.getOrDefault("version", "0"), 0) < num(notices.getProperty("latest_version", "0"), 0)) {
			sb.append("<type>").append(notices.getProperty("type", "1")).append("</type><params>\n");
			for (String k : new String[] {"id", "title", "content", "show_period"}) el(sb, k, notices.getProperty(k));
		} else {
			sb.append("<type>0</type><params>\n");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>" + sb.append("</params></info>") + "</xml>\n";
	}

	/** rate, report and write_to_history, from whichever host sent them. */
	private String feedback(String action, Map<String, String> q) {
		String id = q.getOrDefault("id", ""), value = action.equals("rate") ? q.get("rate") : q.get("param");
		event(action + " id=" + id + (value == null ? "" : " " + value));
		Entry e = find(id);
		if (e == null) return "OK";
		if (action.equals("write_to_history")) {
			e.downloads++;
		} else if (action.equals("rate")) {
			int rate = num(value == null ? "" : value, 0);
			if (rate >= 1 && rate <= 5) e.votes.add(rate);
		} else if (REPORT_KEYS.contains(value)) {
			e.reports.merge(value, 1, Integer::sum);
		}
		return "OK";
	}

	/** collector.example/add_links: the link becomes a catalogue entry (shown in search, tops and getlink). */
	private String addLinks(Map<String, String> form) {
		String url = form.getOrDefault("url", "").trim();
		event("add_links ver=" + form.get("ver") + " czas=" + form.get("czas") + " url=" + url);
		if (!url.isEmpty() && catalogue.stream().noneMatch(e -> url.equals(e.linksource))) {
			Entry e = new Entry();
			// The highest numeric id plus one; ids that are not numbers count as 0, and an empty
			// catalogue gives 1001.
			e.id = String.valueOf(catalogue.stream().mapToInt(x -> num(x.id, 0)).max().orElse(1000) + 1);
			String path = url.replaceAll("[?#].*", "");
			e.name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
			String host = "n/a";
			try {
				host = URI.create(url.replace(" ", "%20")).getHost();
			} catch (IllegalArgumentException ignored) {
				// not a URL: keep n/a
			}
			if (host == null) host = "n/a";
			if (e.name.isEmpty()) e.name = host;
			String ext = e.name.substring(e.name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
			e.type = section("type").entrySet().stream().filter(t -> list(t.getValue().split("\\|")[1]).contains(ext))
					.map(Map.Entry::getKey).findFirst().orElse("0");
			e.hosting = host; e.size = 0; e.date = LocalDate.now(); e.multipart = "0";
			e.linksource = url; e.desc = "Added link"; e.flags.add("added");
			catalogue.add(e);
		}
		return "<html><body>OK</body></html>";
	}

	/** www.complaints.example/filecomplaint/: recorded, and the file counts one more "protect" report. */
	private String complaint(Map<String, String> form) {
		event("complaint fileid=" + form.get("fileid") + " filename=" + form.get("filename") + " owner=" + form.get("owner_name")
				+ " e_mail=" + form.get("e_mail") + " country=" + form.get("country"));
		Entry e = find(form.getOrDefault("fileid", ""));
		if (e != null) e.reports.merge("protect", 1, Integer::sum);
		return "<html><body>Your complaint was received.</body></html>";
	}

	// ---------------------------------------------------------------- file hosts

	/** filehost.example/page/<d_id>/<name>: the page the app opens in a browser, linking to the bytes. */
	private void page(HttpExchange ex, String id) throws IOException {
		Entry e;
		synchronized (this) { e = find(id); }
		if (e == null) {
			send(ex, 404, "text/html; charset=UTF-8", "<html><body><h1>File not found</h1></body></html>");
			return;
		}
		String name = esc(e.name);
		send(ex, 200, "text/html; charset=UTF-8", "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p>"
				+ esc(e.desc == null ? "" : e.desc) + "</p><p>" + e.size + " bytes, " + esc(e.hosting) + "</p><p><a href=\""
				+ FILES + "/files/" + e.id + "/" + pathName(e.name) + "\">Download " + name + "</a></p></body></html>");
	}

	static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		switch (ext) {
		case "mp3": return "audio/mpeg";
		case "3gp": return "video/3gpp";
		case "avi": return "video/x-msvideo";
		case "pdf": return "application/pdf";
		case "jpg": return "image/jpeg";
		case "txt": return "text/plain";
		default: return "application/octet-stream";
		}
	}

	/** Byte pos of a file: silent MPEG-1 layer III frames for mp3, else bytes hashed from d_id and pos. */
	static void fill(byte[] buf, int n, long pos, long seed, boolean mp3) {
		byte[] frame = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4}; // 128 kbit/s, 44.1 kHz, mono, 417 bytes
		for (int i = 0; i < n; i++, pos++) {
			if (mp3) {
				// A frame header starts every 417 bytes and everything between is zero, so any
				// position yields the same byte whichever range asked for it.
				int at = (int) (pos % 417);
				buf[i] = at < 4 ? frame[at] : 0;
			} else {
				long x = pos * 0x9E3779B97F4A7C15L + seed * 0xC2B2AE3D27D4EB4FL;
				x = (x ^ (x >>> 31)) * 0xBF58476D1CE4E5B9L;
				buf[i] = (byte) (x ^ (x >>> 29));
			}
		}
	}

	/**
	 * files.example/files|proxy/<d_id>/<name>: the bytes, with Range: bytes=N- (or N-M) answered 206.
	 * A GET without Range from a plain Java/Dalvik client is the app's link probe (it reads only the
	 * Content-Type and never the body): it gets the headers and an empty body. Files flagged slow, or
	 * any file with ?delay=<ms>, pause that long per 16 KB. With ?norange the Range header is
	 * ignored, as by a server that cannot resume: the whole file comes with 200.
	 */
	private void serveFile(HttpExchange ex, String id) throws IOException {
		Entry e;
		synchronized (this) { e = find(id); }
		if (e == null || e.flags.contains("added")) {
			send(ex, 404, "text/plain", "no such file: " + id);
			return;
		}
		long size = e.size, start = 0, end = size - 1;
		Headers in = ex.getRequestHeaders(), out = ex.getResponseHeaders();
		String range = in.getFirst("Range"), agent = String.valueOf(in.getFirst("User-Agent"));
		boolean partial = false;
		if (range != null && range.trim().startsWith("bytes=") && !parse(ex.getRequestURI().getRawQuery(), false).containsKey("norange")) {
			// Only the first range counts: bytes=-N is the last N bytes, bytes=N- runs to the end,
			// and an end past the file is cut to the last byte. For example, size 1000 with
			// bytes=-100 serves 900 to 999. A number that does not parse serves the whole file
			// with 200.
			String[] r = range.trim().substring(6).split(",")[0].split("-", 2);
			try {
				if (r[0].isBlank()) {
					start = Math.max(0, size - Long.parseLong(r[1].trim()));
				} else {
					start = Long.parseLong(r[0].trim());
					if (r.length > 1 && !r[1].isBlank()) end = Math.min(end, Long.parseLong(r[1].trim()));
				}
				partial = true;
			} catch (NumberFormatException ignored) {
				start = 0;
			}
			if (partial && (start >= size || start > end)) {
				out.set("Content-Range", "bytes */" + size);
				ex.sendResponseHeaders(416, -1);
				return;
			}
		}
		out.set("Content-Type", contentType(e.name));
		out.set("Accept-Ranges", "bytes");
		if (partial) out.set("Content-Range", "bytes " + start + "-" + end + "/" + size);
		long length = end - start + 1;
		boolean probe = range == null && (agent.startsWith("Java/") || agent.startsWith("Dalvik/"));
		if (ex.getRequestMethod().equals("HEAD") || probe) {
			if (!probe) out.set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(partial ? 206 : 200, -1);
			return;
		}
		int delay = num(parse(ex.getRequestURI().getRawQuery(), false).getOrDefault("delay", e.flags.contains("slow") ? "25" : "0"), 0);
		ex.sendResponseHeaders(partial ? 206 : 200, length);
		// Numeric ids seed with their own value and others with hashCode, so a file always has the
		// same bytes and a resumed download fits the part already saved.
		long seed = num(e.id, e.id.hashCode());
		boolean mp3 = e.name.toLowerCase(Locale.ROOT).endsWith(".mp3");
		byte[] buf = new byte[16 * 1024];
		try (OutputStream body = ex.getResponseBody()) {
			for (long pos = start; pos <= end; ) {
				int n = (int) Math.min(buf.length, end - pos + 1);
				fill(buf, n, pos, seed, mp3);
				body.write(buf, 0, n);
				pos += n;
				// The pause follows each 16 KB block, so 1 MB at the slow default of 25 ms takes
				// about 1.6 s.
				if (delay > 0) Thread.sleep(delay);
			}
		} catch (IOException | InterruptedException stopped) {
			// the client paused or went away
		}
	}
}
