/*
 * Leaf of the area tree: an id and a name read from a JSON object by parseEntity, with parseList
 * mapping an array of such objects through EntityLists; AreaCity calls parseList for its
 * regionList.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A region (district) of a city.
 */
public class AreaRegion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String regionId;

	private String name;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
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
	public static AreaRegion parseEntity(JSONObject obj) {
		AreaRegion entity = null;
		if (obj != null) {
			entity = new AreaRegion();
			// optString also turns a number into text, so a numeric regionId such as 12 is kept as
			// "12".
			entity.setRegionId(obj.optString("regionId"));
			entity.setName(obj.optString("name"));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<AreaRegion> parseList(JSONArray arr) {
		return EntityLists.parse(arr, AreaRegion::parseEntity);
	}

}
