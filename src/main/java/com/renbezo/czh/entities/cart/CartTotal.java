/*
 * Parsing reads only the cartList key of the reply object; every other key is ignored.
 */
package com.renbezo.czh.entities.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's cart, parsed from the whole getCartList reply.
 */
public class CartTotal implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so a CartTotal made with new and never parsed still has non-null
	 * items; setItems can replace it with null.
	 */
	private List<CartItem> items = new ArrayList<CartItem>();

	public List<CartItem> getItems() {
		return items;
	}

	public void setItems(List<CartItem> items) {
		this.items = items;
	}

	/**
	 * Returns null only when obj is null. The lines come from the "cartList" array; a missing
	 * array gives an empty list, never null.
	 */
	public static CartTotal parseEntity(JSONObject obj) {
		CartTotal entity = null;
		if (obj != null) {
			entity = new CartTotal();
			entity.setItems(CartItem.parseList(obj.optJSONArray("cartList")));
		}
		return entity;
	}

}
