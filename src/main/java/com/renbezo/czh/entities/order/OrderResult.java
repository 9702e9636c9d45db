/*
 * Holds one page of the order list: the page number, whether more pages follow, and the orders,
 * all parsed from one JSON object; a null object gives a null result.
 */
package com.renbezo.czh.entities.order;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderResult implements Serializable {
	private int currPage;
	private boolean hasmore;
	List<OrderEntity> list;

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public boolean isHasmore() {
		return hasmore;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	public List<OrderEntity> getList() {
		return list;
	}

	public void setList(List<OrderEntity> list) {
		this.list = list;
	}

	public static OrderResult parseEntity(JSONObject obj) {
		OrderResult entity=null;
		if(obj!=null){
			entity=new OrderResult();
			// Without these keys the page counts as 1 and hasmore as false, so a caller that pages
			// on hasmore stops after this page.
			entity.setCurrPage(obj.optInt("currPage",1));
			entity.setHasmore(obj.optBoolean("hasmore",false));
			entity.setList(OrderEntity.parseList(obj.optJSONArray("list")));
		}
		return entity;
	}
	
}
