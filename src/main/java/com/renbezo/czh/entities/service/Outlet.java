package com.renbezo.czh.entities.service;

/**
 * Service detail reply. Only the nested ServiceMap type (the "serviceMap" object) is referred to,
 * and the detail screens read that JSON directly, so neither class holds fields.
 */
public class Outlet {

	/**
	 * The "serviceMap" object of a service detail reply.
	 */
	public static class ServiceMap {
	}
}
