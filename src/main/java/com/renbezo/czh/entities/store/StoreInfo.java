/*
 * Parses the store list from a reply: parseInfo takes the whole root object, pulls out its "data"
 * array and maps each element with parseEntity through EntityLists.parse.
 */
package com.renbezo.czh.entities.store;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * A store the user can register with: id and name.
 */
public class StoreInfo {

	/**
	 * Copied from "id" as text, whatever JSON type the server used.
	 */
	private String id;

	private String storename;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	/**
	 * Returns null only when obj is null. Missing keys become "".
	 */
	public static StoreInfo parseEntity(JSONObject obj) {
		StoreInfo entity = null;
		if (obj != null) {
			entity = new StoreInfo();
			entity.setId(obj.optString("id"));
			entity.setStorename(obj.optString("storename"));
		}
		return entity;
	}

	/**
	 * Reads the stores from the "data" array of the whole reply. Never returns null: a missing
	 * array gives an empty list, and non-object entries are skipped.
	 */
	public static List<StoreInfo> parseInfo(JSONObject root) {
		// root itself must be non-null; it is dereferenced directly, so a null reply throws
		// NullPointerException.
		return EntityLists.parse(root.optJSONArray("data"), StoreInfo::parseEntity);
	}

}
