/*
 * Parses one of the user's cars from JSON into a Serializable holder in which every value is text.
 * parseEntity copies seventeen keys through the setters, two of them under key names that differ
 * from their fields, and parseList maps each array element through EntityLists.parse. Nothing here
 * links the brand, series and model ids to their names or checks the date text.
 */
package com.renbezo.czh.entities.user.car;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One car of the user. status "1" marks the default car. The two dates are "yyyy-MM-dd" text. It
 * travels in the "car" extra and inside User, so it is Serializable.
 */
public class UserCar implements Serializable {

	private String id;
	/**
	 * The brand, series and model each come as a name and an id from separate keys; they are
	 * stored independently, so updating a name does not change its id.
	 */
	private String carBrand;
	private String carBrandId;
	private String carBrandImg;
	private String carSeries;
	private String carSeriesId;
	private String models;// 车型
	private String modelsId;
	/**
	 * years and kilometers are text, for example "12000"; arithmetic or comparison on them needs
	 * parsing first, and a missing key leaves "".
	 */
	private String years;// 年份
	private String kilometers;// 行驶里程
	private String licensePlate;// 车牌号
	private String engineNo;// 发动机号
	private String vinCode;// 车架号
	private String engineDisp;// 排量
	/**
	 * Text in yyyy-MM-dd form; zero-padded with the largest unit first, so string comparison
	 * orders these dates the same way as time.
	 */
	private String autoInsuStr;// 保险日期 yyyy-MM-dd
	private String roadDateStr;// 上路日期 yyyy-MM-dd
	/**
	 * Compared as text; because status is read with optString, a numeric 1 from the server also
	 * becomes "1".
	 */
	private String status;// 1 默认车辆

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarBrandId() {
		return carBrandId;
	}

	public void setCarBrandId(String carBrandId) {
		this.carBrandId = carBrandId;
	}

	public String getCarBrandImg() {
		return carBrandImg;
	}

	public void setCarBrandImg(String carBrandImg) {
		this.carBrandImg = carBrandImg;
	}

	public String getCarSeries() {
		return carSeries;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public String getCarSeriesId() {
		return carSeriesId;
	}

	public void setCarSeriesId(String carSeriesId) {
		this.carSeriesId = carSeriesId;
	}

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}

	public String getModelsId() {
		return modelsId;
	}

	public void setModelsId(String modelsId) {
		this.modelsId = modelsId;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public String getKilometers() {
		return kilometers;
	}

	public void setKilometers(String kilometers) {
		this.kilometers = kilometers;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getVinCode() {
		return vinCode;
	}

	public void setVinCode(String vinCode) {
		this.vinCode = vinCode;
	}

	public String getEngineDisp() {
		return engineDisp;
	}

	public void setEngineDisp(String engineDisp) {
		this.engineDisp = engineDisp;
	}

	public String getAutoInsuStr() {
		return autoInsuStr;
	}

	public void setAutoInsuStr(String autoInsuStr) {
		this.autoInsuStr = autoInsuStr;
	}

	public String getRoadDateStr() {
		return roadDateStr;
	}

	public void setRoadDateStr(String roadDateStr) {
		this.roadDateStr = roadDateStr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Null input returns null. A missing key becomes "". The dates come from the keys
	 * autoInsurance and roadDate.
	 */
	public static UserCar parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		UserCar entity = new UserCar();
		// optString converts whatever JSON type the value has with toString, so a numeric id 7 is
		// stored as "7".
		entity.setId(obj.optString("id"));
		entity.setCarBrand(obj.optString("carBrand"));
		entity.setCarBrandId(obj.optString("carBrandId"));
		entity.setCarBrandImg(obj.optString("carBrandImg"));
		entity.setCarSeries(obj.optString("carSeries"));
		entity.setCarSeriesId(obj.optString("carSeriesId"));
		entity.setModels(obj.optString("models"));
		entity.setModelsId(obj.optString("modelsId"));
		entity.setYears(obj.optString("years"));
		entity.setKilometers(obj.optString("kilometers"));
		entity.setLicensePlate(obj.optString("licensePlate"));
		entity.setEngineNo(obj.optString("engineNo"));
		entity.setVinCode(obj.optString("vinCode"));
		entity.setEngineDisp(obj.optString("engineDisp"));
		// These two lines are the only ones whose key differs from the setter name, so renaming a
		// field must leave these keys unchanged.
		entity.setAutoInsuStr(obj.optString("autoInsurance"));
		entity.setRoadDateStr(obj.optString("roadDate"));
		entity.setStatus(obj.optString("status"));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<UserCar> parseList(JSONArray arr) {
		return EntityLists.parse(arr, UserCar::parseEntity);
	}
}
