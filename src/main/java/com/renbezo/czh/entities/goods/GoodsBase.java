/*
 * Extends GoodsSummary with the fields of a product page: carousel images, store count, spec
 * model, parameter text, sales count and HTML description. parseEntity first lets GoodsSummary
 * read the shared id, name, prices and image, then reads the rest; parseList maps an array of
 * product objects through EntityLists.
 */
package com.renbezo.czh.entities.goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renbezo.czh.entities.EntityLists;

/**
 * Basic data of one product, as found in search results and product details.
 */
public class GoodsBase extends GoodsSummary {

	private static final long serialVersionUID = 1L;

	/**
	 * Carousel image URLs; null when the reply has no images array.
	 */
	private List<String> images;

	private int storeNum;

	private String specModel;

	/**
	 * Product parameters as one comma-separated text, e.g. "a,b,c".
	 */
	private String extend;

	/**
	 * Number of sales shown as monthly sales.
	 */
	private int orderNum;

	/**
	 * Product description as HTML.
	 */
	private String content;

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public int getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(int storeNum) {
		this.storeNum = storeNum;
	}

	public String getSpecModel() {
		return specModel;
	}

	public void setSpecModel(String specModel) {
		this.specModel = specModel;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns null only when obj is null. Missing strings become "" and missing numbers 0; images
	 * stays null without an "images" array.
	 */
	public static GoodsBase parseEntity(JSONObject obj) {
		GoodsBase entity = null;
		if (obj != null) {
			entity = new GoodsBase();
			entity.parseSummary(obj);
			JSONArray arr = obj.optJSONArray("images");
			// Only a real array is copied; when images is absent or not an array the field keeps
			// its null, so callers must check images for null, unlike the other lists here.
			if (arr != null) {
				List<String> images = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					// optString turns each element into text, so the list always has as many
					// entries as the array, in the same order.
					images.add(arr.optString(i));
				}
				entity.setImages(images);
			}
			// optInt with 0 gives 0 when storeNum is missing or cannot be read as a number;
			// orderNum below works the same way.
			entity.setStoreNum(obj.optInt("storeNum", 0));
			entity.setSpecModel(obj.optString("specModel"));
			entity.setExtend(obj.optString("extend"));
			entity.setOrderNum(obj.optInt("orderNum", 0));
			entity.setContent(obj.optString("content"));
		}
		return entity;
	}

	/**
	 * Never returns null: a null array gives an empty list, and non-object entries are skipped.
	 */
	public static List<GoodsBase> parseList(JSONArray arr) {
		return EntityLists.parse(arr, GoodsBase::parseEntity);
	}

}
