/*
 * Holds one return request of an order: order number, request time, reason, status code and
 * returned lines. parseEntity reads each key with optString and parses items through
 * OrderEntityItem.parseList, the same helper OrderEntity uses for its lines. Unlike OrderEntity,
 * it is not Serializable.
 */
package com.renbezo.czh.entities.order;

import java.util.List;

import org.json.JSONObject;

/**
 * Return (退货) request of an order: when and why it was made, its review status and the goods
 * lines being returned. status: "1" pending, "5" approved, "6" rejected, "0" closed.
 */
public class OrderBackEntity {

	private String ordersn;
	private String applytime;// 申请退货时间
	private String memo;// 退货原因
	/**
	 * Kept as text, so compare it with string literals such as "5", not numbers; optString also
	 * turns a numeric status 5 into "5".
	 */
	private String status;
	private List<OrderEntityItem> items;

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<OrderEntityItem> getItems() {
		return items;
	}

	public void setItems(List<OrderEntityItem> items) {
		this.items = items;
	}

	/**
	 * Null input returns null. Missing strings become "" and a missing items array an empty list,
	 * so status and items are never null.
	 */
	public static OrderBackEntity parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		OrderBackEntity entity = new OrderBackEntity();
		entity.setOrdersn(obj.optString("ordersn"));
		entity.setApplytime(obj.optString("applytime"));
		entity.setMemo(obj.optString("memo"));
		entity.setStatus(obj.optString("status"));
		entity.setItems(OrderEntityItem.parseList(obj.optJSONArray("items")));
		return entity;
	}
}
