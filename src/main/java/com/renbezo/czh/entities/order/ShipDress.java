/*
 * Models one delivery address parsed from a JSON object, with every field kept as a string.
 * parseEntity copies eleven keys one to one into the setters, and parseList applies it to each
 * array element through EntityLists.parse. Nothing here checks that a region name matches its
 * code, or that exactly one address in a list has status "1".
 */
package com.renbezo.czh.entities.order;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One delivery address of the user. status "1" marks the default address. It travels in the
 * "address" extra and inside OrderBefore, so it is Serializable.
 */
public class ShipDress implements Serializable {

	private String id;
	private String addressee;// 收货人
	private String mobile;
	private String province;
	/**
	 * Each region has a display name and a code, read from separate keys (province/provinceCode,
	 * city/cityCode, area/areaCode); they are stored independently, so changing one does not
	 * update the other.
	 */
	private String provinceCode;
	private String city;
	private String cityCode;
	private String area;
	private String areaCode;
	private String address;// 详细地址
	/**
	 * Compared as text; when the key is absent the parsed value is "", which is not the default
	 * mark.
	 */
	private String status;// 1 默认地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddressee() {
		return addressee;
	}

	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Null input returns null (no default address). A missing key becomes "".
	 */
	public static ShipDress parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		ShipDress entity = new ShipDress();
		// id is copied as text even when the server sends a number, because optString converts any
		// value with toString, so 42 becomes "42".
		entity.setId(obj.optString("id"));
		entity.setAddressee(obj.optString("addressee"));
		entity.setMobile(obj.optString("mobile"));
		entity.setProvince(obj.optString("province"));
		entity.setProvinceCode(obj.optString("provinceCode"));
		entity.setCity(obj.optString("city"));
		entity.setCityCode(obj.optString("cityCode"));
		entity.setArea(obj.optString("area"));
		entity.setAreaCode(obj.optString("areaCode"));
		entity.setAddress(obj.optString("address"));
		entity.setStatus(obj.optString("status"));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<ShipDress> parseList(JSONArray arr) {
		return EntityLists.parse(arr, ShipDress::parseEntity);
	}
}
