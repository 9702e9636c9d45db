/*
 * Top of the province, city and region tree built from JSON: parseEntity reads the province id and
 * name and passes cityList to AreaCity.parseList, which in turn parses each city's regions, so one
 * parseList call on the province array parses all three levels.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A province with its cities. The whole list is cached, so every level is Serializable.
 */
public class AreaProvince implements Serializable {

	private static final long serialVersionUID = 1L;

	private String provinceId;

	private String name;

	private List<AreaCity> cityList;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AreaCity> getCityList() {
		return cityList;
	}

	public void setCityList(List<AreaCity> cityList) {
		this.cityList = cityList;
	}

	/**
	 * Returns null only when obj is null. A missing cityList gives an empty list.
	 */
	public static AreaProvince parseEntity(JSONObject obj) {
		AreaProvince entity = null;
		if (obj != null) {
			entity = new AreaProvince();
			entity.setProvinceId(obj.optString("provinceId"));
			entity.setName(obj.optString("name"));
			// Because AreaCity.parseList always returns a list, getCityList is non-null on any
			// entity made here, even when cityList is missing or not an array.
			entity.setCityList(AreaCity.parseList(obj.optJSONArray("cityList")));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<AreaProvince> parseList(JSONArray arr) {
		return EntityLists.parse(arr, AreaProvince::parseEntity);
	}

}
