/*
 * Holds one outlet or product listing and builds it from JSON. parseList walks a JSONArray and
 * hands each object element to parseEntity, which copies seventeen keys, one per field, into a new
 * instance. Every field, including prices, counts and coordinates, is kept as the raw string from
 * the JSON, so callers must parse numbers themselves.
 */
package com.renbezo.czh.entities.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Outlets implements Serializable{
	String city;//商户所在的城市 
	/**
	 * Click count kept as text; nothing here checks that it is numeric.
	 */
	String clicks;
	String conadd;// 联系地址 
	String contel;//联系人电话
	String content;
	String county;
	String depict;
	String id;
	/**
	 * Latitude and longitude stay strings, so a map or distance calculation has to convert them
	 * and handle an empty value.
	 */
	String lat;//纬度 
	String lon;//经度 
	/**
	 * Prices are not parsed, so "12.50" and "" are both stored as they arrive.
	 */
	String lowsaleprice;//最低销售价
	String productname;
	String province;
	String saleprice;//销售 价格 
	String sales;//销售数量
	String storeid;//商户Id
	String storename;//商户名称
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getClicks() {
		return clicks;
	}
	public void setClicks(String clicks) {
		this.clicks = clicks;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getDepict() {
		return depict;
	}
	public void setDepict(String depict) {
		this.depict = depict;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLowsaleprice() {
		return lowsaleprice;
	}
	public void setLowsaleprice(String lowsaleprice) {
		this.lowsaleprice = lowsaleprice;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getSaleprice() {
		return saleprice;
	}
	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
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
	
	
	/**
	 * Returns a new list that is never null: a null array gives an empty list, and elements that
	 * are not JSON objects are skipped. An array of a string and two objects gives two entries.
	 * parseEntity only returns null for a null object, and that is filtered out first, so the list
	 * holds no null entries.
	 */
	public static List<Outlets> parseList(JSONArray arr) {
		List<Outlets> list = new ArrayList<Outlets>();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				if (obj != null) {
					list.add(parseEntity(obj));
				}
			}
		}
		return list;
	}
	/**
	 * Returns null only for a null object. Otherwise each field is filled from the key of the same
	 * lower-case name.
	 */
	public static Outlets parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		Outlets entity = new Outlets();
		// optString gives an empty string for a missing key, so a parsed entity has empty strings
		// rather than nulls for absent keys.
		entity.setContent(obj.optString("content"));
		entity.setDepict(obj.optString("depict"));
		entity.setId(obj.optString("id"));
		entity.setClicks(obj.optString("clicks"));
		entity.setSales(obj.optString("sales"));//销售数量
		entity.setConadd(obj.optString("conadd"));
		entity.setContel(obj.optString("contel"));
		entity.setProvince(obj.optString("province"));
		entity.setCity(obj.optString("city"));
		entity.setCounty(obj.optString("county"));
		entity.setLat(obj.optString("lat"));
		entity.setLon(obj.optString("lon"));
		entity.setProductname(obj.optString("productname"));
		entity.setLowsaleprice(obj.optString("lowsaleprice"));
		entity.setSaleprice(obj.optString("saleprice"));
		entity.setStoreid(obj.optString("storeid"));
		entity.setStorename(obj.optString("storename"));
		return entity;
	}
}
