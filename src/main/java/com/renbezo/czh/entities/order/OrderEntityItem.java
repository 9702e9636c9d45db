/*
 * Holds one goods line of an order as parsed from a JSON object, plus three fields the client
 * fills in later. parseEntity copies each known key through its setter, and parseList hands every
 * array element to parseEntity by way of EntityLists.parse.
 */
package com.renbezo.czh.entities.order;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * One goods line of an order. star, content and check are client-side marks for the review and
 * return screens and are not read from JSON.
 */
public class OrderEntityItem implements Serializable {

	private String orderItemId;
	private String image;
	private String title;
	private String specmodel;
	/**
	 * No line total is kept here; price × quantity gives it, for example 12.5 × 3 = 37.5.
	 */
	private double price;
	private int quantity;
	private String serviceTime;// 服务订单的预约时间
	/**
	 * parseEntity never sets star, content or check, so a freshly parsed item starts at 0, null
	 * and false; content is null rather than "", unlike the parsed strings.
	 */
	private int star;// 评价星级
	private String content;// 评价内容
	private boolean check;// 是否选中退货

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpecmodel() {
		return specmodel;
	}

	public void setSpecmodel(String specmodel) {
		this.specmodel = specmodel;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * Null input returns null. A missing string key becomes "", a missing number 0.
	 */
	public static OrderEntityItem parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		OrderEntityItem entity = new OrderEntityItem();
		entity.setOrderItemId(obj.optString("orderItemId"));
		entity.setImage(obj.optString("image"));
		entity.setTitle(obj.optString("title"));
		entity.setSpecmodel(obj.optString("specmodel"));
		// optDouble also converts numeric text, so "price":"12.50" gives 12.5; text that is not a
		// number falls back to the 0 default.
		entity.setPrice(obj.optDouble("price", 0));
		// The same fallback applies to quantity: an absent or non-numeric value gives 0, so a
		// parsed line can carry quantity 0.
		entity.setQuantity(obj.optInt("quantity", 0));
		entity.setServiceTime(obj.optString("serviceTime"));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<OrderEntityItem> parseList(JSONArray arr) {
		// parseEntity is the per-element converter; it returns null only for null input, so every
		// object element becomes an item.
		return EntityLists.parse(arr, OrderEntityItem::parseEntity);
	}
}
