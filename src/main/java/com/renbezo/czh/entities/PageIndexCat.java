/*
 * Holds one home-page category's id, name and image URL; parseEntity copies the three keys from a
 * JSON object, and parseList maps an array through EntityLists in the array's order.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One home-page category: id, name and image.
 */
public class PageIndexCat implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String imgUrl;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Returns null only when obj is null. Missing keys become "".
	 */
	public static PageIndexCat parseEntity(JSONObject obj) {
		PageIndexCat entity = null;
		if (obj != null) {
			entity = new PageIndexCat();
			// Every field is read with optString, so no getter returns null on an entity made
			// here; an absent key gives "" and a number such as 7 gives "7".
			entity.setId(obj.optString("id"));
			entity.setName(obj.optString("name"));
			entity.setImgUrl(obj.optString("imgUrl"));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<PageIndexCat> parseList(JSONArray arr) {
		return EntityLists.parse(arr, PageIndexCat::parseEntity);
	}

}
