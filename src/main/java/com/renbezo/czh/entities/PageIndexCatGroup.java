/*
 * Serializable holder that pairs a list of PageIndexCat entries with an int index, which stays 0
 * until setIndex is called; it has no parsing or other logic.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;
import java.util.List;

public class PageIndexCatGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PageIndexCat> catList;

	private int index = 0;

	/**
	 * @return the catList
	 */
	public List<PageIndexCat> getCatList() {
		return catList;
	}

	/**
	 * @param catList
	 *            the catList to set
	 */
	public void setCatList(List<PageIndexCat> catList) {
		this.catList = catList;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
