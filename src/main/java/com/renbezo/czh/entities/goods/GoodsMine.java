/*
 * A product that has only the GoodsSummary fields: parseEntity runs the shared parseSummary and
 * adds nothing, and parseList maps an array of such objects through EntityLists in order.
 */
package com.renbezo.czh.entities.goods;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * A goods recommended to the user on the user-centre page.
 */
public class GoodsMine extends GoodsSummary {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns null only when obj is null. Missing strings become "" and missing prices 0.
	 */
	public static GoodsMine parseEntity(JSONObject obj) {
		GoodsMine entity = null;
		if (obj != null) {
			entity = new GoodsMine();
			// Keys beyond the summary ones are ignored.
			entity.parseSummary(obj);
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<GoodsMine> parseList(JSONArray arr) {
		return EntityLists.parse(arr, GoodsMine::parseEntity);
	}

}
