// Stands in for the app's backend: HTTP on 127.0.0.1 for the svc/ and rs/ roots and the image roots oss/ and svc/task.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	static final String SUCCEE = "SUCCEE", FAIL = "FAIL", RECOIDERROR = "RECOIDERROR", TOKEN = "TOKEN", PSWDERROR = "PSWDERROR",
			NOTEXIST = "NOTEXIST", EXIST = "EXIST", ORDERROB = "ORDERROB";

	interface Handler { JsonObject run(Req r) throws Exception; }

	static final Map<String, Handler> ROUTES = new HashMap<>();
	static final Set<String> OPEN = new HashSet<>();
	static final Map<String, JsonObject> TOKENS = new HashMap<>();
	static final Map<String, String> CODES = new HashMap<>(), SENT = new ConcurrentHashMap<>();
	static final Set<String> PAID = ConcurrentHashMap.newKeySet();
	static final Map<String, Path> UPLOADS = new HashMap<>();
	static final AtomicLong SEQ = new AtomicLong(1000);
	static final AtomicInteger BUSY = new AtomicInteger();
	static volatile long LAST;
	static final SecureRandom RND = new SecureRandom();
	static JsonObject db;
	static Path dir;
	private static HttpServer server;

	public static void main(String[] args) throws InterruptedException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM on 127.0.0.1 (port 0 = any free port) and gives the bound port. */
	public static synchronized int start(int port) {
		if (server == null) {
			try {
				load();
				dir = Files.createTempDirectory("stubserver");
				Api.register();
				Legacy.register();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", StubServer::serve);
				server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
				Thread t = new Thread(server::start); // the dispatcher thread inherits daemon, so the server does not keep a JVM alive
				t.setDaemon(true);
				t.start();
				t.join();
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
			System.out.println("Stub server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}
		return server.getAddress().getPort();
	}

	/** Puts the data back as the data file has it, and forgets codes, tokens, payments and uploads (tests start from here). */
	public static synchronized void reset() {
		try {
			load();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		CODES.clear();
		SENT.clear();
		PAID.clear();
		TOKENS.clear();
		UPLOADS.clear();
	}

	/** True when no request is being answered and none was for this many milliseconds. */
	public static boolean quiet(long millis) { return BUSY.get() == 0 && System.currentTimeMillis() - LAST > millis; }

	/** The SMS code last sent to this mobile, as the console shows it. */
	public static String lastCode(String mobile) { return SENT.get(mobile); }

	/** Marks a priced course paid (only tests do this). */
	public static void markPaid(String contentsId) { PAID.add(contentsId); }

	/** Everything the server holds (users with their cards, certs, jobs, checkouts and messages; orders with _records; ...). */
	public static synchronized JsonObject state() { return db; }

	public static synchronized JsonObject order(String escOrderId) { return find(arr("orders"), "escOrderId", escOrderId); }

	public static synchronized JsonObject user(String mobile) { return find(arr("users"), "mobile", mobile); }

	static void load() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
		String text = in != null ? new String(in.readAllBytes(), UTF_8) : Files.readString(Path.of("stubs/server/stubserver/data.json"));
		db = JsonParser.parseString(text.replace("@TODAY", LocalDate.now().toString())).getAsJsonObject();
	}

	static void serve(HttpExchange x) throws IOException {
		BUSY.incrementAndGet();
		try {
			answer(x);
		} finally {
			LAST = System.currentTimeMillis();
			BUSY.decrementAndGet();
		}
	}

	static void answer(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
		byte[] body = x.getRequestBody().readAllBytes(), res;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		String route = path.startsWith("svc/common/apks/") ? "svc/common/apks" : path;
		Handler h = ROUTES.get(route);
		if (h == null) {
			res = file(path);
			status = res == null ? 404 : 200;
			type = URLConnection.guessContentTypeFromName(path);
			if (res == null) res = new byte[0];
		} else {
			Req r = new Req(x, body);
			if (path.startsWith("svc/common/apks/")) r.params.put("apkName", path.substring(16));
			JsonObject out;
			synchronized (StubServer.class) {
				try {
					r.user = TOKENS.get(r.param("token"));
					out = r.user == null && !OPEN.contains(route) ? code(TOKEN) : h.run(r);
				} catch (Fail f) {
					out = code(f.getMessage());
				} catch (Exception e) {
					System.out.println("Stub server: " + path + " failed: " + e);
					out = code(FAIL);
				}
			}
			res = out.toString().getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		x.sendResponseHeaders(status, res.length == 0 ? -1 : res.length);
		if (res.length > 0) x.getResponseBody().write(res);
		x.close();
	}

	/** Uploaded files and the data's placeholder files, by key, under oss/ and svc/task. */
	static synchronized byte[] file(String path) throws IOException {
		String key = path.startsWith("oss/") ? path.substring(3) : path.startsWith("svc/task/") ? path.substring(8) : null;
		if (key == null) return null;
		if (UPLOADS.containsKey(key)) return Files.readAllBytes(UPLOADS.get(key));
		JsonElement f = db.getAsJsonObject("files").get(key);
		if (f == null) return null;
		String v = f.getAsString();
		return key.endsWith(".png") ? png(Integer.parseInt(v, 16)) : v.getBytes(UTF_8);
	}

	/** A solid 48x48 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < 48; y++) {
				z.write(0);
				for (int i = 0; i < 48; i++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
			}
		}
		o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(o, "IHDR", new byte[] {0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
		chunk(o, "IDAT", raw.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return o.toByteArray();
	}

	static void chunk(ByteArrayOutputStream o, String t, byte[] d) throws IOException {
		DataOutputStream out = new DataOutputStream(o);
		CRC32 crc = new CRC32();
		crc.update(t.getBytes(ISO_8859_1));
		crc.update(d);
		out.writeInt(d.length);
		out.writeBytes(t);
		out.write(d);
		out.writeInt((int) crc.getValue());
	}

	/** Keeps the uploaded file of this field in the temp dir; the key (dir + name) serves it back under the image roots. */
	static String store(Req r, String field, String folder) throws IOException {
		byte[] b = r.files.get(field);
		if (b == null) throw fail(FAIL);
		String n = r.names.get(field), key = folder + "/" + SEQ.incrementAndGet() + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : "");
		Path p = dir.resolve(key.replace('/', '_'));
		Files.write(p, b);
		UPLOADS.put(key, p);
		return key;
	}

	static void on(String path, Handler h) { ROUTES.put(path, h); }

	static void open(String path, Handler h) { on(path, h); OPEN.add(path); }

	static JsonObject sendCode(String mobile) {
		String c = String.format("%06d", RND.nextInt(1000000));
		CODES.put(mobile, c);
		SENT.put(mobile, c);
		System.out.println("SMS code for " + mobile + ": " + c);
		return ok();
	}

	static void checkCode(String mobile, String code) {
		if (code == null || !code.equals(CODES.get(mobile))) throw fail(RECOIDERROR);
		CODES.remove(mobile);
	}

	static String newToken(JsonObject u) {
		String t = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
		TOKENS.put(t, u);
		return t;
	}

	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String code) { super(code, null, false, false); }
	}

	static Fail fail(String code) { return new Fail(code); }

	static void need(boolean cond, String code) { if (!cond) throw fail(code); }

	static JsonObject code(String c) {
		JsonObject o = new JsonObject();
		o.addProperty("returnCode", c);
		return o;
	}

	static JsonObject ok() { return code(SUCCEE); }

	static JsonObject ok(String k, JsonElement v) {
		JsonObject o = ok();
		o.add(k, v);
		return o;
	}

	/** A reply whose DTO fields sit next to returnCode. */
	static JsonObject bare(JsonObject fields) {
		JsonObject o = ok();
		fields.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	static JsonObject list(List<JsonObject> rows) { return ok("list", json(rows)); }

	/** rows[offset, offset+limit) with next = more rows remain. */
	static JsonObject page(Req r, List<JsonObject> rows, String offsetKey) {
		int off = Math.min(r.intParam(offsetKey, 0), rows.size()), end = Math.min(rows.size(), off + r.intParam("limit", 20));
		JsonObject o = list(rows.subList(off, end));
		o.addProperty("next", end < rows.size());
		return o;
	}

	static JsonArray json(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(o -> a.add(out(o)));
		return a;
	}

	/** A copy without the server-only keys (those starting with "_"). */
	static JsonObject out(JsonObject o) {
		JsonObject c = new JsonObject();
		o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> c.add(e.getKey(), e.getValue()));
		return c;
	}

	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject c = new JsonObject();
		for (String k : keys) if (o.has(k)) c.add(k, o.get(k));
		return c;
	}

	static JsonArray arr(String k) { return arr(db, k); }

	static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k)) o.add(k, new JsonArray());
		return o.getAsJsonArray(k);
	}

	static List<JsonObject> rows(JsonArray a, Predicate<JsonObject> p) {
		List<JsonObject> l = new ArrayList<>();
		a.forEach(e -> { if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject()); });
		return l;
	}

	static List<JsonObject> newest(List<JsonObject> l, String k) {
		Collections.reverse(l);
		l.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, k))).reversed());
		return l;
	}

	static JsonObject find(JsonArray a, String k, String v) {
		List<JsonObject> l = rows(a, o -> v != null && v.equals(str(o, k)));
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject found(JsonArray a, String k, String v) {
		JsonObject o = find(a, k, v);
		need(o != null, NOTEXIST);
		return o;
	}

	static boolean remove(JsonArray a, String k, String v) { return a.remove(find(a, k, v)); }

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static double num(JsonObject o, String k) { return str(o, k) == null ? 0 : o.get(k).getAsDouble(); }

	static boolean bool(JsonObject o, String k) { return "true".equals(str(o, k)); }

	static void put(JsonObject o, String k, Object v) {
		o.add(k, v == null ? null : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
	}

	/** Sets the keys that the request carries. */
	static void copy(Req r, JsonObject o, String... keys) {
		for (String k : keys) if (r.param(k) != null) put(o, k, r.param(k));
	}

	static boolean match(JsonObject o, String q, String... keys) {
		if (q == null) return true;
		for (String k : keys) if (str(o, k) != null && str(o, k).toLowerCase().contains(q.toLowerCase())) return true;
		return false;
	}

	static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

	static long nextId() { return SEQ.incrementAndGet(); }

	static double money(double v) { return Math.round(v * 100) / 100.0; }

	/** One request: form or multipart fields (empty = absent), files, and the token's user. */
	static class Req {
		final Map<String, String> params = new HashMap<>(), names = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final String base;
		JsonObject user;

		Req(HttpExchange x, byte[] body) {
			String host = x.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + x.getLocalAddress().getPort());
			form(x.getRequestURI().getRawQuery());
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			if (ct == null || !ct.startsWith("multipart/")) {
				form(new String(body, UTF_8));
				return;
			}
			String s = new String(body, ISO_8859_1);
			for (String part : s.split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
				int i = part.indexOf("\r\n\r\n");
				String name = i < 0 ? null : attr(part.substring(0, i), "name"), fn = i < 0 ? null : attr(part.substring(0, i), "filename");
				if (name == null) continue;
				byte[] v = part.substring(i + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
				if (fn == null) params.put(name, new String(v, UTF_8));
				else {
					files.put(name, v);
					names.put(name, new String(fn.getBytes(ISO_8859_1), UTF_8));
				}
			}
		}

		private static String attr(String head, String k) {
			Matcher m = Pattern.compile("[; ]" + k + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private void form(String q) {
			if (q == null) return;
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}

		String param(String k) {
			String v = params.get(k);
			return v == null || v.isEmpty() ? null : v;
		}

		String need(String k) {
			StubServer.need(param(k) != null, FAIL);
			return param(k);
		}

		int intParam(String k, int def) { return param(k) == null ? def : Integer.parseInt(param(k)); }

		String id() { return str(user, "usrid"); }

		Set<String> set(String k) { return param(k) == null ? null : new HashSet<>(Arrays.asList(param(k).split(","))); }
	}
}
