/*
 * Parses one car model from JSON: parseEntity reads an id and a name, and parseList maps each
 * array element through EntityLists.parse. CarSeries.parseEntity calls parseList on its
 * "CarmodelList" array.
 */
package com.renbezo.czh.entities.user.car;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One model of a car series. Like the brand keys, the name key is capitalized.
 */
public class CarModel implements Serializable {

	private String carmodelId;
	private String carmodelName;

	public String getCarmodelId() {
		return carmodelId;
	}

	public void setCarmodelId(String carmodelId) {
		this.carmodelId = carmodelId;
	}

	public String getCarmodelName() {
		return carmodelName;
	}

	public void setCarmodelName(String carmodelName) {
		this.carmodelName = carmodelName;
	}

	/**
	 * Null input returns null. A missing key becomes "".
	 */
	public static CarModel parseEntity(JSONObject json) {
		if (json == null)
			return null;
		CarModel entity = new CarModel();
		entity.setCarmodelId(json.optString("carmodelId"));
		// The key is "CarmodelName" with a capital C, while the id key is lower-case; reading
		// "carmodelName" here would quietly give "" for every model.
		entity.setCarmodelName(json.optString("CarmodelName"));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<CarModel> parseList(JSONArray arr) {
		return EntityLists.parse(arr, CarModel::parseEntity);
	}
}
