/*
 * Parses a user coupon from JSON and carries a client-side selection flag. parseEntity copies
 * eleven keys, two of them as doubles, and leaves check false; parseList maps each array element
 * through EntityLists.parse. Nothing here compares threshold with an order total, or the current
 * time with the validity window.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * A coupon of the user: discount is taken off when the order reaches threshold. check is a
 * client-side selection mark. It sits inside OrderBefore, so it is Serializable.
 */
public class UserCoupon implements Serializable {

	private String id;
	private String title;
	private String type;
	private String status;
	/**
	 * Applied as the class comment describes: with discount 10 and threshold 100, an order of 120
	 * qualifies and pays 110, while one of 99 does not.
	 */
	private double discount;// 优惠金额
	private double threshold;// 满多少可用
	/**
	 * Both timestamps stay text; the fixed-width layout, with the largest unit first, makes string
	 * comparison order them the same way as time.
	 */
	private String starttsp;// yyyy-MM-dd HH:mm:ss
	private String endtsp;// yyyy-MM-dd HH:mm:ss
	private String mobile;
	private String publisher;
	private String publisherid;
	/**
	 * Never read from JSON, so every parsed coupon starts unselected; as a non-transient field it
	 * is kept when the object is serialized.
	 */
	private boolean check;// 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public String getStarttsp() {
		return starttsp;
	}

	public void setStarttsp(String starttsp) {
		this.starttsp = starttsp;
	}

	public String getEndtsp() {
		return endtsp;
	}

	public void setEndtsp(String endtsp) {
		this.endtsp = endtsp;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublisherid() {
		return publisherid;
	}

	public void setPublisherid(String publisherid) {
		this.publisherid = publisherid;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * Null input returns null. A missing string key becomes "", a missing amount 0.
	 */
	public static UserCoupon parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		UserCoupon entity = new UserCoupon();
		entity.setId(obj.optString("id"));
		entity.setTitle(obj.optString("title"));
		entity.setType(obj.optString("type"));
		entity.setStatus(obj.optString("status"));
		// optDouble converts numeric text, so "discount":"5.5" gives 5.5; non-numeric text gives
		// 0.
		entity.setDiscount(obj.optDouble("discount", 0));
		entity.setThreshold(obj.optDouble("threshold", 0));
		entity.setStarttsp(obj.optString("starttsp"));
		entity.setEndtsp(obj.optString("endtsp"));
		entity.setMobile(obj.optString("mobile"));
		entity.setPublisher(obj.optString("publisher"));
		entity.setPublisherid(obj.optString("publisherid"));
		return entity;
	}

	/**
	 * A null array gives an empty list. Elements that are not JSON objects are skipped.
	 */
	public static List<UserCoupon> parseList(JSONArray arr) {
		return EntityLists.parse(arr, UserCoupon::parseEntity);
	}
}
