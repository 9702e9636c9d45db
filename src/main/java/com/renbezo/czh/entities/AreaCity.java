/*
 * Holds one city's id and name plus its regions and builds itself from JSON: parseEntity reads the
 * two strings and hands the regionList array to AreaRegion.parseList, and parseList maps an array
 * of city objects through EntityLists. AreaProvince calls parseList for its cities.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A city with its regions; a city may have none.
 */
public class AreaCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityId;

	private String name;

	private List<AreaRegion> regionList;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AreaRegion> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<AreaRegion> regionList) {
		this.regionList = regionList;
	}

	/**
	 * Returns null only when obj is null. A missing regionList gives an empty list.
	 */
	public static AreaCity parseEntity(JSONObject obj) {
		AreaCity entity = null;
		if (obj != null) {
			entity = new AreaCity();
			entity.setCityId(obj.optString("cityId"));
			entity.setName(obj.optString("name"));
			// optJSONArray gives null when regionList is absent or not an array, and
			// AreaRegion.parseList turns that null into an empty list.
			entity.setRegionList(AreaRegion.parseList(obj.optJSONArray("regionList")));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<AreaCity> parseList(JSONArray arr) {
		return EntityLists.parse(arr, AreaCity::parseEntity);
	}

}
