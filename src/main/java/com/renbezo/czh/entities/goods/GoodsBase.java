package com.renbezo.czh.entities.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Basic data of one product, as found in search results and product details.
 */
public class GoodsBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String productName;

	private double priceAfter;

	private double priceBefore;

	private String image;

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
			entity.setId(obj.optString("id"));
			entity.setProductName(obj.optString("productName"));
			entity.setPriceAfter(obj.optDouble("priceAfter", 0));
			entity.setPriceBefore(obj.optDouble("priceBefore", 0));
			entity.setImage(obj.optString("image"));
			JSONArray arr = obj.optJSONArray("images");
			if (arr != null) {
				List<String> images = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					images.add(arr.optString(i));
				}
				entity.setImages(images);
			}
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
		List<GoodsBase> list = new ArrayList<GoodsBase>();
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
