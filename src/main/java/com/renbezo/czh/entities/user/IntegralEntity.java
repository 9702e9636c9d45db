/*
 * Holds one page of points items, with the page number, a flag for whether more pages exist, and
 * the items themselves. parseEntity fills all three from a JSON object and delegates the item
 * array to IntegralEntityItem.parseList.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class IntegralEntity implements Serializable {

	private int currPage;
	private boolean hasmore;
	List<IntegralEntityItem> list;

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

	public List<IntegralEntityItem> getList() {
		return list;
	}

	public void setList(List<IntegralEntityItem> list) {
		this.list = list;
	}

	public static IntegralEntity parseEntity(JSONObject obj) {
		if (obj == null)
			return null;
		IntegralEntity entity = new IntegralEntity();
		// A missing or non-numeric "currPage" falls back to page 1, and a missing "hasmore" falls
		// back to false, which reads as no further pages.
		entity.setCurrPage(obj.optInt("currPage", 1));
		entity.setHasmore(obj.optBoolean("hasmore", false));
		// optJSONArray gives null when "list" is absent or is not an array, and that null is what
		// the item parser then receives.
		entity.setList(IntegralEntityItem.parseList(obj.optJSONArray("list")));

		return entity;
	}

}
