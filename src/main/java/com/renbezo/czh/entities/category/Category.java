/*
 * One category's id and name, parsed from a JSON object by parseEntity, with parseList mapping an
 * array of objects through EntityLists in order. Being Serializable lets CategoryFirstAdapter pass
 * the whole object as an intent extra.
 */
package com.renbezo.czh.entities.category;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * A product category. Its id is sent as productCageId when searching.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null only when obj is null. Missing keys become "".
	 */
	public static Category parseEntity(JSONObject obj) {
		Category entity = null;
		if (obj != null) {
			entity = new Category();
			// optString turns a numeric id into text, e.g. 15 becomes "15", so the id is always
			// held as a string.
			entity.setId(obj.optString("id"));
			entity.setName(obj.optString("name"));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<Category> parseList(JSONArray arr) {
		return EntityLists.parse(arr, Category::parseEntity);
	}

}
