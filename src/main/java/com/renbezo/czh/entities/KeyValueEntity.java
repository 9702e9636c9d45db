/*
 * A Serializable pair of strings, key and value, with getters and setters and no parsing; being
 * Serializable lets it travel as an intent extra.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;

/**
 * One choice of a picker list: key and the value shown.
 */
public class KeyValueEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
