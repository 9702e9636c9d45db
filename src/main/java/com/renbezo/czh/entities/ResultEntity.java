/*
 * A generic reply holder with no parsing of its own; whoever reads the reply fills code, msg and
 * result.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;

/**
 * Reply of one server call: code and msg from the reply, result the parsed payload. Code 1 means
 * success for the main server.
 */
public class ResultEntity<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;

	private String msg;

	/**
	 * T is unbounded, so serializing a ResultEntity succeeds only when result is null or itself
	 * Serializable.
	 */
	private T result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

}
