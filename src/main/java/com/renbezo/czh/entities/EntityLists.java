/*
 * Shared loop behind every parseList in the entity classes: each caller passes its own parseEntity
 * as the Parser.
 */
package com.renbezo.czh.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds entity lists from JSON arrays, one entity per object.
 */
public final class EntityLists {

	/** Makes one entity from one JSON object. */
	public interface Parser<T> {
		T parse(JSONObject obj);
	}

	private EntityLists() {
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static <T> List<T> parse(JSONArray arr, Parser<T> parser) {
		List<T> list = new ArrayList<T>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				if (obj != null) {
					// Elements are added in array order, and the parser only ever sees a non-null
					// object.
					list.add(parser.parse(obj));
				}
			}
		}
		return list;
	}
}
