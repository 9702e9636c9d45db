/*
 * Plain holder filled through setters; nothing here parses or validates it.
 */
package com.renbezo.czh.entities.service;

/**
 * One cell of the focused-services grid: a service name and the colour its text is drawn in.
 */
public class MyFocusService {

	private String itemName;
	/**
	 * An int colour value, 0 until set.
	 */
	private int itemColor;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemColor() {
		return itemColor;
	}

	public void setItemColor(int itemColor) {
		this.itemColor = itemColor;
	}
}
