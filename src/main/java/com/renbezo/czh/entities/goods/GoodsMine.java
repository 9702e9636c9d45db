package com.renbezo.czh.entities.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A goods recommended to the user on the user-centre page.
 */
public class GoodsMine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String productName;

	private double priceAfter;

	private double priceBefore;

	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getPriceAfter() {
		return priceAfter;
	}

	public void setPriceAfter(double priceAfter) {
		this.priceAfter = priceAfter;
	}

	public double getPriceBefore() {
		return priceBefore;
	}

	public void setPriceBefore(double priceBefore) {
		this.priceBefore = priceBefore;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Returns null only when obj is null. Missing strings become "" and missing prices 0.
	 */
	public static GoodsMine parseEntity(JSONObject obj) {
		GoodsMine entity = null;
		if (obj != null) {
			entity = new GoodsMine();
			entity.setId(obj.optString("id"));
			entity.setProductName(obj.optString("productName"));
			entity.setPriceAfter(obj.optDouble("priceAfter", 0));
			entity.setPriceBefore(obj.optDouble("priceBefore", 0));
			entity.setImage(obj.optString("image"));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<GoodsMine> parseList(JSONArray arr) {
		List<GoodsMine> list = new ArrayList<GoodsMine>();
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

}
