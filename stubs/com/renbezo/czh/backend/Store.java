/*
 * The in-memory store of the backend replacement (see Backend): every answer the server gives is
 * computed from it and from the request. It starts from one small seed file, seed.json beside this
 * class, and changes only through requests or a test's own calls.
 */
package com.renbezo.czh.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named collections of records (JSON objects with a string "id") plus the current app version.
 * The server runs each request under this object's lock, so handlers may read and change records
 * freely; other threads should synchronize on the store too.
 */
public final class Store {

	/** The seed file, relative to the project root. */
	public static final String SEED_PATH = "stubs/com/renbezo/czh/backend/seed.json";

	/** Home-page adverts: id, title, image (an image name). */
	public static final String BANNERS = "banners";

	/** Goods categories: id, name, image, layout ("horizontal" shows in pairs, "vertical" alone). */
	public static final String PRODUCT_CATEGORIES = "productCategories";

	/** Service categories: id, name, image. */
	public static final String SERVICE_CATEGORIES = "serviceCategories";

	/** Car brands: id, name, letter, logo, series[{id, name, models[{id, name}]}]. */
	public static final String CAR_BRANDS = "carBrands";

	/** Provinces: id (area code), name, cities[{id, name, regions[{id, name}]}]. */
	public static final String PROVINCES = "provinces";

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();

	private JSONObject version;

	private final Map<String, Long> lastIds = new LinkedHashMap<>();

	private Store() {
	}

	/**
	 * Loads the seed: the file named by the system property czh.seed, else SEED_PATH under the
	 * working directory, else seed.json on the class path beside this class.
	 */
	public static Store load() {
		try {
			String custom = System.getProperty("czh.seed");
			Path path = Paths.get(custom != null ? custom : SEED_PATH);
			if (Files.isRegularFile(path)) {
				return load(new JSONObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)));
			}
			try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
				if (in == null) {
					throw new IllegalStateException("seed not found: " + path.toAbsolutePath());
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return load(new JSONObject(out.toString(StandardCharsets.UTF_8)));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read the seed", e);
		}
	}

	/**
	 * Builds a store from seed data: the key "version" holds the version record, and every key
	 * whose value is an array becomes a collection of that name.
	 */
	public static Store load(JSONObject seed) throws JSONException {
		Store store = new Store();
		store.version = new JSONObject(seed.getJSONObject("version").toString());
		Iterator<String> keys = seed.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONArray arr = seed.optJSONArray(key);
			if (arr != null) {
				List<JSONObject> list = store.table(key);
				for (int i = 0; i < arr.length(); i++) {
					list.add(arr.getJSONObject(i));
				}
			}
		}
		return store;
	}

	/** The live, ordered list of a collection, created empty when missing. */
	public synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The record of a collection with this id, or null. */
	public synchronized JSONObject find(String table, String id) {
		for (JSONObject record : table(table)) {
			if (record.optString("id").equals(id)) {
				return record;
			}
		}
		return null;
	}

	/** The record of a collection with this id when its userId is this user's, or null. */
	public synchronized JSONObject findOwn(String table, String id, String userId) {
		JSONObject record = find(table, id);
		return record != null && record.optString("userId").equals(userId) ? record : null;
	}

	/** Records of a collection whose field equals the value. */
	public synchronized List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject record : table(table)) {
			if (record.optString(field).equals(value)) {
				found.add(record);
			}
		}
		return found;
	}

	/** Adds a record to a collection, giving it a new id when it has none; returns the record. */
	public synchronized JSONObject insert(String table, JSONObject record) {
		try {
			if (record.optString("id").isEmpty()) {
				record.put("id", nextId(table));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		table(table).add(record);
		return record;
	}

	/** Removes the record with this id; false when there was none. */
	public synchronized boolean delete(String table, String id) {
		return table(table).removeIf(r -> r.optString("id").equals(id));
	}

	/** A new id for a collection: larger than every numeric id it holds or has handed out. */
	public synchronized String nextId(String table) {
		long last = lastIds.getOrDefault(table, 0L);
		for (JSONObject record : table(table)) {
			try {
				last = Math.max(last, Long.parseLong(record.optString("id")));
			} catch (NumberFormatException e) {
				// not numeric: no clash with numeric ids
			}
		}
		lastIds.put(table, last + 1);
		return String.valueOf(last + 1);
	}

	/** The current app version record: id, ver, vercode, type, title, forceflag, remark, file. */
	public synchronized JSONObject version() {
		return version;
	}

	/**
	 * Publishes a new app version (tests use this to offer an update); the update file keeps its
	 * name and its bytes follow the new record.
	 */
	public synchronized void setVersion(String ver, int vercode, String title, int forceflag,
			String remark) {
		try {
			JSONObject next = new JSONObject(version.toString());
			next.put("id", String.valueOf(version.optInt("id") + 1));
			next.put("ver", ver);
			next.put("vercode", vercode);
			next.put("title", title);
			next.put("forceflag", forceflag);
			next.put("remark", remark);
			version = next;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
