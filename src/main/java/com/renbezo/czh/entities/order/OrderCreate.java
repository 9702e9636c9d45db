/*
 * Holds the result of creating an order, its order number and two totals, parsed from one JSON
 * object. Both totals default to 0 when their keys are missing or not numbers, and a null object
 * gives a null result.
 */
package com.renbezo.czh.entities.order;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderCreate implements Serializable {

	private String ordersn;
	private double totalPrice,totalamount;

	public double getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(double totalamount) {
		this.totalamount = totalamount;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	public static OrderCreate parseEntity(JSONObject obj){
		OrderCreate entity=null;
		if(obj!=null){
			entity=new OrderCreate();
			entity.setOrdersn(obj.optString("ordersn"));
			entity.setTotalPrice(obj.optDouble("totalPrice", 0));
			entity.setTotalamount(obj.optDouble("totalamount", 0));
		}
		return entity;
	}

}
