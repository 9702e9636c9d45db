/*
 * Abstract base holding the id, name, two prices and image common to GoodsBase and GoodsMine. Each
 * subclass's parseEntity creates its own instance and calls parseSummary on it before reading any
 * further keys, so the shared keys are read in one place.
 */
package com.renbezo.czh.entities.goods;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What every goods of a list has: id, name, prices and image.
 */
public abstract class GoodsSummary implements Serializable {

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

	/** Reads these fields from obj: missing strings become "" and missing prices 0. */
	protected void parseSummary(JSONObject obj) {
		setId(obj.optString("id"));
		setProductName(obj.optString("productName"));
		// optDouble with default 0 also gives 0 when the value cannot be read as a number, so a
		// price of 0 cannot be told apart from a missing one.
		setPriceAfter(obj.optDouble("priceAfter", 0));
		setPriceBefore(obj.optDouble("priceBefore", 0));
		setImage(obj.optString("image"));
	}
}
