/*
 * Plain serializable pair of a leaguerInfoId and a userId, with getters and setters and no
 * parsing.
 */
package com.renbezo.czh.entities.user;

import java.io.Serializable;

public class Logbean implements Serializable {
	private String leaguerInfoId;
	private String userId;

	public String getLeaguerInfoId() {
		return leaguerInfoId;
	}
	public void setLeaguerInfoId(String leaguerInfoId) {
		this.leaguerInfoId = leaguerInfoId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	

}
