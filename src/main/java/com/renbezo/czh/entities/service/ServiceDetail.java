/*
 * Holds one service line for display; all three values are strings set by callers, so no counting
 * or summing happens here.
 */
package com.renbezo.czh.entities.service;

/**
 * One service line: name, times used and amount, all as display text.
 */
public class ServiceDetail {

	private String serviceName;
	/**
	 * Kept as text, for example "3"; counts have to be parsed before they can be added up.
	 */
	private String serviceCount;// 次数
	private String serviceAmount;// 金额

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(String serviceCount) {
		this.serviceCount = serviceCount;
	}

	public String getServiceAmount() {
		return serviceAmount;
	}

	public void setServiceAmount(String serviceAmount) {
		this.serviceAmount = serviceAmount;
	}
}
