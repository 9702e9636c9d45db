/*
 * Represents one service product of a store as returned by the service list, keyed by both its own
 * id and the store's id. parseEntity copies ten string keys and two coordinates, and parseList
 * maps each array element with parseEntity through EntityLists.parse. Prices and the view count
 * stay text, so any arithmetic or sorting on them needs parsing first.
 */
package com.renbezo.czh.entities.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One service product of a store in the service list. The list travels to the store map in the
 * "list" extra, so it is Serializable.
 */
public class NewAppointment implements Serializable {

	private String id;// 服务商品id
	private String storeid;// 商户id
	private String productname;
	/**
	 * lowsaleprice and saleprice are strings, so comparing them as text orders "100" before "99";
	 * parse them before comparing or summing.
	 */
	private String lowsaleprice;// 最低销售价
	private String saleprice;// 门市价
	private String clicks;// 浏览数
	private String county;
	private String storename;
	private String uploadimgs;// 图片地址
	private String conadd;// 联系地址
	/**
	 * lat and lon are parsed to doubles here, unlike StoreDetailTwo, which keeps them as text; 0
	 * stands for a missing value and cannot be told apart from a real coordinate of 0.
	 */
	private double lat;// 纬度
	private double lon;// 经度

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getLowsaleprice() {
		return lowsaleprice;
	}

	public void setLowsaleprice(String lowsaleprice) {
		this.lowsaleprice = lowsaleprice;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getUploadimgs() {
		return uploadimgs;
	}

	public void setUploadimgs(String uploadimgs) {
		this.uploadimgs = uploadimgs;
	}

	public String getConadd() {
		return conadd;
	}

	public void setConadd(String conadd) {
		this.conadd = conadd;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * Null input returns null. A missing string key becomes ""; lat and lon are 0 when missing or
	 * empty.
	 */
	public static NewAppointment parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		NewAppointment entity = new NewAppointment();
		entity.setId(obj.optString("id"));
		entity.setStoreid(obj.optString("storeid"));
		entity.setProductname(obj.optString("productname"));
		entity.setLowsaleprice(obj.optString("lowsaleprice"));
		entity.setSaleprice(obj.optString("saleprice"));
		entity.setClicks(obj.optString("clicks"));
		entity.setCounty(obj.optString("county"));
		entity.setStorename(obj.optString("storename"));
		// Stored as one string, exactly as sent.
		entity.setUploadimgs(obj.optString("uploadimgs"));
		entity.setConadd(obj.optString("conadd"));
		// optDouble converts numeric text, so "lat":"30.25" gives 30.25; a non-numeric value also
		// gives the 0 default.
		entity.setLat(obj.optDouble("lat", 0));
		entity.setLon(obj.optDouble("lon", 0));
		return entity;
	}

	/**
	 * A null array gives an empty list, never null. The list is an ArrayList, so callers can
	 * append later pages to it. Elements that are not JSON objects are skipped.
	 */
	public static List<NewAppointment> parseList(JSONArray arr) {
		return EntityLists.parse(arr, NewAppointment::parseEntity);
	}
}
