/*
 * Generic response wrapper holding a status code, a message, one payload of type T and a list of
 * the same type. The constants give the JSON key names and the success value.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;
import java.util.List;

public class NewResultEntity<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The success value is an int while code is held as a String, so checking for success needs a
	 * conversion or a string comparison.
	 */
	public static final int RESULT_SUCCESS_CODE = 1;
	public static final String CODE = "code";
	public static final String MSG = "msg";

	private String code;
	private String msg;
	/**
	 * The single payload and the list share the type T, so one instance cannot hold different
	 * types in them.
	 */
	private T serviceMap;
	private List<T> spesmodelList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getServiceMap() {
		return serviceMap;
	}

	public void setServiceMap(T serviceMap) {
		this.serviceMap = serviceMap;
	}

	public List<T> getSpesmodelList() {
		return spesmodelList;
	}

	public void setSpesmodelList(List<T> spesmodelList) {
		this.spesmodelList = spesmodelList;
	}

}
