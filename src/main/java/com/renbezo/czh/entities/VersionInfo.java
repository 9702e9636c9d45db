/*
 * App version record read from a server reply by parseVersionInfo. The string constants are the
 * keys looked up inside the reply's "data" object, and the getters and setters only carry the
 * parsed values.
 */
package com.renbezo.czh.entities;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionInfo implements Serializable {
	
	public static final int UPDATE_NOTIFI_ID = 0;
	
	public static final String ID = "id";
	
	public static final String VER = "ver";
	
	public static final String VERCODE = "vercode";
	
	public static final String URL = "url";
	
	public static final String TYPE = "tyoe";
	
	public static final String TITLE = "title";
	
	public static final String FORCEFLAG = "forceflag";
	
	public static final String REMARK = "remark";

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String ver;
	private int vercode;
	private String url;
	private String type;
	private String title;
	private int forceflag;
	private String remark;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public int getVercode() {
		return vercode;
	}
	public void setVercode(int vercode) {
		this.vercode = vercode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getForceflag() {
		return forceflag;
	}
	public void setForceflag(int forceflag) {
		this.forceflag = forceflag;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * Returns null when resultObj is null, when "code" is present and not "1", or when "data" is
	 * missing or not an object. A reply with no "code" at all defaults to "1" and is accepted, and
	 * a numeric 1 also reads as "1". Missing string keys give empty strings, and missing vercode
	 * or forceflag give 0.
	 */
	public static VersionInfo parseVersionInfo(JSONObject resultObj) {
		VersionInfo result = null;
		if(resultObj != null) {
			if(resultObj.optString("code", "1").equals("1")) {
				JSONObject object = resultObj.optJSONObject("data");
				if(object != null) {
					result = new VersionInfo();
					result.setId(object.optString(ID));
					result.setVer(object.optString(VER));
					result.setVercode(object.optInt(VERCODE, 0));
					result.setUrl(object.optString(URL));
					result.setType(object.optString(TYPE));
					result.setTitle(object.optString(TITLE));
					result.setForceflag(object.optInt(FORCEFLAG, 0));
					result.setRemark(object.optString(REMARK));
				}
			}
		}
		return result;
	}
	
}
