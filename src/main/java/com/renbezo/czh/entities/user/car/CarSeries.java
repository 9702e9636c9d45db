/*
 * Parses one car series together with its models: parseEntity reads the series id and name, then
 * calls CarModel.parseList on the "CarmodelList" array, so a single call builds the whole
 * series-to-model tree. parseList repeats this for each series in an array through
 * EntityLists.parse.
 */
package com.renbezo.czh.entities.user.car;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One series of a car brand with its models. It sits inside CarBrand, so it is Serializable.
 */
public class CarSeries implements Serializable {

	private String carseriesId;
	private String carseriesName;
	/**
	 * After parseEntity this is never null; a series built with new stays null until
	 * setCarModelList is called.
	 */
	private List<CarModel> carModelList;

	public String getCarseriesId() {
		return carseriesId;
	}

	public void setCarseriesId(String carseriesId) {
		this.carseriesId = carseriesId;
	}

	public String getCarseriesName() {
		return carseriesName;
	}

	public void setCarseriesName(String carseriesName) {
		this.carseriesName = carseriesName;
	}

	public List<CarModel> getCarModelList() {
		return carModelList;
	}

	public void setCarModelList(List<CarModel> carModelList) {
		this.carModelList = carModelList;
	}

	/**
	 * Null input returns null. The name and model list keys are capitalized, the id is not. A
	 * missing string key gives "" and a missing CarmodelList an empty list.
	 */
	public static CarSeries parseEntity(JSONObject json) {
		if (json == null)
			return null;
		CarSeries entity = new CarSeries();
		entity.setCarseriesId(json.optString("carseriesId"));
		entity.setCarseriesName(json.optString("CarseriesName"));
		// optJSONArray yields null for a missing or non-array value, and CarModel.parseList turns
		// that into an empty list.
		entity.setCarModelList(CarModel.parseList(json.optJSONArray("CarmodelList")));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<CarSeries> parseList(JSONArray arr) {
		return EntityLists.parse(arr, CarSeries::parseEntity);
	}
}
