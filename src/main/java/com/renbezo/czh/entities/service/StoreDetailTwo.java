/*
 * Stores one store that offers a service; every field is text, and only the coordinate getters
 * convert. The setters take the raw strings, and getLat and getLon pass them through toCoordinate,
 * so parsing happens at read time on every call and nothing is cached.
 */
package com.renbezo.czh.entities.service;

import com.renbezo.core.utils.Tools;

/**
 * One store that offers a service, filled through setters from the raw "storeList" JSON. lat and
 * lon are kept as the text the server sent; their getters return the number (0 when empty), as
 * the store map takes it.
 */
public class StoreDetailTwo {

	private String storeid;
	private String storename;
	private String province;
	private String city;
	private String county;
	private String conadd;// 联系地址
	private String contel;// 联系电话
	private String image;
	private String remark;
	private String lat;// 纬度
	private String lon;// 经度

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getConadd() {
		return conadd;
	}

	public void setConadd(String conadd) {
		this.conadd = conadd;
	}

	public String getContel() {
		return contel;
	}

	public void setContel(String contel) {
		this.contel = contel;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Because parsing happens here, a bad value stored through setLat fails only when it is read,
	 * as a NumberFormatException, not when it is set.
	 */
	public double getLat() {
		return toCoordinate(lat);
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public double getLon() {
		return toCoordinate(lon);
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * Returns 0 when Tools.isStringEmpty reports the text empty; otherwise Double.parseDouble
	 * reads the whole string, so "120.1" gives 120.1 and surrounding spaces are allowed.
	 */
	private static double toCoordinate(String value) {
		return Tools.isStringEmpty(value) ? 0 : Double.parseDouble(value);
	}
}
