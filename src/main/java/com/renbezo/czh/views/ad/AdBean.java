/*
 * Serializable ad response: result and description strings, service name, total count and the ad
 * list.
 */
package com.renbezo.czh.views.ad;

import java.io.Serializable;
import java.util.List;

/**
 * 广告相关
 */
public class AdBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String result;
	public String resultdesc;
	public String service_name;
	public String total_num;
	public List<AdDetail> adList;

}
