/*
 * The backend replacement: a local stand-in for the app's server, which can't be reached here.
 * It answers the app's REST calls (RestClient_, CjmDataServicesRestClient) on 127.0.0.1 in the JSON
 * shapes the app parses, computed from its own in-memory Store (seeded by seed.json) and from the
 * request, and serves the images and the update file its answers point at, so nothing leaves the
 * machine. Start it with main (port from args) or, from a test, with Backend.start(0).
 */
package com.renbezo.czh.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The HTTP side of the backend replacement: routing, request bodies, answers, images and files.
 */
public final class Backend {

	/** Port that main uses when none is given. */
	public static final int DEFAULT_PORT = 57011;

	/** Content type of every JSON answer. */
	public static final String JSON_TYPE = "application/json;charset=UTF-8";

	/** Answers one API request with a JSON object. */
	public interface Handler {
		JSONObject handle(Request req) throws Exception;
	}

	/** Pictures the app uploaded: id (the image name its answers give), data (base64); served under /img/. */
	static final String UPLOADS = "uploads";

	private final Store store;

	private final Map<String, Handler> routes;

	private final HttpServer server;

	private final ExecutorService executor;

	private final String rootUrl;

	private final Map<String, byte[]> images = new ConcurrentHashMap<>();

	private volatile boolean log;

	private Backend(Store store, int port) throws IOException {
		this.store = store;
		this.routes = new Api(store).routes();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "czh-backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		rootUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.start();
	}

	/** Starts a server with a fresh store from the seed; port 0 picks a free port. */
	public static Backend start(int port) throws IOException {
		return start(port, Store.load());
	}

	/** Starts a server on the given store; port 0 picks a free port. */
	public static Backend start(int port, Store store) throws IOException {
		return new Backend(store, port);
	}

	/** Starts the server (port from args[0], else DEFAULT_PORT), prints its root URL and logs requests. */
	public static void main(String[] args) throws IOException {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		backend.log = true;
		System.out.println(backend.rootUrl());
	}

	/** The root URL, "http://127.0.0.1:PORT/", as the app's clients take it. */
	public String rootUrl() {
		return rootUrl;
	}

	/** The store this server answers from. */
	public Store store() {
		return store;
	}

	/** Stops the server at once. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * The path of a request target, with the scheme and host of an absolute target dropped, the
	 * query cut off and runs of slashes collapsed: "//kamiAppHome/x.do?a=1" gives "/kamiAppHome/x.do".
	 * (For "//kamiAppHome/x.do" URI.getPath() would give "/x.do", taking kamiAppHome for a host.)
	 */
	static String routePath(String target) {
		String t = target;
		if (t.startsWith("http://") || t.startsWith("https://")) {
			int slash = t.indexOf('/', t.indexOf("://") + 3);
			t = slash < 0 ? "/" : t.substring(slash);
		}
		int q = t.indexOf('?');
		if (q >= 0) {
			t = t.substring(0, q);
		}
		return ("/" + t).replaceAll("/{2,}", "/");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String target = ex.getRequestURI().toString();
			String path = routePath(target);
			if (log) {
				System.out.println(ex.getRequestMethod() + " " + target);
			}
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				String name = path.substring(5, path.length() - 4);
				JSONObject upload;
				synchronized (store) {
					upload = store.find(UPLOADS, name);
				}
				send(ex, 200, "image/png", upload != null ? Base64.getMimeDecoder().decode(upload.optString("data"))
						: images.computeIfAbsent(name, Backend::placeholderPng));
			} else if (path.startsWith("/download/")) {
				byte[] file = updateFile(path.substring(10));
				if (file == null) {
					send(ex, 404, "text/plain;charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/vnd.android.package-archive", file);
				}
			} else if (path.startsWith("/ad/") && path.endsWith(".html")) {
				byte[] page = adPage(path.substring(4, path.length() - 5));
				if (page == null) {
					send(ex, 404, "text/plain;charset=UTF-8", "no such page".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/html;charset=UTF-8", page);
				}
			} else {
				sendJson(ex, answer(ex, target, path));
			}
		} finally {
			ex.close();
		}
	}

	/** The JSON answer of an API request: always an object with an integer code. */
	private JSONObject answer(HttpExchange ex, String target, String path) {
		try {
			Handler handler = routes.get(path);
			if (handler == null) {
				return Api.fail("接口不存在: " + path);
			}
			Request req = new Request(ex, target, path, rootUrl);
			synchronized (store) {
				return handler.handle(req);
			}
		} catch (Exception e) {
			return Api.fail("服务器错误: " + e);
		}
	}

	private static void sendJson(HttpExchange ex, JSONObject answer) throws IOException {
		send(ex, 200, JSON_TYPE, withoutNulls(answer).toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Drops JSON null values (the app reads them as the text "null"), at every depth. */
	static Object withoutNulls(Object value) {
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			List<String> names = new ArrayList<>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				names.add(keys.next());
			}
			for (String name : names) {
				Object v = obj.opt(name);
				if (v == null || v == JSONObject.NULL) {
					obj.remove(name);
				} else {
					withoutNulls(v);
				}
			}
		} else if (value instanceof JSONArray) {
			JSONArray arr = (JSONArray) value;
			for (int i = arr.length() - 1; i >= 0; i--) {
				Object v = arr.opt(i);
				if (v == null || v == JSONObject.NULL) {
					arr.remove(i);
				} else {
					withoutNulls(v);
				}
			}
		}
		return value;
	}

	/** The bytes of the update file the current version names, or null for any other name. */
	private byte[] updateFile(String name) {
		String ver;
		int vercode;
		synchronized (store) {
			JSONObject v = store.version();
			if (!v.optString("file").equals(name)) {
				return null;
			}
			ver = v.optString("ver");
			vercode = v.optInt("vercode");
		}
		byte[] head = ("CZH update " + ver + " (" + vercode + ")\n").getBytes(StandardCharsets.UTF_8);
		byte[] file = new byte[64 * 1024];
		System.arraycopy(head, 0, file, 0, head.length);
		for (int i = head.length; i < file.length; i++) {
			file[i] = (byte) (i * 31 + vercode);
		}
		return file;
	}

	/** A small HTML page for the advert a banner links to, or null when there is no such banner. */
	private byte[] adPage(String id) {
		JSONObject banner;
		synchronized (store) {
			banner = store.find(Store.BANNERS, id);
		}
		if (banner == null) {
			return null;
		}
		String title = banner.optString("title").replace("&", "&amp;").replace("<", "&lt;");
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1><img src=\""
				+ rootUrl + "img/" + banner.optString("image") + ".png\"></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	/** A 120×120 PNG: one filled circle on a light ground, its colour taken from the name. */
	static byte[] placeholderPng(String name) {
		int size = 120;
		int rgb = colour(name);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		double c = size / 2.0;
		double r = size * 0.4;
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				double dx = x + 0.5 - c;
				double dy = y + 0.5 - c;
				int p = dx * dx + dy * dy <= r * r ? rgb : 0xF2F2F2;
				raw.write(p >> 16);
				raw.write(p >> 8);
				raw.write(p);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			packed.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		byte[] header = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", header);
		chunk(png, "IDAT", packed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** A bright colour (0xRRGGBB) chosen by the name's hash: hue from the hash, fixed saturation and value. */
	static int colour(String name) {
		double h = ((name.hashCode() & 0x7fffffff) % 360) / 60.0;
		double v = 0.85;
		double s = 0.6;
		double chroma = v * s;
		double x = chroma * (1 - Math.abs(h % 2 - 1));
		double m = v - chroma;
		double[] rgb;
		switch ((int) h) {
		case 0: rgb = new double[] { chroma, x, 0 }; break;
		case 1: rgb = new double[] { x, chroma, 0 }; break;
		case 2: rgb = new double[] { 0, chroma, x }; break;
		case 3: rgb = new double[] { 0, x, chroma }; break;
		case 4: rgb = new double[] { x, 0, chroma }; break;
		default: rgb = new double[] { chroma, 0, x }; break;
		}
		int result = 0;
		for (double part : rgb) {
			result = result << 8 | (int) Math.round((part + m) * 255);
		}
		return result;
	}

	/**
	 * One API request: its form fields (query string and form body) or its JSON body, and the
	 * server's root URL for the absolute URLs in the answer.
	 */
	public static final class Request {

		private final String method;

		private final String path;

		private final Map<String, String> form = new LinkedHashMap<>();

		private final JSONObject json;

		private final String rootUrl;

		Request(HttpExchange ex, String target, String path, String rootUrl) throws IOException, JSONException {
			this.method = ex.getRequestMethod();
			this.path = path;
			this.rootUrl = rootUrl;
			int q = target.indexOf('?');
			if (q >= 0) {
				parseForm(target.substring(q + 1), form);
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			boolean isJson = type != null ? type.toLowerCase().contains("json") : body.trim().startsWith("{");
			if (isJson) {
				json = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
			} else {
				json = null;
				parseForm(body, form);
			}
		}

		/** Reads "a=1&b&c=x+y" (UTF-8); a name without "=" gets a null value. */
		static void parseForm(String text, Map<String, String> into) {
			for (String token : text.split("&")) {
				if (token.isEmpty()) {
					continue;
				}
				int eq = token.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? token : token.substring(0, eq), StandardCharsets.UTF_8);
				into.put(name, eq < 0 ? null : URLDecoder.decode(token.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		/** GET or POST. */
		public String method() {
			return method;
		}

		/** The routed path, e.g. "/kamiAppHome/getIndexPage.do". */
		public String path() {
			return path;
		}

		/** A field as text (JSON numbers too); null when absent, bare or JSON null. */
		public String param(String name) {
			if (json != null && json.has(name) && !json.isNull(name)) {
				return String.valueOf(json.opt(name));
			}
			return form.get(name);
		}

		/** A field as text, or the fallback when it is null or empty. */
		public String param(String name, String fallback) {
			String v = param(name);
			return v == null || v.isEmpty() ? fallback : v;
		}

		/** A field as an int, or the fallback when it is missing or not a number. */
		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name, "").trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** Whether the field was sent at all (a bare form name counts). */
		public boolean has(String name) {
			return form.containsKey(name) || json != null && json.has(name);
		}

		/** The JSON body, or an empty object for a form request. */
		public JSONObject json() {
			return json != null ? json : new JSONObject();
		}

		/** The absolute URL of a path on this server: url("img/a.png") gives "http://127.0.0.1:PORT/img/a.png". */
		public String url(String path) {
			return rootUrl + (path.startsWith("/") ? path.substring(1) : path);
		}

		/** The absolute URL of the placeholder image with this name. */
		public String image(String name) {
			return url("img/" + name + ".png");
		}
	}
}
