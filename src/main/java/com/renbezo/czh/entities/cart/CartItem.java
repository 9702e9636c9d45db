/*
 * One cart line built from JSON by parseEntity or parseList, with product, spec, image, price,
 * quantity and stock fields. Two selection flags and quantityAfter are client-side state: none is
 * read from JSON, and quantityAfter starts as a copy of quantity.
 */
package com.renbezo.czh.entities.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String bbId;

	private String productName;

	private String shelvesStatus;

	private String specmodelId;

	private String specModel;

	private String image;

	private int quantity;

	/**
	 * Set equal to quantity at parse time, so it can be changed independently while quantity keeps
	 * the value the server sent.
	 */
	private int quantityAfter;

	private int storeNum;

	private double price;

	/**
	 * Neither flag is parsed; both start false on every new item.
	 */
	private boolean check = false;

	private boolean editCheck = false;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBbId() {
		return bbId;
	}

	public void setBbId(String bbId) {
		this.bbId = bbId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShelvesStatus() {
		return shelvesStatus;
	}

	public void setShelvesStatus(String shelvesStatus) {
		this.shelvesStatus = shelvesStatus;
	}

	public String getSpecmodelId() {
		return specmodelId;
	}

	public void setSpecmodelId(String specmodelId) {
		this.specmodelId = specmodelId;
	}

	public String getSpecModel() {
		return specModel;
	}

	public void setSpecModel(String specModel) {
		this.specModel = specModel;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(int storeNum) {
		this.storeNum = storeNum;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantityAfter() {
		return quantityAfter;
	}

	public void setQuantityAfter(int quantityAfter) {
		this.quantityAfter = quantityAfter;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isEditCheck() {
		return editCheck;
	}

	public void setEditCheck(boolean editCheck) {
		this.editCheck = editCheck;
	}

	/**
	 * Always returns a list, empty for a null array. Entries that are not JSON objects are
	 * skipped, so [{...}, 5, {...}] gives two items.
	 */
	public static List<CartItem> parseList(JSONArray arr) {
		List<CartItem> list = new ArrayList<CartItem>();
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
	 * Returns null only for a null object. Missing string keys give empty strings, and missing
	 * quantity, price or storeNum give 0.
	 */
	public static CartItem parseEntity(JSONObject obj) {
		CartItem entity = null;
		if (obj != null) {
			entity = new CartItem();
			entity.setId(obj.optString("id"));
			entity.setBbId(obj.optString("bbId"));

			entity.setProductName(obj.optString("productName"));
			entity.setShelvesStatus(obj.optString("shelvesStatus"));

			entity.setSpecmodelId(obj.optString("specmodelId"));
			entity.setSpecModel(obj.optString("specModel"));
			entity.setImage(obj.optString("image"));

			entity.setQuantity(obj.optInt("quantity", 0));
			// Copies the parsed quantity, so for "quantity": 3 both fields start at 3.
			entity.setQuantityAfter(entity.getQuantity());
			entity.setPrice(obj.optDouble("price", 0));
			entity.setStoreNum(obj.optInt("storeNum", 0));
		}
		return entity;
	}

}
